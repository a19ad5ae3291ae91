/*
 * Shows a fixed "My Video" header, hides the next control and wires back to finish. Playback
 * starts at once.
 */
package com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.app;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.R;

/**
 * Plays the file given under "videoPlay".
 */
public class VideoViewer extends LocalActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_viewer);
        // Registers this screen as the activity LocalActivity's helpers use.
        updateActivity(this);
        ((TextView) findViewById(R.id.header_name)).setText("My Video");
        findViewById(R.id.ll_back).setOnClickListener(v -> finish());
        findViewById(R.id.ll_next).setVisibility(View.INVISIBLE);
        VideoView videoView = findViewById(R.id.videoView);
        videoView.setVideoPath(getIntent().getStringExtra("videoPlay"));
        videoView.start();
    }
}
