package com.google.android.gms.vision.face;

import android.graphics.PointF;

/**
 * Stand-in for Play services vision's Face (the served detector needs Google Play services,
 * missing here): a face's bounding box in bitmap pixels, as found by the FaceDetector stand-in.
 */
public class Face {
    private final PointF position;
    private final float width;
    private final float height;

    Face(PointF position, float width, float height) {
        this.position = position;
        this.width = width;
        this.height = height;
    }

    /** Returns the top-left corner of the face box. */
    public PointF getPosition() {
        return position;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
