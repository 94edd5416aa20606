/*
 * Shows the picture whose path is in picturePath and chains edits through it: showPicture sets the
 * path and decodes it into pictureView, each editor button starts StickerOperationActivity for a
 * result with that path, and a successful result passes the returned path back through
 * showPicture. Save reads the same field, so every edit and the save work on the latest edited
 * file rather than the first cropped one.
 */
package com.valvotra.marshmelloeditor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.valvotra.marshmelloeditor.R;
import com.valvotra.marshmelloeditor.utils.Const;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Edit hub for the cropped picture in the "picture" extra. Hair and add-on buttons open the
 * sticker editor on the current picture, whose result becomes the current picture; save hands it
 * to SaveActivity.
 */
public class MainActivity extends Activity implements View.OnClickListener {
    /**
     * Checked in onActivityResult, so results with any other request code are ignored.
     */
    private static final int STICKER_REQ_CODE = 102;
    /**
     * Set only by showPicture and read by openEditor and savePicture.
     */
    String picturePath;
    ImageView pictureView;

    /**
     * Decodes a sticker from its asset path, such as "2Stickers/short/1.png"; null when it can't
     * be read.
     */
    public static Bitmap getbitmapfromsticker(Context context, String path) {
        // try-with-resources closes the asset stream after decoding and also when open or decode
        // throws.
        try (InputStream stream = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(stream);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        pictureView = findViewById(R.id.picture);
        findViewById(R.id.hair).setOnClickListener(this);
        findViewById(R.id.addon).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);
        // The extra is a file path here, not a Uri, because showPicture reads it with decodeFile.
        showPicture(getIntent().getStringExtra("picture"));
    }

    private void showPicture(String path) {
        picturePath = path;
        // decodeFile reads the whole file at full size; it returns null for an undecodable file,
        // which leaves the view empty.
        pictureView.setImageBitmap(BitmapFactory.decodeFile(path));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.hair:
                openEditor(Const.STICKER_TYPE_HAIR);
                break;
            case R.id.addon:
                openEditor(Const.STICKER_TYPE_ADDON);
                break;
            case R.id.save:
                savePicture();
                break;
        }
    }

    /**
     * Sends the path, not the bitmap; the editor's answer arrives in onActivityResult under
     * STICKER_REQ_CODE.
     */
    private void openEditor(int stickerType) {
        Intent intent = new Intent(this, StickerOperationActivity.class);
        intent.putExtra("imagePath", picturePath);
        intent.putExtra("stickerType", stickerType);
        startActivityForResult(intent, STICKER_REQ_CODE);
    }

    /**
     * Copies the picture to files/Saved, the folder the share action's FileProvider serves, and
     * opens SaveActivity on the copy.
     */
    private void savePicture() {
        File savedDir = new File(getFilesDir(), "Saved");
        // The copy keeps the picture's file name, so saving the same picture again overwrites the
        // earlier copy, as FileOutputStream truncates an existing file.
        File saved = new File(savedDir, new File(picturePath).getName());
        // The folder must exist before FileOutputStream opens the copy; mkdirs returns false when
        // it already exists, which is ignored.
        savedDir.mkdirs();
        try (InputStream in = new FileInputStream(picturePath); OutputStream out = new FileOutputStream(saved)) {
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at the end of the file, which ends the loop, and only the bytes read
            // are written, so a 20000-byte file goes out as 8192, 8192 and 3616 bytes.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            Log.e("MainActivity", "Could not save " + picturePath, e);
            // After a failed copy SaveActivity is not opened and the hub stays on screen.
            return;
        }
        Intent intent = new Intent(this, SaveActivity.class);
        intent.putExtra("path", saved.getAbsolutePath());
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled editor or a result without data keeps the current picture.
        if (requestCode == STICKER_REQ_CODE && resultCode == RESULT_OK && data != null) {
            // The returned path becomes picturePath, so the next edit or save starts from the
            // edited file.
            showPicture(data.getStringExtra("myResult22"));
        }
    }
}
