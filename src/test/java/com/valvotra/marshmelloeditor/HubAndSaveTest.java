/*
 * Robolectric tests of the edit hub and the save screen. Pictures are solid green PNGs 50 pixels
 * high whose widths tell them apart, so each check of the shown bitmap's width tells which file a
 * screen decoded. The hub test follows one picture through editor requests, an editor result and
 * save; the save test starts from a file already in files/Saved and checks sharing, home and back.
 */
package com.valvotra.marshmelloeditor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.valvotra.marshmelloeditor.activity.ImgpickerActivity;
import com.valvotra.marshmelloeditor.activity.MainActivity;
import com.valvotra.marshmelloeditor.activity.SaveActivity;
import com.valvotra.marshmelloeditor.activity.StickerOperationActivity;
import com.valvotra.marshmelloeditor.utils.Const;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class HubAndSaveTest {

    @Before
    public void setUp() {
        // Clears static state left by earlier tests.
        TestSupport.resetStatics();
    }

    /**
     * The width is the only thing that differs, letting shownWidth identify the file shown.
     */
    private static File picture(String name, int width) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, 50, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        return TestSupport.writePng(new File(RuntimeEnvironment.getApplication().getCacheDir(), name), bitmap);
    }

    /**
     * Width of the bitmap the view displays, matched against the width the picture was written
     * with.
     */
    private static int shownWidth(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void hubOpensTheEditorAndShowsWhatItReturns() throws IOException {
        File cropped = picture("cropped.png", 40);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("picture", cropped.getAbsolutePath());
        MainActivity hub = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ShadowActivity shadow = shadowOf(hub);
        ImageView shown = hub.findViewById(R.id.picture);
        // The cropped picture is shown at its full 40-pixel width.
        assertEquals(40, shownWidth(shown));

        hub.findViewById(R.id.addon).performClick();
        // The default 0 tells a missing extra from the two sticker types, neither of which is 0.
        assertEquals(Const.STICKER_TYPE_ADDON, shadow.getNextStartedActivityForResult().intent.getIntExtra("stickerType", 0));
        hub.findViewById(R.id.hair).performClick();
        // Each getNextStartedActivityForResult call takes the next queued start, so after the
        // add-on request this is the hair one.
        ShadowActivity.IntentForResult editor = shadow.getNextStartedActivityForResult();
        assertEquals(StickerOperationActivity.class.getName(), editor.intent.getComponent().getClassName());
        assertEquals(cropped.getAbsolutePath(), editor.intent.getStringExtra("imagePath"));
        assertEquals(Const.STICKER_TYPE_HAIR, editor.intent.getIntExtra("stickerType", 0));

        File edited = picture("edited.png", 60);
        // The result is delivered for the request editor.intent made, so it carries the hub's
        // sticker request code.
        shadow.receiveResult(editor.intent, Activity.RESULT_OK, new Intent().putExtra("myResult22", edited.getAbsolutePath()));
        // Width 60 shows the returned path replaced the cropped picture.
        assertEquals(60, shownWidth(shown));

        hub.findViewById(R.id.save).performClick();
        Intent save = shadow.getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), save.getComponent().getClassName());
        File saved = new File(save.getStringExtra("path"));
        // The saved copy matches the edited file byte for byte, not the cropped one.
        assertArrayEquals(Files.readAllBytes(edited.toPath()), Files.readAllBytes(saved.toPath()));

        // The test asset 2Stickers/curly/1.png decodes 96 pixels wide.
        assertEquals(96, MainActivity.getbitmapfromsticker(hub, "2Stickers/curly/1.png").getWidth());
    }

    @Test
    public void saveScreenSharesThroughTheFileProvider() throws IOException {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Saved");
        dir.mkdirs();
        File file = picture("result.png", 30);
        File saved = new File(dir, "result.png");
        // The file is placed in files/Saved directly, so the save screen is tested apart from the
        // hub.
        Files.copy(file.toPath(), saved.toPath());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaveActivity.class).putExtra("path", saved.getAbsolutePath());
        SaveActivity save = Robolectric.buildActivity(SaveActivity.class, intent).setup().get();
        ShadowActivity shadow = shadowOf(save);
        assertEquals(30, shownWidth(save.findViewById(R.id.save_img_view)));

        save.findViewById(R.id.share).performClick();
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Sharing wraps an ACTION_SEND intent in a chooser, found in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The provider authority plus the "saved" segment maps to files/Saved, then the file name
        // follows.
        assertEquals("content://com.valvotra.marshmelloeditor.provider/saved/result.png", uri.toString());
        // Reading the Uri through the resolver returns the file's bytes, so the provider really
        // serves it.
        try (InputStream in = save.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(Files.readAllBytes(saved.toPath()), in.readAllBytes());
        }

        save.findViewById(R.id.home).performClick();
        Intent home = shadow.getNextStartedActivity();
        assertEquals(ImgpickerActivity.class.getName(), home.getComponent().getClassName());
        // Home returns to the picker with CLEAR_TOP set.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        save.findViewById(R.id.save_view_toolbar).performClick();
        // Tapping the toolbar finishes the save screen.
        assertTrue(save.isFinishing());
    }
}
