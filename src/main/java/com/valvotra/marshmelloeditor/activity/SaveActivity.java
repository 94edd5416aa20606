/*
 * Shows a saved image and lets the user share it or go back to the image picker. The file path
 * arrives as the "path" extra and is decoded once in onCreate. The share handler reuses the same
 * path field, so the file must still exist when share is tapped.
 */
package com.valvotra.marshmelloeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;

import com.valvotra.marshmelloeditor.R;

import java.io.File;

public class SaveActivity extends Activity {
    String filePath;
    Bitmap bitmap;
    Bundle extras;
    ImageView imageView;
    RelativeLayout frameLayout;
    Button shareButton;
    ImageView homeView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);

        imageView = findViewById(R.id.save_img_view);
        shareButton = findViewById(R.id.share);
        homeView = findViewById(R.id.home);

        extras = getIntent().getExtras();
        // Expects the launching intent to carry a "path" extra holding a file path; decodeFile
        // returns null when the file cannot be decoded, which leaves the view empty.
        filePath = extras.getString("path");
        bitmap = BitmapFactory.decodeFile(filePath);
        imageView.setImageBitmap(bitmap);

        findViewById(R.id.save_view_toolbar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                File file = new File(filePath);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                Uri photoURI;
                // From API 22 up the file is exposed through a FileProvider content URI whose
                // authority is the package name plus ".provider", which must match a provider
                // declared for the app; older releases use a plain file URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    photoURI = FileProvider.getUriForFile(SaveActivity.this.getApplicationContext(), getPackageName()+".provider", file);
                } else {
                    photoURI = Uri.fromFile(file);
                }

                intent.putExtra(Intent.EXTRA_STREAM, photoURI);
                // Lets whichever app is picked in the chooser read the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(intent, "Choose an app"));
            }
        });

        homeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent newintent = new Intent(getApplicationContext(), ImgpickerActivity.class);
                // If the picker is already in the back stack, the activities above it, this one
                // included, are cleared instead of a new picker being stacked on top.
                newintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                SaveActivity.this.startActivity(newintent);
            }
        });

        frameLayout = findViewById(R.id.frame_rel);
    }

}
