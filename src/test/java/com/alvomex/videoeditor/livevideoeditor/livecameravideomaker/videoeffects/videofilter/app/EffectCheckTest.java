/*
 * Drives the effect-check screen through its three outcomes: it fetches an effect video from the
 * content server into the album, it fails to fetch one, or it reuses an album copy already there.
 * Each test first fills the served root and the album, then opens the screen with check(). The
 * screen's "vpath" extra points at the server's copy of EFFECT. A picker result can only be
 * delivered after started(PickerActivity.class) has returned the picker intent, because
 * receiveResult needs that intent.
 */
package com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lassi.data.media.MiMedia;
import com.lassi.presentation.builder.PickerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

public class EffectCheckTest extends Screens {
    /**
     * Path relative to the served root. Its last segment, light_5.mp4, is the name the album copy
     * is expected to have.
     */
    private static final String EFFECT = "LightEffect/LightV/light_5.mp4";

    /**
     * Reads server.baseUrl(), so serve must have run before this is called.
     */
    private EffectCheck check() {
        Intent intent = new Intent(app, EffectCheck.class).putExtra("vpath", server.baseUrl() + EFFECT);
        return Robolectric.buildActivity(EffectCheck.class, intent).setup().get();
    }

    @Test
    public void theEffectIsDownloadedWhenTheAlbumLacksIt() throws Exception {
        // 50 000 random bytes, seeded with 5 so every run is the same, let a byte-for-byte compare
        // tell the downloaded copy from any other file.
        byte[] video = new byte[50_000];
        new java.util.Random(5).nextBytes(video);
        write(temp.getRoot() + "/" + EFFECT, video);
        // A different effect already sits in the album, so the download must happen because
        // light_5.mp4 is missing, not because the album is empty.
        write(album() + "light_1.mp4", new byte[]{1});
        serve(temp.getRoot());
        check();
        started(PickerActivity.class);
        assertArrayEquals(video, Files.readAllBytes(Paths.get(album(), "light_5.mp4")));
    }

    @Test
    public void aFailedDownloadClosesTheScreenAndKeepsNoFile() throws Exception {
        // Nothing is written under the root, so the request for EFFECT cannot be served.
        serve(temp.getRoot());
        EffectCheck check = check();
        // Waits for either outcome. It uses peek so that any started intent is left for the
        // assertion below to consume.
        waitUntil(() -> check.isFinishing() || shadowOf(app).peekNextStartedActivity() != null);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(check.isFinishing());
        // No partial download may remain under the effect's name.
        assertFalse(new File(album(), "light_5.mp4").exists());
    }

    @Test
    public void theAlbumsCopyIsUsed_andThePickedVideoGoesToJoinVideoWithIt() throws Exception {
        // The served root holds no EFFECT, so the flow can only go on with this album copy.
        write(album() + "light_5.mp4", "local".getBytes());
        serve(temp.getRoot());
        EffectCheck check = check();
        Intent picker = started(PickerActivity.class);
        // The content is still "local", which shows nothing overwrote the album copy.
        assertEquals("local", Files.readString(Paths.get(album(), "light_5.mp4")));
        ArrayList<MiMedia> picked = new ArrayList<>();
        picked.add(new MiMedia("/sdcard/DCIM/clip.mp4"));
        // Answers the picker as if one clip had been chosen, listed under "selected_media".
        shadowOf(check).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("selected_media", picked));
        Intent join = started(JoinVideo.class);
        // "media" carries the picked clip and "Emedia" the effect's album path.
        assertEquals("/sdcard/DCIM/clip.mp4", join.getStringExtra("media"));
        assertEquals(album() + "light_5.mp4", join.getStringExtra("Emedia"));
        assertTrue(check.isFinishing());
    }

    @Test
    public void nothingPickedFinishesWithAToast() throws Exception {
        write(album() + "light_5.mp4", "local".getBytes());
        serve(temp.getRoot());
        EffectCheck check = check();
        // A cancelled result with no data intent.
        shadowOf(check).receiveResult(started(PickerActivity.class), Activity.RESULT_CANCELED, null);
        assertTrue(check.isFinishing());
        assertEquals("Noting Selected", ShadowToast.getTextOfLatestToast());
    }
}
