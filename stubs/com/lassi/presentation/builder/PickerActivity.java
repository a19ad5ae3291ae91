/* Stand-in for Lassi, which no registry serves: a picker that lists the device's videos from MediaStore. */
package com.lassi.presentation.builder;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lassi.data.media.MiMedia;

import java.util.ArrayList;

/** Lists the videos' paths; a tap returns that one under "selected_media", back returns nothing. */
public class PickerActivity extends Activity {
    static final String EXTRA_MAX_TIME = "max_time";
    static final String EXTRA_TEXT_COLOR = "text_color";
    static final String EXTRA_BAR_COLOR = "bar_color";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView bar = new TextView(this);
        bar.setText("Select video");
        bar.setTextSize(20);
        bar.setPadding(32, 32, 32, 32);
        bar.setTextColor(ContextCompat.getColor(this, getIntent().getIntExtra(EXTRA_TEXT_COLOR, android.R.color.white)));
        bar.setBackgroundColor(ContextCompat.getColor(this, getIntent().getIntExtra(EXTRA_BAR_COLOR, android.R.color.black)));
        ArrayList<String> paths = new ArrayList<>();
        String maxMillis = String.valueOf(getIntent().getIntExtra(EXTRA_MAX_TIME, Integer.MAX_VALUE / 1000) * 1000L);
        try (Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA}, MediaStore.Video.Media.DURATION + " <= ?",
                new String[]{maxMillis}, MediaStore.Video.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
        }
        // Videos appear as a plain list of file paths with no thumbnails, where Lassi shows them
        // as a grid of thumbnails.
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, paths));
        list.setOnItemClickListener((parent, view, position, id) -> {
            ArrayList<MiMedia> selected = new ArrayList<>();
            selected.add(new MiMedia(paths.get(position)));
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("selected_media", selected));
            finish();
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bar);
        root.addView(list);
        setContentView(root);
    }
}
