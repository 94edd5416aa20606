package com.valvotra.marshmelloeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.valvotra.marshmelloeditor.R;

/**
 * Lets the user pick a photo from the gallery and opens StartCropActivity with its Uri in the
 * "picture" extra.
 */
public class ImgpickerActivity extends Activity {
    private static final int PICK_IMAGE_REQ_CODE = 101;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imgpicker);

        findViewById(R.id.pick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, PICK_IMAGE_REQ_CODE);
            }
        });
    }

    /**
     * A result without an image leaves the user here to pick again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE_REQ_CODE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Intent intent = new Intent(this, StartCropActivity.class);
            intent.putExtra("picture", data.getData().toString());
            startActivity(intent);
        }
    }
}
