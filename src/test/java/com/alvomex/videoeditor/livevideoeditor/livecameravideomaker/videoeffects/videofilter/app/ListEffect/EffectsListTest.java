/*
 * Opens the effect list against the content server. It checks that the ad slot hides, that 42
 * previews are listed newest first, and that tapping a preview opens the effect-check screen with
 * the matching video.
 */
package com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.app.ListEffect;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.R;
import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.app.EffectCheck;
import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.app.Screens;

import org.junit.Test;
import org.robolectric.Robolectric;

public class EffectsListTest extends Screens {

    @Test
    public void fortyTwoPreviewsFromTheServerNewestFirst_aTapOpensItsVideo() throws Exception {
        serve(temp.getRoot());
        EffectsList list = Robolectric.buildActivity(EffectsList.class).setup().get();
        RecyclerView grid = list.findViewById(R.id.recycler_view);
        waitUntil(() -> grid.getChildCount() > 0);
        assertEquals(View.GONE, list.findViewById(R.id.ll_ad).getVisibility());
        assertEquals(42, grid.getAdapter().getItemCount());
        // GifPaths runs from light_41 down to light_0, so index 0 is the newest.
        assertEquals(server.baseUrl() + "LightEffect/Lightgifs/light_41.gif", list.GifPaths.get(0));
        assertEquals(server.baseUrl() + "LightEffect/Lightgifs/light_0.gif", list.GifPaths.get(41));

        // A down event and an up event 50 ms later, both at the centre of the first cell, make up
        // a tap as the grid receives it.
        View first = grid.getChildAt(0);
        float x = first.getX() + first.getWidth() / 2f;
        float y = first.getY() + first.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The first cell, light_41.gif, opens light_41.mp4 under "vpath".
        assertEquals(server.baseUrl() + "LightEffect/LightV/light_41.mp4", started(EffectCheck.class).getStringExtra("vpath"));
    }
}
