package com.applovin.mediation.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for AppLovin MAX's MaxAdView (the SDK is not served here): a banner that, once loaded,
 * draws a plain coloured rectangle with the word "Ad". It is 50 dp high unless laid out otherwise.
 */
public class MaxAdView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String adUnitId;
    private boolean loaded;
    private boolean autoRefresh;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    /** "Loads" the banner on the main thread, as the SDK does, then shows the placeholder. */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            invalidate();
        });
    }

    /** Only records the wish: the stand-in has no refresh timer. */
    public void startAutoRefresh() {
        autoRefresh = true;
    }

    /** Fills the width it is given and is a 50 dp banner high unless told an exact height. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = Math.round(50 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    /** Draws the placeholder banner once loaded. */
    @Override
    protected void onDraw(Canvas canvas) {
        if (!loaded)
            return;
        paint.setColor(0xFF00897B);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(getHeight() / 2f);
        canvas.drawText("Ad", getWidth() / 2f,
                (getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
    }
}
