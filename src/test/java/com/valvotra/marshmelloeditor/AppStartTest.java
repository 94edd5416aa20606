/*
 * Robolectric tests of app start and the splash screen. setUp resets statics and removes the
 * active network; each splash test then checks that the splash finishes and starts
 * ImgpickerActivity, either after its own lifecycle or after an update result.
 */
package com.valvotra.marshmelloeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;


import com.valvotra.marshmelloeditor.activity.ImgpickerActivity;
import com.valvotra.marshmelloeditor.activity.SpleshScreen;
import com.valvotra.marshmelloeditor.photoeditor.utils.Preference;
import com.valvotra.marshmelloeditor.utils.ManHairApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() {
        // Clears static state left by earlier tests.
        TestSupport.resetStatics();
        Context context = RuntimeEnvironment.getApplication();
        // Offline, the splash waits 1 s instead of 5 s.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void appStartStoresAdSettings() {
        Context context = RuntimeEnvironment.getApplication();
        // The test application is ManHairApplication, and its static getContext returns that same
        // instance.
        assertTrue(context instanceof ManHairApplication);
        assertEquals(context, ManHairApplication.getContext());
        // App start stores ADMOB as the ad type, the default AdsTest relies on.
        assertEquals(Preference.ADMOB, new Preference(context).getString(Preference.AD_TYPE));
    }

    @Test
    public void splashOpensPickerWhenPlayIsMissing() {
        // setup drives the splash through its lifecycle, which must end by opening the picker.
        SpleshScreen splash = Robolectric.buildActivity(SpleshScreen.class).setup().get();
        assertPickerOpened(splash);
    }

    /**
     * The splash is not created here, so only the update result can open the picker.
     */
    @Test
    public void updateResultsGoOn() {
        SpleshScreen splash = Robolectric.buildActivity(SpleshScreen.class).get();
        // Request code 123 is the one the splash handles; OK shows the success toast, and a
        // cancelled update below still moves on to the picker.
        splash.onActivityResult(123, Activity.RESULT_OK, null);
        assertEquals("Application updated successfully", ShadowToast.getTextOfLatestToast());
        assertPickerOpened(splash);

        SpleshScreen cancelled = Robolectric.buildActivity(SpleshScreen.class).get();
        cancelled.onActivityResult(123, Activity.RESULT_CANCELED, null);
        assertPickerOpened(cancelled);
    }

    private static void assertPickerOpened(SpleshScreen splash) {
        // Waits until the splash is finishing, then requires its next started activity to be the
        // picker.
        TestSupport.waitFor(splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ImgpickerActivity.class.getName(), next.getComponent().getClassName());
    }
}
