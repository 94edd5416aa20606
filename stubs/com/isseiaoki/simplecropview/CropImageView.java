package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Stand-in for SimpleCropView's CropImageView (the library is not served here): shows a bitmap
 * fit-center with a free-form crop frame the user drags, and crops the image pixels under it.
 * The frame is kept in image pixels and mapped to the view, so the crop is exact.
 */
public class CropImageView extends ImageView {
    /** Aspect modes; only free aspect is used. */
    public enum CropMode { FREE }

    /** Rotation steps; only a quarter turn clockwise is used. */
    public enum RotateDegrees { ROTATE_90D }

    private static final int LEFT = 1, TOP = 2, RIGHT = 4, BOTTOM = 8, MOVE = 16;
    private static final float TOUCH_DP = 24f, MIN_FRAME_DP = 48f;

    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final RectF frame = new RectF();
    private final RectF viewRect = new RectF();
    private final RectF imageRect = new RectF();
    private Bitmap bitmap;
    private float scale, offsetX, offsetY, lastX, lastY;
    private int grab;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        dimPaint.setColor(0xAA000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        setScaleType(ScaleType.FIT_CENTER);
    }

    /** Only free aspect is supported, so there is nothing to change. */
    public void setCropMode(CropMode mode) {
    }

    /** Keeps the bitmap and starts the frame over the whole image. */
    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        if (bm != null) {
            frame.set(0, 0, bm.getWidth(), bm.getHeight());
        }
        super.setImageBitmap(bm);
    }

    /** Turns the bitmap itself a quarter turn clockwise; the frame starts over the whole image. */
    public void rotateImage(RotateDegrees degrees) {
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                matrix, true));
    }

    /** Returns a new bitmap of the image pixels under the frame, or null without an image. */
    public Bitmap getCroppedBitmap() {
        Bitmap source = bitmap;
        if (source == null) {
            return null;
        }
        int left = Math.max(0, Math.min(Math.round(frame.left), source.getWidth() - 1));
        int top = Math.max(0, Math.min(Math.round(frame.top), source.getHeight() - 1));
        int width = Math.max(1, Math.min(Math.round(frame.right), source.getWidth()) - left);
        int height = Math.max(1, Math.min(Math.round(frame.bottom), source.getHeight()) - top);
        Bitmap cropped = Bitmap.createBitmap(source, left, top, width, height);
        // createBitmap may hand back the source itself when the frame covers it all.
        if (cropped == source) {
            Bitmap.Config config = source.getConfig();
            cropped = source.copy(config != null ? config : Bitmap.Config.ARGB_8888, true);
        }
        return cropped;
    }

    /** Works out the fit-center scale and offset of the bitmap inside the padded view. */
    private void layoutImage() {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        scale = Math.max(0, Math.min(width / bitmap.getWidth(), height / bitmap.getHeight()));
        offsetX = getPaddingLeft() + (width - bitmap.getWidth() * scale) / 2;
        offsetY = getPaddingTop() + (height - bitmap.getHeight() * scale) / 2;
        imageRect.set(offsetX, offsetY, offsetX + bitmap.getWidth() * scale,
                offsetY + bitmap.getHeight() * scale);
        viewRect.set(offsetX + frame.left * scale, offsetY + frame.top * scale,
                offsetX + frame.right * scale, offsetY + frame.bottom * scale);
    }

    /** Draws the image, dims what lies outside the frame and outlines the frame. */
    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            super.onDraw(canvas);
            return;
        }
        layoutImage();
        canvas.drawBitmap(bitmap, null, imageRect, bitmapPaint);
        // Four bands around the frame, since clipOutRect needs API 26.
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, viewRect.top, dimPaint);
        canvas.drawRect(imageRect.left, viewRect.bottom, imageRect.right, imageRect.bottom, dimPaint);
        canvas.drawRect(imageRect.left, viewRect.top, viewRect.left, viewRect.bottom, dimPaint);
        canvas.drawRect(viewRect.right, viewRect.top, imageRect.right, viewRect.bottom, dimPaint);
        canvas.drawRect(viewRect, framePaint);
    }

    /** Drags the edge or corner near the touch, or moves the frame when touched inside it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        layoutImage();
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                grab = scale > 0 ? hitTest(x, y) : 0;
                if (grab == 0) {
                    return false;
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (grab != 0) {
                    drag((x - lastX) / scale, (y - lastY) / scale);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                performClick();
                grab = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                grab = 0;
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    /** Tells which edges (the nearer of each pair) lie within reach, MOVE inside, or 0. */
    private int hitTest(float x, float y) {
        float reach = TOUCH_DP * density;
        RectF r = viewRect;
        if (x < r.left - reach || x > r.right + reach
                || y < r.top - reach || y > r.bottom + reach) {
            return 0;
        }
        int result = 0;
        float dl = Math.abs(x - r.left), dr = Math.abs(x - r.right);
        if (Math.min(dl, dr) <= reach) {
            result |= dl <= dr ? LEFT : RIGHT;
        }
        float dt = Math.abs(y - r.top), db = Math.abs(y - r.bottom);
        if (Math.min(dt, db) <= reach) {
            result |= dt <= db ? TOP : BOTTOM;
        }
        return result != 0 ? result : MOVE;
    }

    /** Moves the grabbed part by (dx, dy) image pixels, inside the image and not below minimum. */
    private void drag(float dx, float dy) {
        float width = bitmap.getWidth(), height = bitmap.getHeight();
        if (grab == MOVE) {
            frame.offset(clamp(dx, -frame.left, width - frame.right),
                    clamp(dy, -frame.top, height - frame.bottom));
            return;
        }
        // The minimum never exceeds the current frame, so the bounds below always fit the image.
        float min = MIN_FRAME_DP * density / scale;
        float minWidth = Math.min(min, frame.width()), minHeight = Math.min(min, frame.height());
        if ((grab & LEFT) != 0) {
            frame.left = clamp(frame.left + dx, 0, frame.right - minWidth);
        } else if ((grab & RIGHT) != 0) {
            frame.right = clamp(frame.right + dx, frame.left + minWidth, width);
        }
        if ((grab & TOP) != 0) {
            frame.top = clamp(frame.top + dy, 0, frame.bottom - minHeight);
        } else if ((grab & BOTTOM) != 0) {
            frame.bottom = clamp(frame.bottom + dy, frame.top + minHeight, height);
        }
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(value, max));
    }
}
