/*
 * Decodes the file at the path the application object holds and shows it; the back button closes
 * the screen.
 */
package com.BraviRex.AirplanePhoto;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows the saved photo chosen in My photos, whose path ApplicationManager holds.
 */
public class Result extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.result);
        // The path must be set before this screen starts. It is read only here, so a later change
        // shows only on the next start.
        String path = ((ApplicationManager) getApplication()).getImagePath();
        ((ImageView) findViewById(R.id.image)).setImageBitmap(BitmapFactory.decodeFile(path));
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
