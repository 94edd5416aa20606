/*
 * Splash screen that first asks Google Play for an app update and then moves on to the image
 * picker. onCreate builds the AppUpdateManager and calls checkUpdate. An allowed immediate update
 * starts Play's update flow, whose result comes back through onActivityResult; other outcomes go
 * through launchMainScreen. launchMainScreen starts a LoadThread that waits on a background thread
 * and then posts SubThread to the UI thread, which finishes the splash and opens
 * ImgpickerActivity.
 */
package com.valvotra.marshmelloeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.Toast;

import com.valvotra.marshmelloeditor.R;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

public class SpleshScreen extends Activity {

    /**
     * Keeps the splash up for a fixed delay: five seconds when a network connection is active, one
     * second otherwise.
     */
    class LoadThread extends Thread {
        @Override
        public void run() {
            try {
                if (isNetworkAvailable()) {
                    Thread.sleep(5000);
                } else {
                    Thread.sleep(1000);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                // Placed in finally so the picker still opens if the sleep is interrupted;
                // runOnUiThread moves the navigation onto the main thread.
                runOnUiThread(new SubThread());
            }
        }

        class SubThread implements Runnable {

            @Override
            public void run() {
                finish();
                startActivity(new Intent(SpleshScreen.this, ImgpickerActivity.class));
            }
        }

    }

    private static final int IMMEDIATE_APP_UPDATE_REQ_CODE = 123;
    AppUpdateManager appUpdateManager;

    private void checkUpdate() {
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            // Starts the flow when an update is available and immediate updates are allowed, or
            // when a developer-triggered update is already in progress, so an interrupted update
            // is resumed; any other answer, and a failed info request, goes straight to the
            // picker.
            if ((appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    // For a flexible update, use AppUpdateType.FLEXIBLE
                    && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) || appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                startUpdateFlow(appUpdateInfo);
            } else {
                launchMainScreen();
            }
        }).addOnFailureListener(e -> launchMainScreen());
    }

    private void launchMainScreen() {
        new LoadThread().start();
    }

    private void startUpdateFlow(AppUpdateInfo appUpdateInfo) {
        try {
            // Request the update.
            appUpdateManager.startUpdateFlowForResult(
                    // Pass the intent that is returned by 'getAppUpdateInfo()'.
                    appUpdateInfo,
                    // Or 'AppUpdateType.FLEXIBLE' for flexible updates.
                    AppUpdateType.IMMEDIATE,
                    // The current activity making the update request.
                    this,
                    // Include a request code to later monitor this update request.
                    IMMEDIATE_APP_UPDATE_REQ_CODE);

        } catch (IntentSender.SendIntentException e) {
            // If Play cannot launch the update screen, the splash continues to the picker instead
            // of waiting.
            e.printStackTrace();
            launchMainScreen();
        }

    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, so the null check
        // must come before isConnected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results for the update request are handled. A successful or cancelled update
        // continues to the picker, and any other result code re-runs checkUpdate, which can start
        // the update flow again.
        if (requestCode == IMMEDIATE_APP_UPDATE_REQ_CODE) {
            switch (resultCode) {
                case RESULT_OK:
                    Toast.makeText(getApplicationContext(), "Application updated successfully", Toast.LENGTH_LONG).show();
                    launchMainScreen();
                    break;
                case RESULT_CANCELED:
                    launchMainScreen();
                    break;
                default:
                    checkUpdate();
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Switches the window to a 32-bit RGBA pixel format once it is attached.
        getWindow().setFormat(PixelFormat.RGBA_8888);
    }

    @Override
    public void onBackPressed() {
        // Finishes the splash and then ends the whole process, so back here also drops any pending
        // LoadThread navigation.
        finish();
        System.exit(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splesh);

        appUpdateManager = AppUpdateManagerFactory.create(this);

        checkUpdate();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
