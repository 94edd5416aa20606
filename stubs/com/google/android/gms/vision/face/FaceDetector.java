package com.google.android.gms.vision.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;

/**
 * Stand-in for Play services vision's FaceDetector: the served one runs inside Google Play
 * services, which these machines lack, so it never finds a face. This one takes the bounding box
 * of the skin-toned pixels as the single face.
 */
public class FaceDetector {
    /** Fewer skin-toned pixels than this share of the image means no face. */
    private static final float MIN_SKIN_SHARE = 0.005f;

    private FaceDetector() {
    }

    /** Returns the skin-toned area as one Face at key 0, or an empty array when there is none. */
    public SparseArray<Face> detect(Frame frame) {
        SparseArray<Face> faces = new SparseArray<>();
        Bitmap bitmap = frame.getBitmap();
        if (bitmap == null) {
            return faces;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int count = 0, left = width, top = height, right = -1, bottom = -1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (isSkin(pixels[y * width + x])) {
                    count++;
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        if (count == 0 || count < MIN_SKIN_SHARE * width * height) {
            return faces;
        }
        faces.put(0, new Face(new PointF(left, top), right - left + 1, bottom - top + 1));
        return faces;
    }

    /** Nothing to free: this detector holds no native resources. */
    public void release() {
    }

    /** The common RGB skin rule: reddish, bright enough and not grey. */
    private static boolean isSkin(int color) {
        int r = (color >> 16) & 0xff;
        int g = (color >> 8) & 0xff;
        int b = color & 0xff;
        int spread = Math.max(r, Math.max(g, b)) - Math.min(r, Math.min(g, b));
        return r > 95 && g > 40 && b > 20 && spread > 15 && Math.abs(r - g) > 15 && r > g && r > b;
    }

    /** Collects the options and creates the detector. */
    public static class Builder {
        public Builder(Context context) {
        }

        /** Tracking matters only for video, so it is ignored. */
        public Builder setTrackingEnabled(boolean trackingEnabled) {
            return this;
        }

        public FaceDetector build() {
            return new FaceDetector();
        }
    }
}
