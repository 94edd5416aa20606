package com.google.android.gms.vision;

import android.graphics.Bitmap;

/**
 * Stand-in for Play services vision's Frame: the served detector needs Google Play services,
 * which is missing here, so the local FaceDetector stand-in reads the bitmap held by this frame.
 */
public class Frame {
    private final Bitmap bitmap;

    private Frame(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** Returns the image to analyze. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /** Collects the bitmap and creates the frame. */
    public static class Builder {
        private Bitmap bitmap;

        public Builder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public Frame build() {
            return new Frame(bitmap);
        }
    }
}
