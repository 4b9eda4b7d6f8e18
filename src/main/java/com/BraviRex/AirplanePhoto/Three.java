/*
 * Shows AppData.photoBitmap, which must be set before this screen starts. On Share it writes that
 * bitmap as a JPEG into the cache and sends it through a chooser. Each share overwrites share.jpg,
 * so the file sent is the current picture.
 */
package com.BraviRex.AirplanePhoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.AppData;

/**
 * Share screen. It shows the canvas that Two captured into AppData.photoBitmap and shares it as
 * an image.
 */
public class Three extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.three);
        ((ImageView) findViewById(R.id.image)).setImageBitmap(AppData.photoBitmap);
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btnShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
    }

    /** Writes the picture where the app's file provider serves it and offers it to other apps. */
    private void share() {
        // The shared folder under the cache must be one of the paths that the provider with
        // authority packageName.fileprovider serves, or getUriForFile throws.
        File folder = new File(getCacheDir(), "shared");
        folder.mkdirs();
        File file = new File(folder, "share.jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            AppData.photoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            Log.e("TAG", "share file not written", e);
            // Without a complete file, nothing is offered for sharing.
            return;
        }
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/*");
        send.putExtra(Intent.EXTRA_STREAM, uri);
        // The flag lets the receiving app read this content URI without the file being made
        // public.
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(send, "Share via"));
    }
}
