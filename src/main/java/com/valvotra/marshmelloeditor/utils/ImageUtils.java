package com.valvotra.marshmelloeditor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads pictures at a size the screens can hold: the longer side at most MAX_SIZE pixels.
 */
public class ImageUtils {
    private static final int MAX_SIZE = 1280;
    private static ImageUtils instance;
    private final Context context;

    private ImageUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ImageUtils getInstant(Context context) {
        if (instance == null)
            instance = new ImageUtils(context);
        return instance;
    }

    /**
     * Reads the picture behind a content or file Uri twice: once for its size, then sampled down
     * by a power of two. Throws IOException when it can't be opened or decoded.
     */
    public Bitmap getCompressedBitmap(Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(uri, options);
        if (options.outWidth <= 0 || options.outHeight <= 0)
            throw new IOException("Not an image: " + uri);
        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIZE)
            sampleSize *= 2;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = decode(uri, options);
        if (bitmap == null)
            throw new IOException("Not an image: " + uri);
        return getScaledBitmap(bitmap);
    }

    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
        try (InputStream stream = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(stream, null, options);
        }
    }

    /**
     * Scales a bitmap down, keeping its aspect ratio, so that its longer side is MAX_SIZE; a
     * smaller one is returned as it is.
     */
    public Bitmap getScaledBitmap(Bitmap bitmap) {
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer <= MAX_SIZE)
            return bitmap;
        return Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * MAX_SIZE / longer,
                bitmap.getHeight() * MAX_SIZE / longer, true);
    }
}
