/*
 * Sticker editor screen: it decodes the picture named by the "imagePath" extra, fits canvasLayout
 * to the screen, and lists asset categories and items for the type in "stickerType". A grid pick
 * calls tap, which fills the item strip and either drops one sticker on the canvas or runs face
 * detection and places one sticker per face. selectedSticker, selectedPath, lastStickerPath and
 * selectedColor are shared by all listeners and adapters; they decide what the toolbar edits and
 * which strip items light up. Done renders canvasLayout to a PNG in private storage and returns
 * its path as the result.
 */
package com.valvotra.marshmelloeditor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.valvotra.marshmelloeditor.R;
import com.valvotra.marshmelloeditor.photoeditor.utils.Preference;
import com.valvotra.marshmelloeditor.utils.Ads;
import com.valvotra.marshmelloeditor.utils.CDialog;
import com.valvotra.marshmelloeditor.utils.Const;
import com.valvotra.marshmelloeditor.utils.ImageSticker;
import com.valvotra.marshmelloeditor.utils.InterstitalClosed;
import com.valvotra.marshmelloeditor.utils.Stickeradapter;
import com.bumptech.glide.Glide;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;

import dmax.dialog.SpotsDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import static com.valvotra.marshmelloeditor.utils.Const.STICKER_TYPE_ADDON;
import static com.valvotra.marshmelloeditor.utils.Const.STICKER_TYPE_HAIR;

/**
 * Receives clicks from its own toolbar views through onClick, and grid picks through
 * Stickeradapter.Click.tap, which is where placement from the sticker grid starts.
 */
public class StickerOperationActivity extends AppCompatActivity implements View.OnClickListener, Stickeradapter.Click {

    Preference preference;
    /**
     * The decoded picture; its width and height size the canvas frame, feed face detection, and
     * are stored in preferences to decide whether cached faces still apply.
     */
    public Bitmap bitmap;
    public String imagePath;
    public ImageView mainImageView;
    RecyclerView categoryRecycler;
    RecyclerView stickerRecycler, hairRecycler;
    RecyclerView colorRecycler;
    RelativeLayout stickerLayout;
    /**
     * The sticker the toolbar edits. While it is null the flip, colour, opacity and item buttons
     * only show a toast, and the add button falls back to defaultPath.
     */
    ImageSticker selectedSticker;
    Bundle intentExtras;
    LinearLayout opacityLayout;
    ImageView flipHorizontalView;
    ImageView flipVerticalView;
    ImageView opacityButton;
    ImageView colorButton;
    LinearLayout operationLayout;
    RelativeLayout canvasLayout;
    ImageView addButton;
    RelativeLayout stickerMainLayout;
    RelativeLayout exitLayout;
    RelativeLayout doneLayout;
    float density;
    RelativeLayout headerLayout;
    ImageView hairButton;
    ImageView doneButton;
    String[] categoryNames;
    /**
     * Position shared by categoryNames, folderNames and the grid: the category adapter loads the
     * icon from categoryNames and the items from folderNames at the same index, so both asset
     * listings must line up one to one.
     */
    int selectedCategory = 0;
    String[] folderNames;
    /**
     * Set by tap: true when the picture's size or path differs from the values saved in
     * preferences, which forces a new face detection.
     */
    boolean imageSizeChanged;
    /**
     * Asset path of the form root/folder/file; the add button builds its new sticker from it.
     */
    String selectedPath;
    Stickercategoryadaper categoryAdapter;
    /**
     * First item of the strip's folder, rewritten on every strip bind; used by the add button when
     * no sticker is selected.
     */
    String defaultPath;
    ColorAdapter colorAdapter;
    RelativeLayout bottomStickerLayout;
    MyCustomLayoutManager colorLayoutManager;
    MyCustomLayoutManager hairLayoutManager;
    LinearLayoutManager categoryLayoutManager;
    /**
     * Path compared with each strip item to pick the highlighted card and the scroll position.
     * After a delete it is set to "aa", which holds no '/' and so matches no item path.
     */
    String lastStickerPath;
    ImageView previewImage;
    SingleLineAdapter singleLineAdapter;
    /**
     * Colour string compared by exact equality with colorHexes to highlight a swatch; after a
     * delete it is "11", which matches none.
     */
    String selectedColor;
    /**
     * Swatch colours for the colour strip, 32 entries in "#RRGGBB" form parsed with
     * Color.parseColor. Selection is matched by string equality, so a sticker's getsColor must
     * return the same spelling, letter case included, for its swatch to light up.
     */
    String[] colorHexes = {"#FFFFFF", "#FF8000", "#F0E68C", "#00EEEE",
            "#FF83FA", "#E6CEA8", "#A56B46", "#B55239", "#FFAEB9", "#8D4A43", "#EEE9E9", "#91553D", "#EEE0E5",
            "#FF4040", "#D02090", "#8E8E38", "#71635A", "#D8BFD8", "#71C671", "#977961", "#7D9EC0",
            "#AB82FF", "#FFB90F", "#FFF5E1", "#4876FF", "#FFA07A", "#BCD2EE", "#7171C6", "#C1FFC1", "#B7A69E", "#BCEE68",
            "#404040"};
    Animation zoomInAnimation;
    int stickerType;
    AlertDialog dialog;

    /**
     * Each added sticker takes the current value as its view id and then increments it, so the
     * first gets 1000, the next 1001, and so on.
     */
    int nextStickerId = 1000;
    /**
     * Sticker most recently added, set through setCurrentEdit on every add path; tapping an
     * existing sticker changes selectedSticker but not this.
     */
    public ImageSticker mCurrentView;

    public void setCurrentEdit(ImageSticker view) {
        mCurrentView = view;
    }

    /**
     * Returns a new bitmap of source turned by angle degrees; createBitmap uses the transformed
     * bounds, so a 90 degree turn of a 400x300 bitmap gives 300x400, and filtering smooths the
     * resampled pixels.
     */
    public static Bitmap RotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Order matters here: findView must run before the picture is shown, and bitmap and density
     * must be set before adjustResultSize sizes the frame.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_operation);

        Ads.loadApplovinBanner(findViewById(R.id.adContainer), this);
        Ads.loadInterstitalAd(this);
        // Pixels per dp, used to reserve 128dp of height and 20dp of width around the frame.
        density = getResources().getDisplayMetrics().density;
        preference = new Preference(this);
        intentExtras = getIntent().getExtras();
        if (intentExtras != null) {
            imagePath = intentExtras.getString("imagePath");
            stickerType = intentExtras.getInt("stickerType");
        }
        findView();

        // decodeFile yields null for a missing or unreadable file, and the log line below reads
        // its size at once, so the caller must pass a decodable path.
        bitmap = BitmapFactory.decodeFile(imagePath);
        Log.d("loggingMyStkerPosition", "height: " + bitmap.getHeight() + " width: " + bitmap.getWidth());
        mainImageView.setImageBitmap(bitmap);
        adjustResultSize();
        stickerLayout.setVisibility(View.VISIBLE);


        // The item root and the icon root are listed separately and later indexed with the same
        // position, so their folder lists must correspond entry by entry; a listing failure is
        // only logged and leaves the array unset.
        if (stickerType == STICKER_TYPE_ADDON) {
            try {
                folderNames = getAssets().list("4Addons");
                categoryNames = getAssets().list("3AddonsCategory");
            } catch (IOException e) {
                e.printStackTrace();
            }
            hairButton.setImageResource(R.drawable.ic_addon);
        }
        if (stickerType == STICKER_TYPE_HAIR) {
            try {
                folderNames = getAssets().list("2Stickers");
                categoryNames = getAssets().list("1StickersCategory");
            } catch (IOException e) {
                e.printStackTrace();
            }
            hairButton.setImageResource(R.drawable.ic_sticker);
        }
        // Category strip scrolls horizontally with a slowed smooth scroll of 300 ms per inch: at
        // 480 dpi each pixel takes 0.625 ms, so a 1000 px scroll lasts about 0.6 s.
        categoryLayoutManager = new LinearLayoutManager(StickerOperationActivity.this, LinearLayoutManager.HORIZONTAL, false) {

            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
                RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(StickerOperationActivity.this) {
                    private static final float SPEED = 300f;

                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        return SPEED / displayMetrics.densityDpi;
                    }
                };
                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }
        };
        categoryRecycler.setLayoutManager(categoryLayoutManager);
        categoryAdapter = new Stickercategoryadaper(folderNames);
        categoryRecycler.setAdapter(categoryAdapter);
        // Counts the items of the selected category off the main thread with the loading dialog
        // up, then attaches the sticker grid on the main thread. itemCount stays 0 if the listing
        // fails, giving an empty grid.
        new AsyncTask<Void, Void, Void>() {
            int itemCount = 0;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                CDialog.showLoading(StickerOperationActivity.this);
            }

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    if (stickerType == STICKER_TYPE_ADDON) {
                        itemCount = getAssets().list("4Addons/" + folderNames[selectedCategory]).length;
                    } else if (stickerType == STICKER_TYPE_HAIR) {
                        itemCount = getAssets().list("2Stickers/" + folderNames[selectedCategory]).length;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                CDialog.hideLoading();
                stickerRecycler.setAdapter(new Stickeradapter(StickerOperationActivity.this, folderNames[selectedCategory], itemCount, stickerType));
            }
        }.execute();

        // Plays the one-time category scroll hint, stored under a separate preference key per
        // type, so each type shows it once.
        if (stickerType == STICKER_TYPE_ADDON) {
            startAnimationScroll("stick_anim");
        } else {
            startAnimationScroll("hair_anim");
        }

        // Colour strip and opacity panel start hidden; the toolbar shows them once a sticker is
        // selected.
        colorAdapter = new ColorAdapter();
        colorRecycler.setAdapter(colorAdapter);
        colorRecycler.setVisibility(View.GONE);
        opacityLayout.setVisibility(View.GONE);
        // Pressing the preview hides every sticker's controls; releasing re-shows them on the last
        // child of canvasLayout, the one drawn on top, and makes it the selected sticker. With no
        // children, or a non-sticker on top, the cast or call throws and is only logged. Returning
        // false lets the view's own click handling still run.
        previewImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    disableall();
                } else if (action == MotionEvent.ACTION_UP) {
                    try {
                        selectedSticker = ((ImageSticker) canvasLayout.getChildAt(canvasLayout.getChildCount() - 1));
                        selectedSticker.visiball();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });
    }

    /**
     * One-time hint that scrolls the category strip to its end and back; it does nothing once the
     * preference key is true.
     */
    private void startAnimationScroll(final String key) {
        if (!preference.getBoolean(key)) {
            // Waits for the first layout so the strip has items to scroll; the flag is checked
            // again when layout fires, it is saved as soon as the scroll starts, and the listener
            // removes itself after its first call.
            categoryRecycler.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (!preference.getBoolean(key)) {
                        categoryRecycler.smoothScrollToPosition(folderNames.length - 1);
                        preference.setBoolean(key, true);
                    }
                    categoryRecycler.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
            // When the last category becomes visible, every scroll listener on the strip is
            // cleared and after 500 ms it jumps back to the first item. Any scroll that reaches
            // the end triggers this, including one made by the user.
            categoryRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    if (categoryLayoutManager.findLastVisibleItemPosition() == categoryLayoutManager.getItemCount() - 1) {
                        categoryRecycler.clearOnScrollListeners();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                categoryRecycler.scrollToPosition(0);
                            }
                        }, 500);

                    }
                }
            });
        }
    }


    /**
     * Handles a tap on a strip item: it nudges the strip, then either swaps the selected sticker's
     * image in place or, with nothing selected, adds a new sticker from finalPath.
     */
    private void clickOnImage(int position, String finalPath, SingleLineAdapter adapter) {
        int firstVisibleItemPosition = hairLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = hairLayoutManager.findLastVisibleItemPosition();
        Log.d("smoothScrolllllll", "index : " + firstVisibleItemPosition + ",last: " + lastVisibleItemPosition);
        // Tapping one of the first two visible items scrolls one item back, and one of the last
        // two scrolls one forward, so the neighbour comes into view. With items 3 to 7 visible,
        // tapping 7 scrolls to 8 and tapping 4 scrolls to 3; position 0 never scrolls back.
        if (position == firstVisibleItemPosition || position == firstVisibleItemPosition + 1) {
            if (position != 0) {
                hairRecycler.smoothScrollToPosition(position - 1);
            }
        } else if (position == lastVisibleItemPosition || position == lastVisibleItemPosition - 1) {
            hairRecycler.smoothScrollToPosition(position + 1);
        }
        adapter.notifyDataSetChanged();
        // The in-place swap keeps the sticker's view, position and size; only its path and bitmap
        // change, and selectedColor is re-read from the sticker afterwards.
        if (selectedSticker != null) {
            Bitmap bitmapFromSticker = MainActivity.getbitmapfromsticker(getApplicationContext(), finalPath);
            Log.d("aaaaaabbbbbbcccc", "bitmap: " + bitmapFromSticker);
            selectedSticker.setPath(finalPath);
            selectedSticker.changeStickerBitmap(bitmapFromSticker);
            selectedSticker.invalidate();
            selectedPath = finalPath;
            lastStickerPath = finalPath;
            selectedColor = selectedSticker.getsColor();
            adapter.notifyDataSetChanged();
        } else {
            // Unlike the add button, this path adds no zoom animation and does not raise
            // canvasLayout.
            ImageSticker imageSticker = new ImageSticker(getApplicationContext(), MainActivity.getbitmapfromsticker(getApplicationContext(), finalPath));
            colorRecycler.setAdapter(colorAdapter);
            // finalPath must hold at least one '/', or indexing segment 1 throws.
            Log.d("qqqqqqqqq", "nn" + finalPath.split("/")[1]);
            imageSticker.setPath(finalPath);
            lastStickerPath = finalPath;
            selectedColor = imageSticker.getsColor();
            colorAdapter.notifyDataSetChanged();
            adapter.notifyDataSetChanged();
            selectedPath = finalPath;
            // With nothing selected, the item becomes a new selected sticker that is deletable and
            // selects itself on a tap.
            canvasLayout.addView(imageSticker);
            imageSticker.setId(nextStickerId++);
            setCurrentEdit(imageSticker);
            selectedSticker = imageSticker;
            stickerOperations(imageSticker);
            // Unlike the inline listeners used by the add button and addMySticker, this listener
            // does not scroll either strip or refresh an open opacity panel.
            StickerClickListener clickListener = new StickerClickListener();
            clickListener.imageSticker = imageSticker;
            clickListener.singleLineAdapter = adapter;
            clickListener.stickerActivity = this;
            imageSticker.setOnClickListener(clickListener);
        }
    }

    /**
     * Must run first: every other method reads the views and layout managers bound here. All
     * toolbar views share this activity as click listener and are told apart by id in onClick.
     */
    private void findView() {
        stickerLayout = findViewById(R.id.stickerlayout);
        categoryRecycler = findViewById(R.id.stickercategoryrecycleview);
        stickerRecycler = findViewById(R.id.stickerrecycleview);
        // Sticker grid shows three columns.
        stickerRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        operationLayout = findViewById(R.id.stickerOperationLayout);
        opacityLayout = findViewById(R.id.opacity_seekbar_layout);
        flipHorizontalView = findViewById(R.id.flipHorizontal);
        flipVerticalView = findViewById(R.id.flipVertical);
        opacityButton = findViewById(R.id.stickOpacity);
        colorButton = findViewById(R.id.stickColor);
        colorRecycler = findViewById(R.id.colorRecyclerView);
        hairRecycler = findViewById(R.id.recyclerView);
        mainImageView = findViewById(R.id.mainimgeviw);
        canvasLayout = findViewById(R.id.backgroundlayout2);
        bottomStickerLayout = findViewById(R.id.bottomstickerlayout);
        exitLayout = findViewById(R.id.exit);
        doneLayout = findViewById(R.id.done);
        addButton = findViewById(R.id.stickAdd);
        stickerMainLayout = findViewById(R.id.mainLay);
        headerLayout = findViewById(R.id.header);
        hairButton = findViewById(R.id.stickHair);
        doneButton = findViewById(R.id.stickdone);
        previewImage = findViewById(R.id.preViewImage);
        hairButton.setOnClickListener(this);
        flipHorizontalView.setOnClickListener(this);
        flipVerticalView.setOnClickListener(this);
        opacityButton.setOnClickListener(this);
        colorButton.setOnClickListener(this);
        exitLayout.setOnClickListener(this);
        doneLayout.setOnClickListener(this);
        addButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        previewImage.setOnClickListener(this);
        // Colour and item strips use MyCustomLayoutManager, which is always horizontal and scrolls
        // quickly on smooth scroll.
        colorLayoutManager = new MyCustomLayoutManager(getApplicationContext());
        hairLayoutManager = new MyCustomLayoutManager(getApplicationContext());
        colorRecycler.setLayoutManager(colorLayoutManager);
        hairRecycler.setLayoutManager(hairLayoutManager);
        zoomInAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
        // Progress dialog shown while face detection runs.
        dialog = new SpotsDialog.Builder()
                .setContext(this)
                .build();
    }

    /**
     * Parameters come height first while LayoutParams takes width first; the frame is centred in
     * its parent at exactly the given pixel size.
     */
    public void adjustFrameSize(int height, int width) {
        RelativeLayout.LayoutParams layoutParams = new
                RelativeLayout.LayoutParams(width, height);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // ---set the adjusted image height and width---
        canvasLayout.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
        // Toolbar clicks, told apart by view id. The sticker-editing cases act on selectedSticker
        // and show a toast instead when it is null.
        switch (v.getId()) {
            // Once a placement has hidden the sticker picker, leaving asks for confirmation; while
            // the picker shows, the screen closes at once.
            case R.id.exit:
                if (stickerLayout.getVisibility() == View.VISIBLE) {
                    finish();
                    overridePendingTransition(0, R.anim.slide_out);
                } else
                    exitAct();
                break;
            // Shows the item strip and tints only this button as active; the opacity panel and
            // colour strip are hidden so one tool panel is open at a time.
            case R.id.stickHair:
                if (selectedSticker != null) {
                    hairRecycler.setVisibility(View.VISIBLE);
                    resetIconColors();
                    hairButton.setColorFilter(
                            ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                    opacityLayout.setVisibility(View.GONE);
                    colorRecycler.setVisibility(View.GONE);
                } else {
                    Toast.makeText(getApplicationContext(), "Please Add Sticker.", Toast.LENGTH_SHORT).show();
                }
                break;
            // Builds the opacity panel in code like SeekOpacity, but its listener reads
            // selectedSticker on every change, so it follows whichever sticker is selected at that
            // moment.
            case R.id.stickOpacity:
                if (selectedSticker != null) {
                    colorRecycler.setVisibility(View.GONE);
                    hairRecycler.setVisibility(View.GONE);
                    // Old panel content is removed first so repeated taps do not stack several
                    // seek bars.
                    opacityLayout.removeAllViews();
                    opacityLayout.invalidate();
                    opacityLayout.bringToFront();
                    RelativeLayout.LayoutParams opacityParam = (RelativeLayout.LayoutParams) opacityLayout.getLayoutParams();
                    opacityParam.setMargins(Const.dpToPx(15), 0, Const.dpToPx(15), 0);
                    opacityLayout.setLayoutParams(opacityParam);

                    LinearLayout linearlayout = new LinearLayout(this);
                    linearlayout.setOrientation(LinearLayout.HORIZONTAL);
                    LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    linearlayout.setLayoutParams(linearParams);
                    linearlayout.setGravity(Gravity.CENTER);


                    ImageView opImage = new ImageView(this);
                    LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    opImage.setImageResource(R.drawable.st_opacity);
                    opImage.setColorFilter(
                            ContextCompat.getColor(this, R.color.colorPrimary),
                            PorterDuff.Mode.SRC_IN);
                    imgParams.setMargins(0, 0, Const.dpToPx(20), 0);
                    opImage.setLayoutParams(imgParams);
                    linearlayout.addView(opImage);

                    SeekBar opacitySeekBar = new SeekBar(this);
                    LinearLayout.LayoutParams opacityParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    linearParams.gravity = Gravity.CENTER;
                    opacitySeekBar.getProgressDrawable().setColorFilter(
                            ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);// Used for progress bar
                    opacitySeekBar.getThumb().setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);// Used for seek pointer
                    float opacity = selectedSticker.getOpacity();
                    Log.d("stickerOpacity", "op: " + (opacity));
                    opacitySeekBar.setLayoutParams(opacityParams);
                    opacitySeekBar.setMax(255);
                    // The bar runs 0 to 255; progress starts at opacity times 255, truncated, so
                    // opacity 0.5 starts at 127, and moving to 128 sets alpha 128/255, about
                    // 0.502.
                    opacitySeekBar.setProgress((int) (opacity * 255.0f));
                    opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            float alpha = (1f * progress) / 255f;
                            selectedSticker.setOpacity(alpha);
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {

                        }
                    });
                    linearlayout.addView(opacitySeekBar);
                    opacityLayout.addView(linearlayout);
                    opacityLayout.setVisibility(View.VISIBLE);
                    resetIconColors();
                    opacityButton.setColorFilter(
                            ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                    opacityLayout.invalidate();
                } else {
                    Toast.makeText(getApplicationContext(), "Please Add Sticker.", Toast.LENGTH_SHORT).show();
                }
                break;
            // Reattaches the colour adapter and scrolls to the swatch matching selectedColor,
            // position 0 when none matches.
            case R.id.stickColor:
                if (selectedSticker != null) {
                    colorRecycler.setAdapter(colorAdapter);
                    hairRecycler.setVisibility(View.GONE);
                    opacityLayout.setVisibility(View.GONE);
                    colorRecycler.scrollToPosition(colorAdapter.getColorAdapterPosition());
                    colorRecycler.setVisibility(View.VISIBLE);
                    resetIconColors();
                    colorButton.setColorFilter(
                            ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                } else {
                    Toast.makeText(getApplicationContext(), "Please Add Sticker.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.flipHorizontal:
                if (selectedSticker != null) {
                    selectedSticker.flipHorizontally();
                } else {
                    Toast.makeText(getApplicationContext(), "Please Add Sticker.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.flipVertical:
                if (selectedSticker != null) {
                    selectedSticker.flipVertically();
                } else {
                    Toast.makeText(getApplicationContext(), "Please Add Sticker.", Toast.LENGTH_SHORT).show();
                }
                break;
            // Adds a new sticker. With one selected, selectedPath still holds its path, so the new
            // sticker repeats the current item; with none, it uses defaultPath, the first item of
            // the strip's folder. singleLineAdapter is created by tap, so this button relies on a
            // grid pick having happened first.
            case R.id.stickAdd:
                disableall();
                opacityLayout.setVisibility(View.GONE);
                if (selectedSticker == null) {
                    selectedPath = defaultPath;
                    hairRecycler.scrollToPosition(singleLineAdapter.getHairstyleAdapterPosition());
                }
                ImageSticker imageSticker = new ImageSticker(getApplicationContext(), MainActivity.getbitmapfromsticker(getApplicationContext(), selectedPath));
                colorRecycler.setAdapter(colorAdapter);
                colorRecycler.setVisibility(View.GONE);
                resetIconColors();
                // selectedPath must hold at least one '/'; segment 0 is the asset root and segment
                // 1 the category folder.
                Log.d("qqqqqqqqq", "nn" + selectedPath.split("/")[1]);
                imageSticker.setPath(selectedPath);
                // The colour button appears only when the asset root equals assets_hairstyle or
                // the folder equals assets_beard or assets_mustache; for any other sticker it is
                // hidden.
                if (selectedPath.split("/")[0].equals(getString(R.string.assets_hairstyle)) || selectedPath.split("/")[1].equals(getString(R.string.assets_beard)) || selectedPath.split("/")[1].equals(getString(R.string.assets_mustache))) {
                    colorButton.setVisibility(View.VISIBLE);
                } else {
                    colorButton.setVisibility(View.GONE);
                }
                hairRecycler.setVisibility(View.VISIBLE);
                hairButton.setColorFilter(
                        ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                // The new sticker is appended last, so it is drawn above earlier ones and is the
                // child that preview releases and deletes fall back to.
                canvasLayout.addView(imageSticker);
                imageSticker.startAnimation(zoomInAnimation);
                // Raises canvasLayout above its siblings and forces a new layout and redraw so the
                // new child shows at once.
                canvasLayout.bringToFront();
                imageSticker.setId(nextStickerId++);
                setCurrentEdit(imageSticker);
                canvasLayout.invalidate();
                canvasLayout.requestLayout();
                canvasLayout.postInvalidate();
                // The new sticker becomes the selection and the picker is hidden, so exit and back
                // now ask before discarding.
                selectedSticker = imageSticker;
                stickerLayout.setVisibility(View.GONE);
                lastStickerPath = selectedPath;
                selectedColor = imageSticker.getsColor();
                singleLineAdapter.notifyDataSetChanged();
                colorRecycler.scrollToPosition(colorAdapter.getColorAdapterPosition());
                // The strip is scrolled only if the highlighted item lies outside the visible
                // range: with items 0 to 5 visible, position 8 scrolls, position 3 does not.
                int fvp = hairLayoutManager.findFirstVisibleItemPosition();
                int lvp = hairLayoutManager.findLastVisibleItemPosition();
                Log.d("mypositionssss", "add:fvp , lvp, vp: " + fvp + "," + lvp + "," + singleLineAdapter.getHairstyleAdapterPosition());
                if (singleLineAdapter.getHairstyleAdapterPosition() > lvp || singleLineAdapter.getHairstyleAdapterPosition() < fvp) {
                    hairRecycler.scrollToPosition(singleLineAdapter.getHairstyleAdapterPosition());
                }
                colorAdapter.notifyDataSetChanged();
                stickerOperations(imageSticker);
                // Tapping this sticker later selects it, re-reads its path and colour, scrolls
                // both strips to the matching items, and rebuilds the opacity panel for it if that
                // panel is open.
                imageSticker.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        disableall();
                        imageSticker.visiball();
                        bottomStickerLayout.setVisibility(View.VISIBLE);
                        selectedSticker = imageSticker;
                        lastStickerPath = imageSticker.getPath();
                        selectedColor = imageSticker.getsColor();
                        selectedPath = lastStickerPath;
                        singleLineAdapter.notifyDataSetChanged();
                        colorRecycler.scrollToPosition(colorAdapter.getColorAdapterPosition());
                        hairRecycler.scrollToPosition(singleLineAdapter.getHairstyleAdapterPosition());
                        colorAdapter.notifyDataSetChanged();
                        if (opacityLayout.getVisibility() == View.VISIBLE)
                            SeekOpacity(imageSticker);
                    }
                });
                break;

            case R.id.stickdone:
                showInterstital();
                break;
        }
    }

    /**
     * Saves at once when no interstitial is ready; otherwise saving, and loading the next ad,
     * happen only after the ad closes.
     */
    private void showInterstital() {
        if (Ads.isInterstitalLoaded()) {
            Ads.showInterstital(StickerOperationActivity.this, new InterstitalClosed() {
                @Override
                public void onClosed() {
                    saveImage();
                    Ads.loadInterstitalAd(StickerOperationActivity.this);
                }
            });
        } else {
            saveImage();
        }
    }

    /**
     * Draws the view's background, or white when it has none, then the view itself, into a new
     * ARGB bitmap of the view's current size.
     */
    private Bitmap getBitmapFromView(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        Drawable drawable = v.getBackground();
        if (drawable != null)
            drawable.draw(c);
        else
            c.drawColor(Color.WHITE);
        v.draw(c);
        return b;
    }

    /**
     * Path returned by saveImageToInternalStorage; it is known before the file is written, because
     * the write happens in the background.
     */
    String savedImagePath;

    /**
     * Controls are hidden on every sticker first so their handles do not appear in the captured
     * image.
     */
    private void saveImage() {
        disableall();
        canvasLayout.invalidate();
        Bitmap sourceBitmap = getScreenShot(canvasLayout);
        savedImagePath = saveImageToInternalStorage(getApplicationContext(), sourceBitmap);

    }

    int imageHeight;
    int imageWidth;
    int frameHeight;
    int frameWidth;
    int scalePercent;

    /**
     * Fits the picture into the screen minus 128dp of height and 20dp of width, keeping its aspect
     * through an integer percentage. On a 1080x2160 screen at density 3 the limits are 1020 wide
     * and 1776 high; a 4000x3000 picture first gets 1776*100/3000 = 59 percent, giving 2360x1770,
     * which is too wide, so it becomes 1020*100/4000 = 25 percent and a 1000x750 frame.
     */
    public void adjustResultSize() {
        // ---image dimensions---
        imageWidth = bitmap.getWidth();
        imageHeight = bitmap.getHeight();
        // ---new image dimensions---
        int newImageHeight = (int) (Const.getScreenHeight() - 128 * density);
        int newImageWidth = (int) (Const.getScreenWidth() - 20 * density);
        // ---initializing scalePercent---
        scalePercent = (newImageHeight * 100) / imageHeight;
        setNewMaster();
        if (frameHeight > newImageHeight) {
            scalePercent = (newImageHeight * 100) / imageHeight;
            setNewMaster();
        } else if (frameWidth > newImageWidth) {
            scalePercent = (newImageWidth * 100) / imageWidth;
            setNewMaster();
        }
        Log.d("framesize2", frameWidth + "-" + frameHeight);

        adjustFrameSize(frameHeight, frameWidth);
    }

    /**
     * Integer arithmetic truncates, so a frame can come out slightly under the limit it was scaled
     * to, as 3000*59/100 = 1770 against 1776.
     */
    public void setNewMaster() {
        // ---scale height and width and get the new sizes---
        frameHeight = (imageHeight * scalePercent) / 100;
        frameWidth = (imageWidth * scalePercent) / 100;
    }

    /**
     * Recolours the sample swatch image for one colour strip item. It decodes the drawable on
     * every call, makes a mutable copy, and draws the copy back onto itself through a
     * LightingColorFilter, which scales each channel by the colour's channel over 255 and adds
     * 0x000001, a blue of 1.
     */
    public void changeBitmapColor(ImageView imageView, int color) {
        Bitmap sourceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.hair_samp);
        Bitmap dest = sourceBitmap.copy(sourceBitmap.getConfig(), true);
        Paint paint = new Paint();
        ColorFilter filter = new LightingColorFilter(color, 1);
        paint.setColorFilter(filter);
        Canvas canvas = new Canvas(dest);
        canvas.drawBitmap(dest, 0, 0, paint);
        imageView.setImageBitmap(dest);
    }

    /**
     * Tints all three tool buttons with colorPrimary; callers then tint the active one with
     * colorAccent, so only one button looks active.
     */
    public void resetIconColors() {
        hairButton.setColorFilter(
                ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
        opacityButton.setColorFilter(
                ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
        colorButton.setColorFilter(
                ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
    }


    /**
     * Called by the sticker grid with the picked asset path. It rebuilds the item strip for the
     * current category, then either places one sticker directly for the body folders or positions
     * stickers on detected faces, using cached faces when the picture is unchanged.
     */
    @Override
    public void tap(String path) {
        // The cached faces belong to one picture file: another photo of the same size is
        // another picture.
        if (preference.getInteger("myImageHeight") == bitmap.getHeight() && preference.getInteger("myImageWidth") == bitmap.getWidth() && imagePath.equals(preference.getString("myImagePath"))) {
            imageSizeChanged = false;
        } else {
            imageSizeChanged = true;
            preference.setInteger("myImageHeight", bitmap.getHeight());
            preference.setInteger("myImageWidth", bitmap.getWidth());
            preference.setString("myImagePath", imagePath);
        }
        selectedPath = path;
        // Stays empty if listing fails, which gives an empty strip.
        String[] itemNames = new String[0];
        try {
            if (stickerType == STICKER_TYPE_ADDON) {
                itemNames = getAssets().list("4Addons/" + folderNames[selectedCategory]);
            }
            if (stickerType == STICKER_TYPE_HAIR) {
                itemNames = getAssets().list("2Stickers/" + folderNames[selectedCategory]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A new strip adapter is made on every pick, so strip taps and the add button see the
        // folder of the category last clicked.
        singleLineAdapter = new SingleLineAdapter(folderNames[selectedCategory], itemNames);
        hairRecycler.setAdapter(singleLineAdapter);
        hairRecycler.setVisibility(View.VISIBLE);
        // Folders matching the assets_tattoo, assets_abs, assets_chest and assets_arms strings
        // skip face detection and get one sticker from addMySticker.
        if (path.split("/")[1].equals(getString(R.string.assets_tattoo)) || path.split("/")[1].equals(getString(R.string.assets_abs)) ||
                path.split("/")[1].equals(getString(R.string.assets_chest)) || path.split("/")[1].equals(getString(R.string.assets_arms))
        ) {
            addMySticker(path);
        } else {
            stickerLayout.setVisibility(View.GONE);
            // Detection runs again only when the picture or its size changed or no faces are
            // cached.
            if (imageSizeChanged || Const.facesArray == null) {
                // faceDetection
                runFaceDetectionAsync(path);
            } else {
                addStickersDirectly(path);
            }
        }
        // Set after placement so the strip highlights the picked item and scrolls to it.
        lastStickerPath = path;
        hairRecycler.scrollToPosition(singleLineAdapter.getHairstyleAdapterPosition());
        singleLineAdapter.notifyDataSetChanged();
    }

    /**
     * Reuses Const.facesArray; with no faces cached it shows the no-face message and adds one
     * sticker at its default place.
     */
    private void addStickersDirectly(String finalPath) {
        if (Const.facesArray != null && Const.facesArray.size() > 0) {
            stickerPostFunction(finalPath);
        } else {
            Toast.makeText(getApplicationContext(), R.string.nf, Toast.LENGTH_SHORT).show();
            addMySticker(finalPath);
        }
    }

    /**
     * Creates, adds and selects one sticker from finalPath and returns it so callers can size and
     * place it. It hides the picker and tints the item button active, but adds no zoom animation.
     */
    public ImageSticker addMySticker(String finalPath) {
        ImageSticker imageSticker = new ImageSticker(getApplicationContext(), MainActivity.getbitmapfromsticker(getApplicationContext(), finalPath));
        Log.d("qqqqqqqqq", "nn" + finalPath.split("/")[1]);
        imageSticker.setPath(finalPath);
        selectedColor = imageSticker.getsColor();
        if (finalPath.split("/")[0].equals(getString(R.string.assets_hairstyle)) || finalPath.split("/")[1].equals(getString(R.string.assets_beard)) || finalPath.split("/")[1].equals(getString(R.string.assets_mustache))) {
            colorButton.setVisibility(View.VISIBLE);
        } else {
            colorButton.setVisibility(View.GONE);
        }
        resetIconColors();
        hairButton.setColorFilter(
                ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
        canvasLayout.addView(imageSticker);
        canvasLayout.bringToFront();
        imageSticker.setId(nextStickerId++);
        setCurrentEdit(imageSticker);
        canvasLayout.invalidate();
        canvasLayout.requestLayout();
        canvasLayout.postInvalidate();
        selectedSticker = imageSticker;
        stickerLayout.setVisibility(View.GONE);

        // The colour-button check in this listener uses finalPath as captured at creation, not the
        // sticker's current path, which strip taps can change.
        imageSticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                disableall();
                imageSticker.visiball();
                bottomStickerLayout.setVisibility(View.VISIBLE);
                lastStickerPath = imageSticker.getPath();
                selectedPath = lastStickerPath;
                selectedColor = imageSticker.getsColor();
                colorRecycler.scrollToPosition(colorAdapter.getColorAdapterPosition());
                if (finalPath.split("/")[0].equals(getString(R.string.assets_hairstyle)) || finalPath.split("/")[1].equals(getString(R.string.assets_beard)) || finalPath.split("/")[1].equals(getString(R.string.assets_mustache))) {
                    colorButton.setVisibility(View.VISIBLE);
                } else {
                    colorButton.setVisibility(View.GONE);
                }
                selectedSticker = imageSticker;
                hairRecycler.scrollToPosition(singleLineAdapter.getHairstyleAdapterPosition());
                singleLineAdapter.notifyDataSetChanged();
                colorAdapter.notifyDataSetChanged();
                if (opacityLayout.getVisibility() == View.VISIBLE)
                    SeekOpacity(selectedSticker);
            }
        });
        stickerOperations(imageSticker);
        return imageSticker;
    }

    /**
     * Rebuilds the opacity panel bound to the given sticker; its seek bar writes alpha straight to
     * that sticker, whichever is selected later. Sticker taps call it while the panel is open, so
     * the bar shows the tapped sticker's opacity.
     */
    public void SeekOpacity(final ImageSticker imageSticker) {
        opacityLayout.removeAllViews();
        opacityLayout.invalidate();
        opacityLayout.bringToFront();
        RelativeLayout.LayoutParams opacityParam = (RelativeLayout.LayoutParams) opacityLayout.getLayoutParams();
        opacityParam.setMargins(Const.dpToPx(15), 0, Const.dpToPx(15), 0);
        opacityLayout.setLayoutParams(opacityParam);

        LinearLayout linearlayout = new LinearLayout(this);
        linearlayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linearlayout.setLayoutParams(linearParams);
        linearlayout.setGravity(Gravity.CENTER);


        ImageView opImage = new ImageView(this);
        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        opImage.setImageResource(R.drawable.st_opacity);
        opImage.setColorFilter(
                ContextCompat.getColor(this, R.color.colorPrimary),
                PorterDuff.Mode.SRC_IN);
        imgParams.setMargins(0, 0, Const.dpToPx(20), 0);
        opImage.setLayoutParams(imgParams);
        linearlayout.addView(opImage);

        SeekBar opacitySeekBar = new SeekBar(this);
        LinearLayout.LayoutParams opacityParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linearParams.gravity = Gravity.CENTER;
        opacitySeekBar.getProgressDrawable().setColorFilter(
                ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);// Used for progress bar
        opacitySeekBar.getThumb().setColorFilter(ContextCompat.getColor(this, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);// Used for seek pointer
        float opacity = imageSticker.getOpacity();
        Log.d("stickerOpacity", "op: " + (opacity));
        opacitySeekBar.setLayoutParams(opacityParams);
        opacitySeekBar.setMax(255);
        opacitySeekBar.setProgress((int) (opacity * 255.0f));
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                float alpha = (1f * progress) / 255f;
                imageSticker.setOpacity(alpha);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        linearlayout.addView(opacitySeekBar);
        opacityLayout.addView(linearlayout);
        opacityLayout.setVisibility(View.VISIBLE);
        resetIconColors();
        opacityButton.setColorFilter(
                ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
        opacityLayout.invalidate();
    }

    /**
     * Detects faces on bitmap off the main thread: the detector and frame are built on the main
     * thread in onPreExecute, detection runs in doInBackground, and the result is handled back on
     * the main thread. Face coordinates come out in bitmap pixels.
     */
    private void runFaceDetectionAsync(String finalPath) {
        new AsyncTask<Void, Void, SparseArray<Face>>() {
            FaceDetector faceDetector;
            Frame frame;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Tracking is off because a single still frame is analysed.
                faceDetector = new FaceDetector.Builder(getApplicationContext()).setTrackingEnabled(false).build();
                frame = new Frame.Builder().setBitmap(bitmap).build();
                dialog.setMessage(getString(R.string.df));
                dialog.show();
            }

            @Override
            protected SparseArray<Face> doInBackground(Void... voids) {
                return faceDetector.detect(frame);
            }

            @Override
            protected void onPostExecute(SparseArray<Face> faces) {
                super.onPostExecute(faces);
                dialog.dismiss();
                // The detector serves this one run, so its resources are freed here.
                faceDetector.release();
                disableall();
                // Found faces are cloned into the shared Const.facesArray, which tap reuses while
                // the picture is unchanged.
                if (faces != null && faces.size() > 0) {
                    Const.facesArray = faces.clone();
                    stickerPostFunction(finalPath);
                } else {
                    Const.facesArray = null;
                    Toast.makeText(getApplicationContext(), R.string.nf, Toast.LENGTH_SHORT).show();
                    addMySticker(finalPath);
                }
            }
        }.execute();
    }

    /**
     * Places one sticker per cached face, in SparseArray order. The picture is decoded again and a
     * canvas made over a mutable copy; only that canvas's width and height are used, as the source
     * size for mapping face coordinates into canvasLayout.
     */
    public void stickerPostFunction(String finalPath) {
        Bitmap res = BitmapFactory.decodeFile(imagePath);
        Bitmap.Config conf = res.getConfig();
        // getConfig can return null for some decoded bitmaps; ARGB_8888 then gives copy a concrete
        // config.
        if (conf == null) {
            conf = Bitmap.Config.ARGB_8888;
        }
        Canvas canvas = new Canvas(res.copy(conf, true));

        for (int i = 0; i < Const.facesArray.size(); i++) {
            Face face = Const.facesArray.valueAt(i);
            setMyStickerPosition(face, finalPath, canvas);
        }
    }

    /**
     * Adds a sticker, then sizes and places it relative to one face. Every coordinate maps from
     * picture pixels to canvasLayout pixels as layout size times value over picture size, and
     * setPosition receives top, left, height and width in that order as computed here. Folders
     * with no matching branch keep addMySticker's default placement.
     */
    private void setMyStickerPosition(Face face, String finalPath, Canvas canvas) {
        disableall();
        ImageSticker sticker = addMySticker(finalPath);
        Bitmap stickerBitmap = MainActivity.getbitmapfromsticker(getApplicationContext(), finalPath);
        // cx and cy are half the face width and height; the offsets below are fractions of them.
        float cx = face.getWidth() / 2.f;
        float cy = face.getHeight() / 2.f;
        float left = face.getPosition().x;
        float top = face.getPosition().y;
        // Hair stickers and hats span the face width, keep the sticker's aspect ratio, and start
        // cy/3, a sixth of the face height, above the face top. Example: a 400x500 face at
        // (200,300) on a 2000x2000 picture shown in a 1000x1000 frame, with an 800x400 sticker
        // image, gives a 400x200 sticker in picture pixels, placed at top 108 and left 100, 200
        // wide and 100 high in the frame.
        if (stickerType == STICKER_TYPE_HAIR || finalPath.split("/")[1].equals(getString(R.string.assets_hats))) {

            sticker.layoutParams.width = (int) face.getWidth();
            sticker.layoutParams.height = (int) (face.getWidth() * stickerBitmap.getHeight() / stickerBitmap.getWidth());
            sticker.layGroup.setLayoutParams(sticker.layoutParams);
            int stickerHeight = canvasLayout.getHeight() * sticker.layoutParams.height / canvas.getHeight();
            int stickerWidth = canvasLayout.getWidth() * sticker.layoutParams.width / canvas.getWidth();
            sticker.changeStickerBitmap(stickerBitmap);
            sticker.setPosition((int) (canvasLayout.getHeight() * (top - (cy / 3.f)) / canvas.getHeight()),(int) (canvasLayout.getWidth() * left / canvas.getWidth()), stickerHeight, stickerWidth);
        } else if (stickerType == STICKER_TYPE_ADDON) {
            // Beard: two-thirds of the face width, shifted right by cx/3, a sixth of the face
            // width, so it is centred, and starting 9/16 of the face height below the face top.
            if (finalPath.split("/")[1].equals(getString(R.string.assets_beard))) {
                sticker.layoutParams.width = (int) ((2.f * face.getWidth()) / 3.f);
                sticker.layoutParams.height = ((int) (2.f * ((face.getWidth()) / 3.f) * stickerBitmap.getHeight())) / stickerBitmap.getWidth();
                sticker.layGroup.setLayoutParams(sticker.layoutParams);
                sticker.changeStickerBitmap(stickerBitmap);
                sticker.setPosition(((int) (canvasLayout.getHeight() * (top + (cy * 9.f / 8.f)) / canvas.getHeight())),(int) (canvasLayout.getWidth() * (left + (cx / 3.f)) / canvas.getWidth()), (canvasLayout.getHeight() * sticker.layoutParams.height / canvas.getHeight()), (canvasLayout.getWidth() * sticker.layoutParams.width / canvas.getWidth()));
            } else if (finalPath.split("/")[1].equals(getString(R.string.assets_mustache))) {
                // Mustache: a third of the face width, integer-divided, shifted right by cx/1.5, a
                // third of the face width, so it is centred, and starting 5/8 of the face height
                // down. A 400x500 face gives a sticker 133 wide, about 133 px right and 312.5 px
                // down.
                sticker.layoutParams.width = (int) (face.getWidth()) / 3;
                sticker.layoutParams.height = ((int) (((face.getWidth()) / 3.f) * stickerBitmap.getHeight())) / stickerBitmap.getWidth();
                sticker.layGroup.setLayoutParams(sticker.layoutParams);
                sticker.changeStickerBitmap(stickerBitmap);
                sticker.setPosition(((int) (canvasLayout.getHeight() * (top + (cy * 5.f / 4.f)) / canvas.getHeight())), (int) (canvasLayout.getWidth() * (left + (cx / 1.5f)) / canvas.getWidth()), (canvasLayout.getHeight() * sticker.layoutParams.height / canvas.getHeight()), (canvasLayout.getWidth() * sticker.layoutParams.width / canvas.getWidth()));
            } else if (finalPath.split("/")[1].equals(getString(R.string.assets_goggles))) {
                sticker.layoutParams.width = (int) ((2.f * face.getWidth()) / 3.f);
                sticker.layoutParams.height = (int) (2.f * ((face.getWidth()) / 3.f) * stickerBitmap.getHeight()) / stickerBitmap.getWidth();
                sticker.layGroup.setLayoutParams(sticker.layoutParams);
                sticker.changeStickerBitmap(stickerBitmap);
                sticker.setPosition((int) (canvasLayout.getHeight() * (top + (cy / 2.f)) / canvas.getHeight()), (int) (canvasLayout.getWidth() * (left + (cx / 3.f)) / canvas.getWidth()), (canvasLayout.getHeight() * sticker.layoutParams.height / canvas.getHeight()), (canvasLayout.getWidth() * sticker.layoutParams.width / canvas.getWidth()));
            } else if (finalPath.split("/")[1].equals(getString(R.string.assets_tie))) {
                // Tie uses the beard's width and left offset, and starts cy/3, 1/6 of the face
                // height, below the face's bottom edge.
                sticker.layoutParams.width = (int) ((2.f * face.getWidth()) / 3.f);
                sticker.layoutParams.height = (int) (2.f * ((face.getWidth()) / 3.f) * stickerBitmap.getHeight()) / stickerBitmap.getWidth();
                sticker.layGroup.setLayoutParams(sticker.layoutParams);
                sticker.changeStickerBitmap(stickerBitmap);
                sticker.setPosition((int) (canvasLayout.getHeight() * (top + face.getHeight() + (cy / 3.f)) / canvas.getHeight()), (int) (canvasLayout.getWidth() * (left + (cx / 3.f)) / canvas.getWidth()), (canvasLayout.getHeight() * sticker.layoutParams.height / canvas.getHeight()), (canvasLayout.getWidth() * sticker.layoutParams.width / canvas.getWidth()));
            }

        }
    }

    /**
     * Wires the delete callback: it hides the tool panels, clears the selection, and then selects
     * the last child of canvasLayout if there is one, re-reading its path and colour and scrolling
     * both strips to match.
     */
    public void stickerOperations(ImageSticker imageSticker) {
        imageSticker.setOperationListener(new ImageSticker.OperationListener() {
            @Override
            public void onDeleteClick() {
                opacityLayout.setVisibility(View.GONE);
                colorRecycler.setVisibility(View.GONE);
                bottomStickerLayout.setVisibility(View.GONE);
                hairRecycler.setVisibility(View.VISIBLE);
                selectedSticker = null;
                lastStickerPath = "aa";
                selectedColor = "11";
                singleLineAdapter.notifyDataSetChanged();
                colorAdapter.notifyDataSetChanged();
                resetIconColors();
                hairButton.setColorFilter(
                        ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                try {
                    // With no child, or a non-sticker last, this throws and the strip is scrolled
                    // to its start with nothing selected.
                    selectedSticker = ((ImageSticker) canvasLayout.getChildAt(canvasLayout.getChildCount() - 1));
                    selectedSticker.visiball();
                    lastStickerPath = selectedSticker.getPath();
                    selectedColor = selectedSticker.getsColor();
                    selectedPath = lastStickerPath;
                    singleLineAdapter.notifyDataSetChanged();
                    colorRecycler.scrollToPosition(colorAdapter.getColorAdapterPosition());
                    hairRecycler.scrollToPosition(singleLineAdapter.getHairstyleAdapterPosition());
                    colorAdapter.notifyDataSetChanged();
                    if (opacityLayout.getVisibility() == View.VISIBLE)
                        SeekOpacity(selectedSticker);
                } catch (Exception e) {
                    e.printStackTrace();
                    hairRecycler.scrollToPosition(0);
                }
            }
        });
    }

    /**
     * Hides controls on every ImageSticker child and skips any other child.
     */
    public void disableall() {
        for (int i = 0; i < canvasLayout.getChildCount(); i++) {
            if (canvasLayout.getChildAt(i) instanceof ImageSticker)
                ((ImageSticker) canvasLayout.getChildAt(i)).disableAll();
        }
    }

    /**
     * Asks before discarding; the positive button closes with the slide-out transition, the
     * negative one just dismisses the dialog.
     */
    public void exitAct() {
        AlertDialog.Builder builder = new AlertDialog.Builder(StickerOperationActivity.this);
        builder.setMessage(getString(R.string.discard_msg));
        builder.setPositiveButton(getResources().getString(R.string.discard_btn), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
                StickerOperationActivity.this.overridePendingTransition(0, R.anim.slide_out);
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Writes bitmapImage as a PNG in the background to the app-private "Images" directory, under a
     * name built from the current time in milliseconds, and returns the path at once, before the
     * write finishes. When the write ends, the result is set and the activity finishes.
     */
    public String saveImageToInternalStorage(Context context, Bitmap bitmapImage) {
        ContextWrapper cw = new ContextWrapper(context);
        File directory = cw.getDir("Images", Context.MODE_PRIVATE);
        File imageFile = new File(directory, "snap_sop" + System.currentTimeMillis() + Const.fileExt);


        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                CDialog.showLoading(StickerOperationActivity.this);
            }

            @Override
            protected Boolean doInBackground(Void... voids) {
                try (FileOutputStream fos = new FileOutputStream(imageFile)) {
                    // PNG is lossless, so the quality value 100 has no effect on the output.
                    boolean written = bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    Log.d("V1_Original : ", " : " + imageFile.getAbsolutePath());
                    fos.flush();
                    // try-with-resources closes the stream on every path; an IOException yields
                    // false.
                    return written;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            protected void onPostExecute(Boolean written) {
                super.onPostExecute(written);
                CDialog.hideLoading();
                Intent output = new Intent();
                // The caller reads the saved file's absolute path from "myResult22". A failed
                // write returns no result, so the caller keeps its picture.
                output.putExtra("myResult22", imageFile.getAbsolutePath());
                // Hair and add-on types set the same OK result; any other stickerType value
                // finishes without one.
                if (written && stickerType == STICKER_TYPE_HAIR) {
                    setResult(Activity.RESULT_OK, output);
                }
                if (written && stickerType == STICKER_TYPE_ADDON) {
                    setResult(Activity.RESULT_OK, output);
                }
                Log.d("V1_Original : ", " : " + imageFile.getAbsolutePath());
                // finish runs even after a failed write, so the screen always closes after a save
                // attempt.
                finish();
                showStickAd();
                overridePendingTransition(0, R.anim.slide_out);
            }
        }.execute();
        return imageFile.getAbsolutePath();
    }

    /**
     * Advances a counter kept under "adStickCnt", wrapping to 0 once it reaches Const.AdStickcnt;
     * with a limit of 3 it runs 0, 1, 2, 3, 0. Nothing here shows an ad.
     */
    public void showStickAd() {
        if (preference.getInteger("adStickCnt") == Const.AdStickcnt) {
            preference.setInteger("adStickCnt", 0);
        } else {
            preference.setInteger("adStickCnt", preference.getInteger("adStickCnt") + 1);
        }
    }

    /**
     * Draws the view into an ARGB bitmap of its measured size after making its background
     * transparent, so the layout's own background colour is left out of the image. A failure, such
     * as a zero measured size that createBitmap rejects, is logged and gives null.
     */
    public Bitmap getScreenShot(RelativeLayout view) {
        Bitmap screenShotImage = null;
        try {
            view.setBackgroundColor(Color.TRANSPARENT);
            screenShotImage = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(screenShotImage);
            view.draw(canvas);
        } catch (Exception e) {
            Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + e.getMessage());
        }
        return screenShotImage;
    }

    /**
     * Mirrors the exit button: leaves at once while the picker is showing, otherwise asks first.
     */
    @Override
    public void onBackPressed() {
        if (stickerLayout.getVisibility() == View.VISIBLE) {
            finish();
            overridePendingTransition(0, R.anim.slide_out);
        } else
            exitAct();
    }

    /**
     * Horizontal strip of the items in one category folder. Each row's asset path is rebuilt from
     * the type's root, the folder and the item name, matched against lastStickerPath for
     * highlighting, and passed to clickOnImage on tap.
     */
    public class SingleLineAdapter extends RecyclerView.Adapter<SingleLineAdapter.ViewHolderClass> {
        String folderName;
        String[] itemNames;

        SingleLineAdapter(String folderName, String[] itemNames) {
            this.itemNames = itemNames;
            this.folderName = folderName;
        }

        @NonNull
        @Override
        public ViewHolderClass onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_line_adapter_item, parent, false);
            return new ViewHolderClass(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolderClass holder, final int position) {
            final String keyName;
            if (stickerType == STICKER_TYPE_HAIR) {
                keyName = "2Stickers/" + folderName + "/" + itemNames[position];
            } else {
                keyName = "4Addons/" + folderName + "/" + itemNames[position];
            }
            Log.d("rrrrrrrrrr", "" + itemNames[position]);
            Glide.with(getApplicationContext()).load(Uri.parse("file:///android_asset/" + keyName)).into(holder.itemImage);
            // defaultPath is reset to the folder's first item on every bind; itemNames[0] exists
            // here because rows bind only when the list is non-empty.
            defaultPath = (stickerType == STICKER_TYPE_HAIR) ? "2Stickers/" + folderName + "/" + itemNames[0] : "4Addons/" + folderName + "/" + itemNames[0];
            // With lastStickerPath null the card colour is left as it was.
            if (lastStickerPath != null) {
                if (lastStickerPath.equals(keyName)) {
                    holder.itemCard.setCardBackgroundColor(
                            ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                } else {
                    holder.itemCard.setCardBackgroundColor(Color.TRANSPARENT);
                }
            }
            holder.itemImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is the value captured when this row was bound.
                    clickOnImage(position, keyName, SingleLineAdapter.this);
                }
            });
        }

        @Override
        public int getItemCount() {
            return itemNames.length;
        }

        /**
         * Index of the item whose path equals lastStickerPath, the last one if several match; 0
         * when it is null or nothing matches, so a path from another folder scrolls the strip to
         * its start.
         */
        public int getHairstyleAdapterPosition() {
            int myPos = 0;
            if (lastStickerPath == null) {
                return 0;
            } else {
                for (int i = 0; i < itemNames.length; i++) {
                    String itemPath;

                    if (stickerType == STICKER_TYPE_ADDON) {
                        itemPath = "4Addons/" + folderName + "/" + itemNames[i];
                    } else {
                        itemPath = "2Stickers/" + folderName + "/" + itemNames[i];
                    }
                    if (lastStickerPath.equals(itemPath)) {
                        myPos = i;
                    }

                }
                return myPos;
            }
        }

        public class ViewHolderClass extends RecyclerView.ViewHolder {
            CardView itemCard;
            ImageView itemImage;

            public ViewHolderClass(@NonNull View itemView) {
                super(itemView);
                itemImage = itemView.findViewById(R.id.hair_styleImage);
                itemCard = itemView.findViewById(R.id.card);
            }
        }
    }


    /**
     * Category strip. Each card shows the category's unselected.png icon, the selected one gets
     * the ddddd card colour, and a click swaps the sticker grid to that folder, nudges the strip
     * and rebinds every card.
     */
    public class Stickercategoryadaper extends RecyclerView.Adapter<Stickercategoryadaper.MyViewHolder> {
        String[] folderNames;
        int itemWidth;

        public Stickercategoryadaper(String[] folderNames) {
            this.folderNames = folderNames;
        }


        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.stickercategory, viewGroup, false);

            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder myViewHolder, final int position) {
            //adjusting view size
            myViewHolder.mainLayout.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, RelativeLayout.LayoutParams.MATCH_PARENT));
            InputStream ims = null;
            if (stickerType == STICKER_TYPE_HAIR) {
                try {
                    // The icon comes from categoryNames at this position, while a click loads
                    // items from folderNames at the same position.
                    ims = getAssets().open("1StickersCategory/" + categoryNames[position] + "/unselected.png");
                    myViewHolder.categoryImage.setImageBitmap(BitmapFactory.decodeStream(ims));
                    ims.close();
                    myViewHolder.cardView.setCardBackgroundColor(
                            ContextCompat.getColor(StickerOperationActivity.this, R.color.white));
                    if (position == selectedCategory) {
                        myViewHolder.cardView.setCardBackgroundColor(
                                ContextCompat.getColor(StickerOperationActivity.this, R.color.ddddd));
                        hairButton.setColorFilter(
                                ContextCompat.getColor(StickerOperationActivity.this, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    myViewHolder.categoryImage.setImageBitmap(BitmapFactory.decodeStream(ims));
                    myViewHolder.cardView.setCardBackgroundColor(
                            ContextCompat.getColor(StickerOperationActivity.this, R.color.white));
                    if (position == selectedCategory) {
                        myViewHolder.cardView.setCardBackgroundColor(
                                ContextCompat.getColor(StickerOperationActivity.this, R.color.ddddd));
                        hairButton.setColorFilter(
                                ContextCompat.getColor(StickerOperationActivity.this, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
                    }
                    myViewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (stickerType == STICKER_TYPE_HAIR) {
                                try {
                                    stickerRecycler.setAdapter(new Stickeradapter(StickerOperationActivity.this, folderNames[position], getAssets().list("2Stickers/" + folderNames[position]).length, stickerType));
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            } else {
                                try {
                                    stickerRecycler.setAdapter(new Stickeradapter(StickerOperationActivity.this, folderNames[position], getAssets().list("4Addons/" + folderNames[position]).length, stickerType));
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            }
                            int fvp = categoryLayoutManager.findFirstVisibleItemPosition();
                            int lvp = categoryLayoutManager.findLastVisibleItemPosition();
                            if (position == fvp || position == fvp + 1) {
                                if (position != 0) {
                                    categoryRecycler.smoothScrollToPosition(position - 1);
                                }
                            } else if (position == lvp || position == lvp - 1) {
                                categoryRecycler.smoothScrollToPosition(position + 1);
                            }
                            selectedCategory = position;
                            notifyDataSetChanged();
                        }
                    });
                }
            } else {
                try {
                    ims = getAssets().open("3AddonsCategory/" + categoryNames[position] + "/unselected.png");
                    myViewHolder.categoryImage.setImageBitmap(BitmapFactory.decodeStream(ims));
                    ims.close();
                    myViewHolder.cardView.setCardBackgroundColor(
                            ContextCompat.getColor(StickerOperationActivity.this, R.color.white));
                    if (position == selectedCategory) {
                        myViewHolder.cardView.setCardBackgroundColor(
                                ContextCompat.getColor(StickerOperationActivity.this, R.color.ddddd));
                        hairButton.setColorFilter(
                                ContextCompat.getColor(StickerOperationActivity.this, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    myViewHolder.categoryImage.setImageBitmap(BitmapFactory.decodeStream(ims));
                    myViewHolder.cardView.setCardBackgroundColor(
                            ContextCompat.getColor(StickerOperationActivity.this, R.color.white));
                    if (position == selectedCategory) {
                        myViewHolder.cardView.setCardBackgroundColor(
                                ContextCompat.getColor(StickerOperationActivity.this, R.color.ddddd));
                        hairButton.setColorFilter(
                                ContextCompat.getColor(StickerOperationActivity.this, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
                    }
                    myViewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (stickerType == STICKER_TYPE_HAIR) {
                                try {
                                    stickerRecycler.setAdapter(new Stickeradapter(StickerOperationActivity.this, folderNames[position], getAssets().list("2Stickers/" + folderNames[position]).length, stickerType));
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            } else {
                                try {
                                    stickerRecycler.setAdapter(new Stickeradapter(StickerOperationActivity.this, folderNames[position], getAssets().list("4Addons/" + folderNames[position]).length, stickerType));
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            }
                            int fvp = categoryLayoutManager.findFirstVisibleItemPosition();
                            int lvp = categoryLayoutManager.findLastVisibleItemPosition();
                            if (position == fvp || position == fvp + 1) {
                                if (position != 0) {
                                    categoryRecycler.smoothScrollToPosition(position - 1);
                                }
                            } else if (position == lvp || position == lvp - 1) {
                                categoryRecycler.smoothScrollToPosition(position + 1);
                            }
                            selectedCategory = position;
                            notifyDataSetChanged();
                        }
                    });
                }
            }
            // Set after both branches, this listener replaces any attached above and is the one in
            // effect for every card.
            myViewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (stickerType == STICKER_TYPE_HAIR) {
                        try {
                            stickerRecycler.setAdapter(new Stickeradapter(StickerOperationActivity.this, folderNames[position], getAssets().list("2Stickers/" + folderNames[position]).length, stickerType));
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    } else {
                        try {
                            stickerRecycler.setAdapter(new Stickeradapter(StickerOperationActivity.this, folderNames[position], getAssets().list("4Addons/" + folderNames[position]).length, stickerType));
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                    int fvp = categoryLayoutManager.findFirstVisibleItemPosition();
                    int lvp = categoryLayoutManager.findLastVisibleItemPosition();
                    // Same nudge as the item strip: a tap on the first two visible cards scrolls
                    // one back, on the last two one forward.
                    if (position == fvp || position == fvp + 1) {
                        if (position != 0) {
                            categoryRecycler.smoothScrollToPosition(position - 1);
                        }
                    } else if (position == lvp || position == lvp - 1) {
                        categoryRecycler.smoothScrollToPosition(position + 1);
                    }
                    // tap later lists the strip from folderNames[selectedCategory], so the item
                    // strip follows the category last clicked; rebinding moves the highlight.
                    selectedCategory = position;
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return folderNames.length;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView categoryImage;
            RelativeLayout mainLayout;
            CardView cardView;

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                categoryImage = itemView.findViewById(R.id.categoryimg);
                mainLayout = itemView.findViewById(R.id.mainLyt);
                // Cards share the screen width equally but are never narrower than
                // Const.dpToPx(60): 1080 px over 5 categories gives 216 px each unless that
                // minimum is larger. The result is stored on the adapter, so every holder writes
                // the same value.
                int width = Const.getScreenWidth() / folderNames.length;
                int dpToPx = Const.dpToPx(60);
                itemWidth = (width > dpToPx) ? width : dpToPx;
                cardView = itemView.findViewById(R.id.card);
            }
        }
    }


    /**
     * Colour strip over colorHexes; the swatch equal to selectedColor gets an accent card, and a
     * tap recolours the selected sticker.
     */
    public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ViewHolderClass> {
        @NonNull
        @Override
        public ColorAdapter.ViewHolderClass onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.color_adapter_item, parent, false);
            return new ColorAdapter.ViewHolderClass(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ColorAdapter.ViewHolderClass holder, final int position) {
            // Each bind decodes and tints a fresh swatch bitmap through changeBitmapColor.
            changeBitmapColor(holder.colorImage, Color.parseColor(colorHexes[position]));
            if (selectedColor != null) {
                if (selectedColor.equals(colorHexes[position])) {
                    holder.colorCard.setCardBackgroundColor(
                            ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
                } else {
                    holder.colorCard.setCardBackgroundColor(Color.TRANSPARENT);
                }
            }
            holder.colorImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int fvp = colorLayoutManager.findFirstVisibleItemPosition();
                    int lvp = colorLayoutManager.findLastVisibleItemPosition();
                    if (position == fvp || position == fvp + 1) {
                        if (position != 0) {
                            colorRecycler.smoothScrollToPosition(position - 1);
                        }
                    } else if (position == lvp || position == lvp - 1) {
                        colorRecycler.smoothScrollToPosition(position + 1);
                    }
                    selectedColor = colorHexes[position];
                    notifyDataSetChanged();
                    // selectedSticker must be non-null here; the strip is made visible only by the
                    // colour button, which checks for a selection, and a delete hides it.
                    selectedSticker.applyColorFilter(colorHexes[position]);
                }
            });
        }

        @Override
        public int getItemCount() {
            return colorHexes.length;
        }

        /**
         * Index of the swatch equal to selectedColor, 0 when it is null or matches none, as after
         * a delete sets it to "11".
         */
        public int getColorAdapterPosition() {
            int myColorPos = 0;
            if (selectedColor == null) {
                return 0;
            } else {
                for (int i = 0; i < colorHexes.length; i++) {
                    if (selectedColor.equals(colorHexes[i])) {
                        myColorPos = i;
                    }
                }
                return myColorPos;
            }
        }

        public class ViewHolderClass extends RecyclerView.ViewHolder {
            ImageView colorImage;
            CardView colorCard;

            public ViewHolderClass(@NonNull View itemView) {
                super(itemView);
                colorImage = itemView.findViewById(R.id.color_tv);
                colorCard = itemView.findViewById(R.id.card);
            }
        }
    }

    /**
     * Horizontal layout manager whose smooth scroll is very fast and can aim at positions in
     * either direction.
     */
    public class MyCustomLayoutManager extends LinearLayoutManager {

        /**
         * Speed in ms per inch: at 480 dpi one pixel takes about 0.021 ms, so a 1000 px smooth
         * scroll lasts about 21 ms, against roughly 625 ms on the category strip.
         */
        private static final float MILLISECONDS_PER_INCH = 10f;// change this constant for adjusting scroller speed

        private Context mContext;

        MyCustomLayoutManager(Context context) {
            super(context);
            mContext = context;
        }

        // always lays out horizontally, whatever orientation is requested
        @Override
        public void setOrientation(int orientation) {
            // LinearLayoutManager's constructor calls setOrientation, so this override makes the
            // strips horizontal from construction onward, before mContext is assigned.
            super.setOrientation(HORIZONTAL);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
            RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(mContext) {
                @Override
                protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
                }

                // The scroll direction toward the target comes from the layout manager, so the
                // scroller can move back or forward.
                @Override
                public PointF computeScrollVectorForPosition(int targetPosition) {
                    return MyCustomLayoutManager.this.computeScrollVectorForPosition(targetPosition);
                }
            };
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }
    }


}
