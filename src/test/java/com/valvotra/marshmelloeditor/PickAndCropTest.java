/*
 * Checks the way from the image picker to the crop screen and on to the main hub. Each test clears
 * the app's static state, builds an activity straight from an intent carrying a "picture" extra as
 * a URI string, and drives it with clicks and dispatched touch events. It keeps running the main
 * looper through TestSupport.waitFor until the background work has settled. Results are read from
 * the intents that ShadowActivity records as started, and from the decoded PNG the crop screen
 * saves.
 */
package com.valvotra.marshmelloeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.valvotra.marshmelloeditor.activity.ImgpickerActivity;
import com.valvotra.marshmelloeditor.activity.MainActivity;
import com.valvotra.marshmelloeditor.activity.StartCropActivity;
import com.valvotra.marshmelloeditor.utils.Ads;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class PickAndCropTest {

    @Before
    public void setUp() {
        // Without this, a loaded interstitial, a cached loading dialog or faces left by an earlier
        // test would change how the crop and save steps behave.
        TestSupport.resetStatics();
    }

    @Test
    public void pickerOpensTheCropScreenWithThePickedImage() {
        ImgpickerActivity picker = Robolectric.buildActivity(ImgpickerActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(picker);
        picker.findViewById(R.id.pick).performClick();
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());

        // A result that carries no data URI must not start anything, which the following
        // assertNull checks.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent());
        assertNull(shadow.getNextStartedActivity());
        Uri image = Uri.parse("content://media/external/images/media/7");
        // Only a result with a data URI opens the crop screen.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        Intent crop = shadow.getNextStartedActivity();
        assertEquals(StartCropActivity.class.getName(), crop.getComponent().getClassName());
        // The crop screen gets the picked URI as a string extra, not as the intent's data.
        assertEquals(image.toString(), crop.getStringExtra("picture"));
    }

    /**
     * Opens the crop screen the way the picker would, with a file URI string under "picture".
     * setup() runs create, start and resume, so a picture that cannot be read is already handled
     * when this returns.
     */
    private StartCropActivity openCrop(File picture) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StartCropActivity.class)
                .putExtra("picture", Uri.fromFile(picture).toString());
        return Robolectric.buildActivity(StartCropActivity.class, intent).setup().get();
    }

    /**
     * A 200 x 100 picture, red on the left and blue on the right, turned once (red on top), then
     * its frame's bottom edge dragged to the middle: the red square is left.
     */
    @Test
    public void rotatedPictureIsSavedAndHandedToTheHub() throws IOException {
        Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        // Columns 0 to 99 become red and columns 100 to 199 stay blue, giving two 100 x 100
        // squares side by side.
        for (int x = 0; x < 100; x++)
            for (int y = 0; y < 100; y++)
                picture.setPixel(x, y, Color.RED);
        StartCropActivity crop = openCrop(TestSupport.writePng(new File(RuntimeEnvironment.getApplication().getFilesDir(), "pick.png"), picture));
        // Runs the looper until Ads reports the interstitial as loaded, before any edit is made.
        TestSupport.waitFor(Ads::isInterstitalLoaded);
        crop.findViewById(R.id.rel_rotate).performClick();
        View view = crop.findViewById(R.id.cropImageView);
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        // The press lands on the bottom edge of the content area, at height minus bottom padding,
        // in the horizontal middle. It is then moved to half the view height. After the turn, the
        // 100 x 200 picture is red on top and blue below, so halving the frame keeps only the red
        // square.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, view.getHeight() - view.getPaddingBottom(), 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, view.getHeight() / 2f, 0));
        crop.findViewById(R.id.rel_save).performClick();
        TestSupport.waitFor(crop::isFinishing);

        Intent hub = shadowOf(crop).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), hub.getComponent().getClassName());
        String path = hub.getStringExtra("picture");
        assertTrue(path, path.contains("/app_Images/") && path.endsWith(".png"));
        Bitmap saved = BitmapFactory.decodeFile(path);
        // Width 100 and height 100 show that exactly one square is left.
        assertEquals(100, saved.getWidth());
        assertEquals(100, saved.getHeight());
        assertEquals(Color.RED, saved.getPixel(50, 10));
        // Points near the top (y 10) and near the bottom (y 95) are both red, so no blue from the
        // lower half was kept.
        assertEquals(Color.RED, saved.getPixel(50, 95));
    }

    @Test
    public void unreadablePictureClosesTheCropScreen() {
        // missing.png is never written, so decoding fails during create.
        StartCropActivity crop = openCrop(new File(RuntimeEnvironment.getApplication().getFilesDir(), "missing.png"));
        assertEquals(crop.getString(R.string.no_image), ShadowToast.getTextOfLatestToast());
        assertTrue(crop.isFinishing());
    }
}
