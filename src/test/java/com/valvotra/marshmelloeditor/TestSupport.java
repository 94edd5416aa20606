package com.valvotra.marshmelloeditor;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.valvotra.marshmelloeditor.utils.Ads;
import com.valvotra.marshmelloeditor.utils.CDialog;
import com.valvotra.marshmelloeditor.utils.Const;

import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * Shared by the tests: waits for the app's threads (splash delay, AsyncTask, Glide) while running
 * the main looper, clears the app's static state between tests, and writes test pictures.
 */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * Runs the main looper until the condition holds; fails after 20 s.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The app keeps ads, faces, the loading dialog and the shared Preference in static fields,
     * which outlive a test.
     */
    public static void resetStatics() {
        for (String field : new String[]{"admobInterstitalAd", "interstitialAd", "preference", "interstitalClosed"})
            ReflectionHelpers.setStaticField(Ads.class, field, null);
        ReflectionHelpers.setStaticField(CDialog.class, "m_loadingDialog", null);
        Const.facesArray = null;
    }

    public static File writePng(File file, Bitmap bitmap) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
