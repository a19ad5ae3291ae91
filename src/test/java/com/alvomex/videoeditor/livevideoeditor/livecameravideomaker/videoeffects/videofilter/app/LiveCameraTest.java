/*
 * Follows the live camera path from the home screen. It checks that the effect pack is unpacked
 * into the cache and counted once in preferences, and that a recording lands in the album and
 * opens in the viewer. Both tests grant camera and audio permission first, so the tap goes
 * straight on.
 */
package com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.VideoView;

import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.Basic.Tills.ChangeConstants;
import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.Basic.Tills.Utils;
import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

public class LiveCameraTest extends Screens {

    @Test
    public void theEffectPackIsCopiedUnzippedAndCountedOnce() throws Exception {
        // Clears any pack an earlier test left in the cache. The file is deleted before its folder
        // because File.delete removes only empty folders.
        for (String stale : new String[]{"TFC_FX/light_0.data", "TFC_FX", "TFC_FX.zip"}) {
            new File(cache() + stale).delete();
        }
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        HomeTFC home = Robolectric.buildActivity(HomeTFC.class).setup().get();
        click(home, R.id.ll_live_camera);
        // file_total_count reaching 1 marks the pack as copied and unpacked.
        waitUntil(() -> Utils.getPref(app, "file_total_count", 0) == 1);
        File data = new File(cache() + "TFC_FX/light_0.data");
        assertTrue(data.exists());
        // The zip is gone once it has been unpacked.
        assertFalse(new File(cache() + "TFC_FX.zip").exists());

        // Changes the unpacked file so that a second unzip would show up as lost content.
        Files.writeString(data.toPath(), "kept");
        // A second tap on the same screen counts the pack afresh.
        click(home, R.id.ll_live_camera);
        // Runs the looper, gives other threads real time, and runs it again, so any second copy
        // would have finished before the checks.
        run(Duration.ofSeconds(2));
        Thread.sleep(500);
        run(Duration.ofSeconds(2));
        assertEquals("kept", Files.readString(data.toPath()));
        // The count is still 1, not 2, and the file kept its changed content.
        assertEquals(1, Utils.getPref(app, "file_total_count", 0));
    }

    @Test
    public void recordingGoesIntoTheAlbumAndOpensInTheViewer() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        click(Robolectric.buildActivity(HomeTFC.class).setup().get(), R.id.ll_live_camera);
        CameraAct camera = next(CameraAct.class);
        // The first press starts recording.
        click(camera, R.id.btn_record);
        ShadowMediaRecorder recorder = shadowOf(camera.recorder);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        String path = recorder.getOutputPath();
        // The output goes into the album under a TFC_FX_ prefix with an .mp4 suffix.
        assertTrue(path, path.startsWith(ChangeConstants.getDirPath(app) + "TFC_FX_") && path.endsWith(".mp4"));
        // The second press stops recording and releases the recorder.
        click(camera, R.id.btn_record);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        VideoViewer viewer = next(VideoViewer.class);
        ShadowVideoView video = shadowOf((VideoView) viewer.findViewById(R.id.videoView));
        assertEquals(path, video.getVideoPath());
        // The viewer is handed the recorded path and starts playing it.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }
}
