/*
 * Binds one row in each of two adapters. An AdpGPU effect row must hide its selection marker, and
 * an ADPAudio row must show only the file name from its path.
 */
package com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.app.Adpters;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;

import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.app.AdpModel.FilterModel;
import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.app.Screens;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class AdaptersTest extends Screens {

    @Test
    public void anEffectRowHidesItsSelectionMarker() {
        AdpGPU adapter = new AdpGPU(app);
        adapter.addAll(new ArrayList<>(List.of(new FilterModel("ic_update", true))));
        // createViewHolder and bindViewHolder run the adapter's own create and bind steps, so the
        // row is built as a list would build it.
        AdpGPU.MyView row = adapter.createViewHolder(new FrameLayout(app), 0);
        adapter.bindViewHolder(row, 0);
        assertEquals(View.GONE, row.iv_selected.getVisibility());
    }

    @Test
    public void anAudioRowShowsTheFilesName() {
        ADPAudio adapter = new ADPAudio(app);
        adapter.addAll(new ArrayList<>(List.of("/storage/music/myaudio.aac")));
        ADPAudio.MyView row = adapter.createViewHolder(new FrameLayout(app), 0);
        adapter.bindViewHolder(row, 0);
        assertEquals("myaudio.aac", row.txt_aname.getText().toString());
    }
}
