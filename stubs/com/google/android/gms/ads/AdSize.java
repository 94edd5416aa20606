package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's AdSize (the SDK is not served here): a banner size in dp.
 */
public final class AdSize {
    /** The standard 320x50 dp phone banner. */
    public static final AdSize BANNER = new AdSize(320, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Width in dp. */
    public int getWidth() {
        return width;
    }

    /** Height in dp. */
    public int getHeight() {
        return height;
    }
}
