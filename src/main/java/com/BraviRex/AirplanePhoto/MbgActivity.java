/*
 * Shows the three backgrounds of one category in a three-column grid. A tap puts the chosen
 * drawable on Two's static effectImage and closes this screen, so that view must already exist
 * when this screen opens.
 */
package com.BraviRex.AirplanePhoto;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import unnamed.StickerAdapter;

/**
 * Background picker. EXTRA_SESSION_ID (1 to 4) names the category; the chosen background shows
 * on Two.effectImage, behind the photo.
 */
public class MbgActivity extends Activity {

    /**
     * Row i holds category i + 1, and each row has three drawables, one per grid column.
     */
    int[][] backgrounds = {
            {R.drawable.bg1_1, R.drawable.bg1_2, R.drawable.bg1_3},
            {R.drawable.bg2_1, R.drawable.bg2_2, R.drawable.bg2_3},
            {R.drawable.bg3_1, R.drawable.bg3_2, R.drawable.bg3_3},
            {R.drawable.bg4_1, R.drawable.bg4_2, R.drawable.bg4_3}};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recycle);
        ((TextView) findViewById(R.id.txtTitle)).setText("Backgrounds");
        findViewById(R.id.imgBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The extra defaults to 1, so an intent without it shows the first row. It must lie in 1
        // to 4: with 3 the grid shows backgrounds[2].
        StickerAdapter adapter = new StickerAdapter(backgrounds[getIntent().getIntExtra("EXTRA_SESSION_ID", 1) - 1]);
        adapter.setOnItemClickListener(new StickerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int resId) {
                // The drawable id reaches Two directly through its static view, so nothing is
                // returned to the caller as a result.
                Two.effectImage.setImageResource(resId);
                finish();
            }
        });
        RecyclerView backgroundList = (RecyclerView) findViewById(R.id.recyclerview);
        backgroundList.setLayoutManager(new GridLayoutManager(this, 3));
        backgroundList.setAdapter(adapter);
    }
}
