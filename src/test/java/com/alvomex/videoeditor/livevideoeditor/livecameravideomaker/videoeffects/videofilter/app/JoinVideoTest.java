/*
 * Runs the join screen on real videos made by the ffmpeg and ffprobe command-line tools, which
 * must be on the path. open() passes a picked video under "media" and a 3 s effect under "Emedia".
 * A 3 s video goes straight to cropping, while a 15 s one first needs a cut range chosen on the
 * range seek bar. cropAndJoin answers the crop screen and returns the file handed to the viewer.
 * The preview test fires the VideoView's prepared listener by hand to check that playback loops
 * inside the chosen range.
 */
package com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.TextView;
import android.widget.VideoView;

import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.R;

import org.florescu.android.rangeseekbar.RangeSeekBar;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

/** JoinVideo's commands run through Debian's ffmpeg on videos the tests make with it. */
public class JoinVideoTest extends Screens {

    /** A grey video of the given seconds whose brightness is 16 times the time in seconds. */
    private static File video(String path, int seconds) throws Exception {
        // The lavfi colour source gives a 64x64 clip at 10 frames a second. geq sets luma to T*16,
        // so a frame at 3 s has luma 48, which the cut test reads back.
        exec("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "color=c=black:s=64x64:r=10:d=" + seconds,
                "-vf", "geq=lum='T*16':cb=128:cr=128", "-pix_fmt", "yuv420p", path);
        return new File(path);
    }

    private static String exec(String... command) throws Exception {
        // Stderr is merged into the output so ffmpeg's errors are captured too.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes());
        // The output is the assertion message, so a failed command shows its own error text.
        assertEquals(output, 0, process.waitFor());
        return output;
    }

    private ActivityController<JoinVideo> open(File media) throws Exception {
        Intent intent = new Intent(app, JoinVideo.class).putExtra("media", media.getPath())
                .putExtra("Emedia", video(album() + "light_1.mp4", 3).getPath());
        return Robolectric.buildActivity(JoinVideo.class, intent).setup();
    }

    private JoinVideo join(File media) throws Exception {
        return open(media).get();
    }

    /** A 15 s video, whose length the player's stand-in also knows. */
    private File longVideo() throws Exception {
        File media = video(album() + "long.mp4", 15);
        // Registers 15000 ms for this file's data source, so the metadata retriever reports the
        // file's real length.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, Uri.parse(media.getPath())),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "15000");
        return media;
    }

    /** Answers the Crop screen JoinVideo opens, and waits for the viewer of the joined video. */
    private File cropAndJoin(JoinVideo join) {
        Intent crop = started(Crop.class);
        // The crop screen receives a non-empty frame image to crop.
        assertTrue(new File(crop.getStringExtra("image_uri")).length() > 0);
        // Returns the crop answer under "cropp_path", which the screen then uses to join.
        shadowOf(join).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("cropp_path", "64:64:0:0"));
        // The viewer's "videoPlay" extra names the joined file.
        return new File(started(VideoViewer.class).getStringExtra("videoPlay"));
    }

    @Test
    public void aShortVideoIsCroppedAndJoinedIntoANewFile() throws Exception {
        File joined = cropAndJoin(join(video(album() + "clip.mp4", 3)));
        assertTrue(joined.length() > 0);
    }

    @Test
    public void aLongVideoKeepsToTheRangeRule_andTheCutIsWhatIsCropped() throws Exception {
        JoinVideo join = join(longVideo());
        // A video path on the view shows the screen has loaded the long video.
        waitUntil(() -> shadowOf((VideoView) join.findViewById(R.id.videoView)).getVideoPath() != null);
        RangeSeekBar<Integer> bar = join.findViewById(R.id.rangeSeekBar);
        // Sets the bar to span the video's 15 seconds.
        bar.setRangeValues(0, 15);
        TextView message = join.findViewById(R.id.txt_msg);
        // Each of these three ranges must be refused: the whole 15 s, 1 s and 0 s. The colour is
        // reset to white before each click so that red can only come from that click.
        for (int[] range : new int[][]{{0, 15}, {4, 5}, {4, 4}}) {
            message.setTextColor(Color.WHITE);
            bar.setSelectedMinValue(range[0]);
            bar.setSelectedMaxValue(range[1]);
            click(join, R.id.ll_cut_video);
            assertEquals(app.getColor(R.color.red), message.getCurrentTextColor());
        }
        run(Duration.ofSeconds(3));
        // Even after 3 s, a refused cut has started no crop screen.
        assertNull(shadowOf(app).getNextStartedActivity());

        // 3 s to 9 s is a 6 s cut, which the screen accepts.
        bar.setSelectedMinValue(3);
        bar.setSelectedMaxValue(9);
        click(join, R.id.ll_cut_video);
        cropAndJoin(join);
        String seconds = exec("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", join.CropMedia);
        // The cropped cut must last 6 s, give or take 0.3 s.
        assertEquals(6.0, Double.parseDouble(seconds.trim()), 0.3);
        // The first byte of raw yuv420p output is the top-left luma of the first frame.
        Process frame = new ProcessBuilder("ffmpeg", "-v", "error", "-i", join.CropMedia, "-vframes", "1",
                "-f", "rawvideo", "-pix_fmt", "yuv420p", "-").start();
        // A cut starting at 3 s starts at luma 3*16 = 48. The tolerance of 6 allows for encoding.
        assertEquals(3 * 16, frame.getInputStream().read(), 6);
    }

    @Test
    public void thePreviewLoopsInTheRange_untilTheScreenCloses() throws Exception {
        File media = longVideo();
        ActivityController<JoinVideo> controller = open(media);
        VideoView view = controller.get().findViewById(R.id.videoView);
        waitUntil(() -> shadowOf(view).getVideoPath() != null);
        // Gives the player a 15000 ms duration so it can prepare.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(media.getPath()), new ShadowMediaPlayer.MediaInfo(15000, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(media.getPath());
        player.prepare();
        // Prepared when it opens, and again when the screen comes back.
        shadowOf(view).getOnPreparedListener().onPrepared(player);
        shadowOf(view).getOnPreparedListener().onPrepared(player);
        RangeSeekBar<Integer> bar = controller.get().findViewById(R.id.rangeSeekBar);
        bar.setSelectedMinValue(3);
        bar.setSelectedMaxValue(9);
        // Seeks past the range end of 9 s. After 1 s the screen is expected to have moved back to
        // the range start, 3000 ms.
        view.seekTo(10_000);
        run(Duration.ofSeconds(1));
        assertEquals(3000, view.getCurrentPosition());

        // Once the screen is destroyed, the same seek stays at 10 000 ms even after 3 s, so the
        // looping stops with the screen.
        controller.pause().stop().destroy();
        view.seekTo(10_000);
        run(Duration.ofSeconds(3));
        assertEquals(10_000, view.getCurrentPosition());
    }
}
