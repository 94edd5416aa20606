/*
 * Makes a tapped ImageSticker the activity's current sticker: it hides every sticker's controls,
 * shows this one's, and copies its path and colour into the activity so the colour and item strips
 * re-highlight. All three fields must be set before the first click.
 */
package com.valvotra.marshmelloeditor.activity;

import android.view.View;

import com.valvotra.marshmelloeditor.utils.ImageSticker;

class StickerClickListener implements View.OnClickListener {
    ImageSticker imageSticker;
    StickerOperationActivity.SingleLineAdapter singleLineAdapter;
    StickerOperationActivity stickerActivity;

    @Override
    public void onClick(View v) {
        stickerActivity.disableall();
        imageSticker.visiball();
        stickerActivity.bottomStickerLayout.setVisibility(View.VISIBLE);
        stickerActivity.lastStickerPath = imageSticker.getPath();
        stickerActivity.selectedColor = imageSticker.getsColor();
        stickerActivity.colorAdapter.notifyDataSetChanged();
        stickerActivity.selectedPath = stickerActivity.lastStickerPath;
        singleLineAdapter.notifyDataSetChanged();
        stickerActivity.selectedSticker = imageSticker;
    }
}
