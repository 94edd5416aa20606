/*
 * Checks the sticker editor, which is opened on a generated 300 x 400 photo that can hold a
 * skin-toned rectangle standing for a face. openEditor builds the activity from the imagePath and
 * stickerType extras and waits for the sticker grid to fill. The tests then tap grid, category,
 * item and colour list entries by layout child index, and press the editor's controls. Placed
 * stickers show up as ImageSticker children of the canvas layout from index 1 on. Positions are
 * checked in canvas pixels, that is photo coordinates times canvas width / 300.
 */
package com.valvotra.marshmelloeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.valvotra.marshmelloeditor.activity.StickerOperationActivity;
import com.valvotra.marshmelloeditor.utils.Const;
import com.valvotra.marshmelloeditor.utils.ImageSticker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

import dmax.dialog.SpotsDialog;

@RunWith(RobolectricTestRunner.class)
public class StickerOperationActivityTest {
    /**
     * Paints the face, and is used to make sure a sticker pixel in the saved result is not face
     * colour.
     */
    private static final int SKIN = Color.rgb(224, 172, 105);
    private StickerOperationActivity activity;
    private RelativeLayout canvas;
    /**
     * Sets the face's left edge and also names the photo file, so a test can move the face and get
     * a new file.
     */
    private int faceLeft = 100;

    @Before
    public void setUp() {
        TestSupport.resetStatics();
    }

    /**
     * A 300 x 400 blue photo, with a skin-toned face at (faceLeft, 120) sized 100 x 120 when
     * withFace. Each face position gets its own file, as each picture the app hands on does.
     */
    private void openEditor(int stickerType, boolean withFace) throws IOException {
        // The face covers x from faceLeft to faceLeft + 100 and y from 120 to 240, so it is 100
        // wide and 120 high.
        Bitmap photo = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        if (withFace) {
            Paint paint = new Paint();
            paint.setColor(SKIN);
            new Canvas(photo).drawRect(faceLeft, 120, faceLeft + 100, 240, paint);
        }
        File file = TestSupport.writePng(new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo" + faceLeft + ".png"), photo);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StickerOperationActivity.class)
                .putExtra("imagePath", file.getAbsolutePath())
                .putExtra("stickerType", stickerType);
        activity = Robolectric.buildActivity(StickerOperationActivity.class, intent).setup().get();
        canvas = activity.findViewById(R.id.backgroundlayout2);
        RecyclerView grid = activity.findViewById(R.id.stickerrecycleview);
        // The sticker grid fills asynchronously, so taps must wait until at least one item is laid
        // out.
        TestSupport.waitFor(() -> grid.getChildCount() > 0);
    }

    /**
     * Picks the child by laid-out index, not by adapter position, so it only works for items
     * visible without scrolling.
     */
    private void tapItem(int recycler, int position, int image) {
        RecyclerView list = activity.findViewById(recycler);
        TestSupport.waitFor(() -> list.getChildCount() > position);
        list.getChildAt(position).findViewById(image).performClick();
        // A condition that is already true still runs the looper once, so work posted by the click
        // is done.
        TestSupport.waitFor(() -> true);
    }

    private ImageSticker waitForSticker(int index) {
        // Waits for layout to finish, not only for the child to exist, so getLeft, getTop and the
        // widths show the final placement.
        TestSupport.waitFor(() -> canvas.getChildCount() > index && !canvas.getChildAt(index).isLayoutRequested());
        return (ImageSticker) canvas.getChildAt(index);
    }

    /**
     * The coordinates are local to the view that receives the events.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        TestSupport.waitFor(() -> true);
    }

    @Test
    public void hairIsFittedOverTheFaceInCanvasPixels() throws IOException {
        openEditor(Const.STICKER_TYPE_HAIR, true);
        // The canvas keeps the photo's aspect ratio.
        assertEquals(300 * canvas.getHeight() / 400, canvas.getWidth(), 1);
        tapItem(R.id.stickerrecycleview, 0, R.id.hair_styleImage);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The SpotsDialog with the df message shows while faces are being found.
        assertEquals(activity.getString(R.string.df), ((SpotsDialog) dialog).getMessage().toString());

        ImageSticker sticker = waitForSticker(1);
        assertEquals("2Stickers/curly/1.png", sticker.getPath());
        float scale = canvas.getWidth() / 300f;
        // Hair is as wide as the face and starts a sixth of the face height above it.
        assertEquals(100 * scale, sticker.getLeft(), 2);
        assertEquals(100 * scale, sticker.layGroup.getWidth(), 2);
        // The 20 is a sixth of the 120 face height, so the sticker's top is at photo y 100, scaled
        // by canvas height / 400.
        assertEquals((120 - 20) * canvas.getHeight() / 400f, sticker.getTop(), 2);
        // The dialog is dismissed by the time the sticker is placed.
        assertFalse(dialog.isShowing());

        // Another photo of the same size gets its own faces, not the ones found before.
        faceLeft = 150;
        // Const.facesArray is not cleared here, so the next check proves that faces are found
        // again for the new photo.
        openEditor(Const.STICKER_TYPE_HAIR, true);
        tapItem(R.id.stickerrecycleview, 0, R.id.hair_styleImage);
        // The same scale still applies, because the photo is the same size and so is the canvas.
        assertEquals(150 * scale, waitForSticker(1).getLeft(), 2);
    }

    @Test
    public void addonsFollowTheirRules() throws IOException {
        openEditor(Const.STICKER_TYPE_ADDON, true);
        // abs, the first category, skips face detection.
        tapItem(R.id.stickerrecycleview, 0, R.id.hair_styleImage);
        ImageSticker abs = waitForSticker(1);
        assertEquals("4Addons/abs/1.png", abs.getPath());
        // The latest dialog not being a SpotsDialog shows that no face search ran for abs.
        assertFalse(ShadowDialog.getLatestDialog() instanceof SpotsDialog);
        assertEquals(View.GONE, activity.findViewById(R.id.stickColor).getVisibility());

        // A beard is two thirds of the face wide, centred, from 9/16 of the face height down.
        activity.findViewById(R.id.stickerlayout).setVisibility(View.VISIBLE);
        // Category 2 is beard, as the path checked below confirms.
        tapItem(R.id.stickercategoryrecycleview, 2, R.id.mainLyt);
        RecyclerView grid = activity.findViewById(R.id.stickerrecycleview);
        TestSupport.waitFor(() -> grid.getChildCount() > 0);
        tapItem(R.id.stickerrecycleview, 0, R.id.hair_styleImage);
        ImageSticker beard = waitForSticker(2);
        assertEquals("4Addons/beard/1.png", beard.getPath());
        float scale = canvas.getWidth() / 300f;
        // Worked numbers: beard width is 2/3 of 100 = 66.7, and centring it leaves (100 - 66.7) /
        // 2 = 16.7 = 50/3 on each side. Its top is 120 + 120 * 9/16 = 187.5, written here as 60 *
        // 9/8.
        assertEquals((100 + 50 / 3f) * scale, beard.getLeft(), 2);
        assertEquals(200 / 3f * scale, beard.layGroup.getWidth(), 2);
        assertEquals((120 + 60 * 9 / 8f) * canvas.getHeight() / 400f, beard.getTop(), 2);

        // A tie is as wide and as far in as the beard, from a sixth of the face height below it.
        activity.findViewById(R.id.stickerlayout).setVisibility(View.VISIBLE);
        RecyclerView categories = activity.findViewById(R.id.stickercategoryrecycleview);
        // Category 8 may sit outside the visible list, so it is scrolled to and found by adapter
        // position rather than by child index.
        categories.scrollToPosition(8);
        TestSupport.waitFor(() -> categories.findViewHolderForAdapterPosition(8) != null);
        categories.findViewHolderForAdapterPosition(8).itemView.findViewById(R.id.mainLyt).performClick();
        tapItem(R.id.stickerrecycleview, 0, R.id.hair_styleImage);
        ImageSticker tie = waitForSticker(3);
        assertEquals("4Addons/tie/1.png", tie.getPath());
        assertEquals((100 + 50 / 3f) * scale, tie.getLeft(), 2);
        assertEquals(200 / 3f * scale, tie.layGroup.getWidth(), 2);
        // Worked numbers: face bottom 240 plus 120 / 6 = 20 gives a tie top at photo y 260.
        assertEquals((120 + 120 + 60 / 3f) * canvas.getHeight() / 400f, tie.getTop(), 2);
    }

    @Test
    public void withoutAFaceOneStickerIsAddedUnplaced() throws IOException {
        openEditor(Const.STICKER_TYPE_HAIR, false);
        tapItem(R.id.stickerrecycleview, 1, R.id.hair_styleImage);
        ImageSticker sticker = waitForSticker(1);
        // With no face, an nf toast appears, yet the sticker for item 1 (curly/2) is still added.
        assertEquals(activity.getString(R.string.nf), ShadowToast.getTextOfLatestToast());
        assertEquals("2Stickers/curly/2.png", sticker.getPath());
        // Two children are the photo layer plus exactly one sticker.
        assertEquals(2, canvas.getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.stickerlayout).getVisibility());
    }

    @Test
    public void controlsActOnTheSelectedSticker() throws IOException {
        openEditor(Const.STICKER_TYPE_HAIR, false);
        tapItem(R.id.stickerrecycleview, 0, R.id.hair_styleImage);
        ImageSticker sticker = waitForSticker(1);

        activity.findViewById(R.id.flipHorizontal).performClick();
        activity.findViewById(R.id.flipVertical).performClick();
        View image = sticker.layGroup.getChildAt(0);
        // Each flip mirrors the inner image by setting its scale to -1 on that axis.
        assertEquals(-1f, image.getScaleX(), 0);
        assertEquals(-1f, image.getScaleY(), 0);

        activity.findViewById(R.id.stickOpacity).performClick();
        SeekBar seekBar = findSeekBar(activity.findViewById(R.id.opacity_seekbar_layout));
        // Opacity starts at full, 255. Setting it to 51 gives 51 / 255 = 0.2.
        assertEquals(255, seekBar.getProgress());
        seekBar.setProgress(51);
        assertEquals(0.2f, sticker.getOpacity(), 0.01f);

        activity.findViewById(R.id.stickColor).performClick();
        RecyclerView colors = activity.findViewById(R.id.colorRecyclerView);
        assertEquals(View.VISIBLE, colors.getVisibility());
        tapItem(R.id.colorRecyclerView, 1, R.id.color_tv);
        // Colour list item 1 gives #FF8000.
        assertEquals("#FF8000", sticker.getsColor());

        // The item list swaps the selected sticker's image in place.
        tapItem(R.id.recyclerView, 2, R.id.hair_styleImage);
        assertEquals("2Stickers/curly/3.png", sticker.getPath());
        assertEquals(2, canvas.getChildCount());

        // A second sticker from the add button, then a tap on the first selects it again.
        activity.findViewById(R.id.stickAdd).performClick();
        // The add button copies the selected sticker's current image, curly/3.
        ImageSticker added = waitForSticker(2);
        assertEquals("2Stickers/curly/3.png", added.getPath());
        // A tap inside the first sticker at (40, 40) selects it again, so the next flip acts on it
        // alone.
        tap(sticker, 40, 40);
        activity.findViewById(R.id.flipHorizontal).performClick();
        assertEquals(1f, image.getScaleX(), 0);
        // Flipping twice brings the first sticker back to 1, and the added sticker, never flipped,
        // stays at 1.
        assertEquals(1f, added.layGroup.getChildAt(0).getScaleX(), 0);
    }

    /**
     * Depth-first search that returns the first SeekBar under view, or null if there is none.
     */
    private static SeekBar findSeekBar(View view) {
        if (view instanceof SeekBar)
            return (SeekBar) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                SeekBar found = findSeekBar(group.getChildAt(i));
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /**
     * After the last sticker is deleted, the item list places a new selected sticker that a tap
     * selects again.
     */
    @Test
    public void itemListAddsAStickerWhenNoneIsSelected() throws IOException {
        openEditor(Const.STICKER_TYPE_HAIR, false);
        tapItem(R.id.stickerrecycleview, 0, R.id.hair_styleImage);
        ImageSticker sticker = waitForSticker(1);
        // A tap at (2, 2), near the top-left corner, deletes the sticker, leaving only the photo
        // layer.
        tap(sticker, 2, 2);
        assertEquals(1, canvas.getChildCount());

        tapItem(R.id.recyclerView, 1, R.id.hair_styleImage);
        // The new sticker goes to index 1 and is selected, as the vertical flip acting on it
        // shows.
        ImageSticker placed = waitForSticker(1);
        assertEquals("2Stickers/curly/2.png", placed.getPath());
        activity.findViewById(R.id.flipVertical).performClick();
        assertEquals(-1f, placed.layGroup.getChildAt(0).getScaleY(), 0);

        activity.findViewById(R.id.stickAdd).performClick();
        ImageSticker added = waitForSticker(2);
        assertEquals("2Stickers/curly/2.png", added.getPath());
        tap(placed, 40, 40);
        activity.findViewById(R.id.flipVertical).performClick();
        assertEquals(1f, placed.layGroup.getChildAt(0).getScaleY(), 0);
    }

    @Test
    public void doneReturnsThePhotoWithTheSticker() throws IOException {
        openEditor(Const.STICKER_TYPE_HAIR, true);
        tapItem(R.id.stickerrecycleview, 0, R.id.hair_styleImage);
        ImageSticker sticker = waitForSticker(1);
        activity.findViewById(R.id.stickdone).performClick();
        TestSupport.waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String path = shadowOf(activity).getResultIntent().getStringExtra("myResult22");
        // The result is decoded from the file path returned under myResult22.
        Bitmap result = BitmapFactory.decodeFile(path);
        assertEquals(canvas.getWidth(), result.getWidth());
        assertEquals(canvas.getHeight(), result.getHeight());
        // The pixel near the bottom-left corner belongs to the blue photo and is not covered by
        // the sticker.
        assertEquals(Color.BLUE, result.getPixel(2, result.getHeight() - 3));
        // Samples the sticker's horizontal centre, 3 px above its bottom, in canvas coordinates.
        // The result has the canvas's size, so these coordinates match.
        int stickerPixel = result.getPixel(sticker.getLeft() + sticker.getWidth() / 2, sticker.getTop() + sticker.getHeight() - 3);
        assertNotEquals(Color.BLUE, stickerPixel);
        // Neither blue nor skin tone, so the sticker is drawn over the photo in the output.
        assertNotEquals(SKIN, stickerPixel);
    }

    @Test
    public void exitAsksOnlyOnceStickersArePlaced() throws IOException {
        openEditor(Const.STICKER_TYPE_HAIR, false);
        tapItem(R.id.stickerrecycleview, 0, R.id.hair_styleImage);
        waitForSticker(1);
        activity.findViewById(R.id.exit).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.discard_msg), shadowOf(dialog).getMessage());
        // While stickers are placed, exit shows the discard_msg dialog and does not finish until
        // the positive button is pressed.
        assertFalse(activity.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(activity::isFinishing);

        openEditor(Const.STICKER_TYPE_HAIR, false);
        // A fresh editor with no stickers finishes on back straight away, without asking.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
