/*
 * Crop screen that loads the picture named by the "picture" extra into a free-form crop view and
 * lets the user rotate it. On save it writes the cropped result to the app's private Images
 * folder, then opens MainActivity with that file's path. onCreate loads the bitmap, records the
 * file extension through Const and clears earlier files from that folder. Saving may first show a
 * preloaded interstitial ad, and the crop only starts after the ad closes. Cropping, scaling and
 * the file write run in an AsyncTask while a loading dialog is shown.
 */
package com.valvotra.marshmelloeditor.activity;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.valvotra.marshmelloeditor.R;
import com.valvotra.marshmelloeditor.utils.Ads;
import com.valvotra.marshmelloeditor.utils.CDialog;
import com.valvotra.marshmelloeditor.utils.Const;
import com.valvotra.marshmelloeditor.utils.ImageUtils;
import com.valvotra.marshmelloeditor.utils.InterstitalClosed;
import com.isseiaoki.simplecropview.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class StartCropActivity extends AppCompatActivity implements View.OnClickListener {
    public CropImageView mCropView;
    Bundle extras;
    RelativeLayout exitLayout;
    RelativeLayout headerLayout;
    RelativeLayout saveLayout;
    String savedPicturePath;
    RelativeLayout cropLayout;
    RelativeLayout progressLayout;
    ProgressBar progressBar;
    RelativeLayout rotateLayout;
    Uri pictureUri;

    /**
     * doInBackground crops and scales the bitmap, saves it and stores the path in
     * savedPicturePath. onPostExecute then reads that path on the UI thread to start MainActivity
     * and finish this screen.
     */
    private void CropImageNow() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... voids) {
                savedPicturePath = saveImageToInternalStorage(
                        getApplicationContext(),
                        ImageUtils.getInstant(getApplicationContext())
                                .getScaledBitmap(mCropView.getCroppedBitmap()))
                        .toString();
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                CDialog.hideLoading();
                Intent intent = new Intent(StartCropActivity.this, MainActivity.class);
                intent.putExtra("picture", savedPicturePath);
                StartCropActivity.this.startActivity(intent);
                Log.d("V1_Original : ", " : " + savedPicturePath);
                StartCropActivity.this.finish();
                // MainActivity gets no enter animation, and this screen leaves with slide_out, as
                // in onBackPressed.
                StartCropActivity.this.overridePendingTransition(0, R.anim.slide_out);
            }


            @Override
            public void onPreExecute() {
                super.onPreExecute();
                CDialog.showLoading(StartCropActivity.this);
            }
        }.execute();

    }

    /**
     * getDir("Images") in saveImageToInternalStorage creates a folder named app_Images in the
     * app's data directory, which is the parent of getFilesDir. This method deletes that folder's
     * direct entries so older crops do not pile up, and it ignores the result of each delete.
     */
    private void deleteAllFile() {
        File file = getApplicationContext().getFilesDir().getParentFile();
        if (file.isDirectory()) {
            String[] files = file.list();
            for (String name : files) {
                if (name.equals("app_Images")) {
                    File imagesDir = new File(file.getAbsolutePath() + "/app_Images");
                    if (imagesDir.isDirectory()) {
                        for (String imageName : imagesDir.list()) {
                            new File(imagesDir, imageName).delete();
                        }
                    }
                }
            }
        }
    }

    private Bitmap loadImageFromStorage(Uri uri) throws IOException {
        return ImageUtils.getInstant(getApplicationContext()).getCompressedBitmap(uri);
    }

    public static Uri saveImageToInternalStorage(Context context, Bitmap bitmapImage) {
        File directory = new ContextWrapper(context).getDir("Images", Context.MODE_PRIVATE);
        // The current time in milliseconds keeps file names distinct between saves; the extension
        // comes from Const.fileExt, which onCreate sets from the source picture.
        File imageFile = new File(directory, "snap_crop" + System.currentTimeMillis() + Const.fileExt);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(imageFile);
            // Always encoded as PNG, a lossless format that ignores the quality argument.
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Builds the URI from the bare absolute path with no file scheme, so its toString is just
        // the path that is passed on to MainActivity.
        return Uri.parse(imageFile.getAbsolutePath());
    }

    private void showInterstital() {
        // When an ad is ready, the crop waits until the ad closes and the next ad is then
        // requested; without a loaded ad, the crop starts at once.
        if (Ads.isInterstitalLoaded()) {
            Ads.showInterstital(this, new InterstitalClosed() {
                @Override
                public void onClosed() {
                    CropImageNow();
                    Ads.loadInterstitalAd(StartCropActivity.this);
                }
            });
        } else {
            CropImageNow();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, R.anim.slide_out);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.rel_save: {
                showInterstital();
                break;
            }
            case R.id.exit:
                onBackPressed();
                break;
            case R.id.rel_rotate: {
                // Each tap turns the image a further 90 degrees.
                mCropView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_fragment);

        progressBar = findViewById(R.id.progresbar);
        progressLayout = findViewById(R.id.progressrel);
        headerLayout = findViewById(R.id.headerLayout);
        saveLayout = findViewById(R.id.rel_save);
        rotateLayout = findViewById(R.id.rel_rotate);
        cropLayout = findViewById(R.id.crop_rel);
        mCropView = findViewById(R.id.cropImageView);

        saveLayout.setOnClickListener(this);
        rotateLayout.setOnClickListener(this);
        cropLayout.setVisibility(View.GONE);
        headerLayout.setVisibility(View.VISIBLE);
        exitLayout = findViewById(R.id.exit);
        exitLayout.setOnClickListener(this);

        mCropView.setCropMode(CropImageView.CropMode.FREE);
        extras = getIntent().getExtras();
        if (extras != null) {
            // Without extras nothing is loaded into the crop view; if the picture cannot be read,
            // a toast is shown and the screen closes.
            pictureUri = Uri.parse(extras.getString("picture"));

            try {
                mCropView.setImageBitmap(loadImageFromStorage(pictureUri));
                Const.setFileExtension(this, pictureUri);
                // Runs only after the new picture has loaded into memory, so crops left from
                // earlier sessions are removed before a new one is saved.
                deleteAllFile();
            } catch (IOException exception) {
                Toast.makeText(this, getString(R.string.no_image), Toast.LENGTH_SHORT).show();
                finish();
            }
        }

        // Preloads an interstitial so one may be ready by the time save is tapped.
        Ads.loadInterstitalAd(this);
    }

}
