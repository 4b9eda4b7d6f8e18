/*
 * The pick button asks any app that serves images for one, with request code 1. onActivityResult
 * then decodes the returned content, writes it as a PNG named profile.png in the private imageDir
 * and starts One. The My photos button opens PhotoActivity directly.
 */
package com.BraviRex.AirplanePhoto;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Home screen. It picks the photo to cut out from the gallery, stores it as profile.png in the
 * app's imageDir, where One reads it, and opens One; it also opens My photos.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        findViewById(R.id.btnPick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, 1);
            }
        });
        findViewById(R.id.btnMyPhotos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SplashActivity.this, PhotoActivity.class));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one without a content URI, returns quietly and leaves any earlier
        // profile.png in place.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // getDir creates imageDir when it is absent. Each pick overwrites the same profile.png.
        File profile = new File(new ContextWrapper(getApplicationContext()).getDir("imageDir", Context.MODE_PRIVATE), "profile.png");
        try {
            Bitmap picked = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
            FileOutputStream out = new FileOutputStream(profile);
            // PNG is lossless, so the quality value of 100 has no effect here.
            picked.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            // One starts only after the stream is closed, so it reads the complete file.
            startActivity(new Intent(this, One.class));
        } catch (IOException e) {
            Log.e("TAG", "picked photo not stored", e);
        }
    }
}
