package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for AdMob's AdView (the SDK is not served here): a banner that, once loaded, draws a
 * plain coloured rectangle with the word "Ad" and measures to its AdSize.
 */
public class AdView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private AdSize adSize;
    private String adUnitId;
    private boolean loaded;

    public AdView(Context context) {
        super(context);
    }

    /** Sets the banner size and re-measures. */
    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        requestLayout();
    }

    /** Keeps the ad unit id; the stand-in requests nothing with it. */
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** "Loads" the banner on the main thread, as the SDK does, then shows the placeholder. */
    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            invalidate();
        });
    }

    /** Asks for the AdSize in pixels, within the parent's limits. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = adSize == null ? 0 : Math.round(adSize.getWidth() * density);
        int height = adSize == null ? 0 : Math.round(adSize.getHeight() * density);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    /** Draws the placeholder banner once loaded. */
    @Override
    protected void onDraw(Canvas canvas) {
        if (!loaded)
            return;
        paint.setColor(0xFF1A73E8);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(getHeight() / 2f);
        canvas.drawText("Ad", getWidth() / 2f,
                (getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
    }
}
