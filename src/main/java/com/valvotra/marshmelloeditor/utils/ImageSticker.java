package com.valvotra.marshmelloeditor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valvotra.marshmelloeditor.R;

/**
 * A sticker in the editor's canvas. layGroup holds the image and sets the sticker's size; while
 * the sticker is selected it shows a frame, a delete control at its top-left corner and a resize
 * control at its bottom-right corner. Dragging moves it; a tap without a drag reaches its
 * OnClickListener.
 */
public class ImageSticker extends FrameLayout {

    /**
     * Called after the delete control has removed the sticker from its parent.
     */
    public interface OperationListener {
        void onDeleteClick();
    }

    public FrameLayout layGroup;
    public FrameLayout.LayoutParams layoutParams;
    private final ImageView imageView;
    private final ImageView deleteView;
    private final ImageView resizeView;
    private final int touchSlop;
    private OperationListener operationListener;
    private String path;
    private String sColor;
    private float downX;
    private float downY;
    private int startLeft;
    private int startTop;
    private int startWidth;
    private int startHeight;
    private boolean dragged;

    /**
     * Starts 150 dp wide at the bitmap's aspect ratio, centered in its RelativeLayout parent and
     * selected.
     */
    public ImageSticker(Context context, Bitmap bitmap) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        int width = Const.dpToPx(150);
        layoutParams = new FrameLayout.LayoutParams(width, width * bitmap.getHeight() / bitmap.getWidth());
        layGroup = new FrameLayout(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageBitmap(bitmap);
        layGroup.addView(imageView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(layGroup, layoutParams);
        deleteView = addControl(R.drawable.ic_delete, Gravity.TOP | Gravity.LEFT);
        resizeView = addControl(R.drawable.ic_resize, Gravity.BOTTOM | Gravity.RIGHT);
        deleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ViewGroup) getParent()).removeView(ImageSticker.this);
                if (operationListener != null)
                    operationListener.onDeleteClick();
            }
        });
        resizeView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return onResizeTouch(event);
            }
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(params);
        visiball();
    }

    private ImageView addControl(int drawable, int gravity) {
        ImageView control = new ImageView(getContext());
        control.setImageResource(drawable);
        addView(control, new FrameLayout.LayoutParams(Const.dpToPx(24), Const.dpToPx(24), gravity));
        return control;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * The "#RRGGBB" colour last applied, or null while the sticker keeps its own colours.
     */
    public String getsColor() {
        return sColor;
    }

    /**
     * Tints the image with the colour, keeping its transparent parts.
     */
    public void applyColorFilter(String color) {
        sColor = color;
        imageView.setColorFilter(Color.parseColor(color), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Swaps the image and keeps the sticker's place, size, flips, opacity and tint.
     */
    public void changeStickerBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    public void flipHorizontally() {
        imageView.setScaleX(-imageView.getScaleX());
    }

    public void flipVertically() {
        imageView.setScaleY(-imageView.getScaleY());
    }

    /**
     * Opacity of the image from 0 to 1; the controls stay opaque.
     */
    public float getOpacity() {
        return imageView.getAlpha();
    }

    public void setOpacity(float opacity) {
        imageView.setAlpha(opacity);
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /**
     * Sizes the image to width x height and puts its top-left corner at (left, top) of the
     * parent, all in view pixels.
     */
    public void setPosition(int top, int left, int height, int width) {
        layoutParams.width = width;
        layoutParams.height = height;
        layGroup.setLayoutParams(layoutParams);
        moveTo(left, top);
    }

    private void moveTo(int left, int top) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        params.removeRule(RelativeLayout.CENTER_IN_PARENT);
        params.leftMargin = left;
        params.topMargin = top;
        setLayoutParams(params);
    }

    /**
     * Shows the frame and the controls of the selected sticker.
     */
    public void visiball() {
        layGroup.setBackgroundResource(R.drawable.sticker_frame);
        deleteView.setVisibility(View.VISIBLE);
        resizeView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the frame and the controls, as for a sticker that is not selected or a saved picture.
     */
    public void disableAll() {
        layGroup.setBackground(null);
        deleteView.setVisibility(View.GONE);
        resizeView.setVisibility(View.GONE);
    }

    /**
     * Moves the sticker with the finger once it has gone past the touch slop; a touch that never
     * did is a click.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startLeft = getLeft();
                startTop = getTop();
                dragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                if (dragged || Math.hypot(dx, dy) > touchSlop) {
                    dragged = true;
                    moveTo(startLeft + (int) dx, startTop + (int) dy);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!dragged)
                    performClick();
                break;
        }
        return true;
    }

    /**
     * Resizes from the bottom-right corner, keeping the aspect ratio and the top-left corner in
     * place, down to 32 dp wide.
     */
    private boolean onResizeTouch(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getRawX();
            startWidth = layGroup.getWidth();
            startHeight = layGroup.getHeight();
            moveTo(getLeft(), getTop());
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && startWidth > 0) {
            int width = Math.max(Const.dpToPx(32), startWidth + (int) (event.getRawX() - downX));
            layoutParams.width = width;
            layoutParams.height = startHeight * width / startWidth;
            layGroup.setLayoutParams(layoutParams);
        }
        return true;
    }
}
