/*
 * Lets the user pick a span of one video, crop it, and blend a second video over it, by chaining
 * FFmpeg commands. One second after onCreate, the first video's length is read. Clips over ten
 * seconds get a range bar so that a 2 to 10 second span can be cut, while shorter clips go
 * straight to frame extraction. Each command runs through execFFmpegBinary, and the shared flagCMD
 * set just before the call picks the next step on success. A cut (3) leads to a frame grab (0),
 * which opens Crop; its result starts the crop (1), which leads to the join (2) and then the
 * viewer.
 */
package com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.app;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.Basic.PlayerView.PlayerControlView;
import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.Basic.Tills.ChangeConstants;
import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.Basic.Tills.Debug;
import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.R;
import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.app.Fragments.BaseFragment;

import java.io.File;

import org.florescu.android.rangeseekbar.RangeSeekBar;

import static com.arthenica.mobileffmpeg.Config.RETURN_CODE_CANCEL;
import static com.arthenica.mobileffmpeg.Config.RETURN_CODE_SUCCESS;

public class JoinVideo extends LocalActivity {

    /**
     * Static, so every instance shares this Handler; it runs both the startup duration check and
     * the preview loop posted through r.
     */
    public static Handler handler = new Handler();
    VideoView videoView;
    /**
     * Playback position saved in onPause and restored in onResume; it starts at 0, so the first
     * resume seeks to the beginning.
     */
    private int stopPosition;
    private Runnable r;
    /**
     * Cropphoto, CropMedia, cutFilePath and VPATHOUT are output paths made once in onCreate;
     * CropSource holds the video the last frame grab read, so the crop command works on that same
     * file.
     */
    String media, Emedia, Cropphoto, CropMedia, VPATHOUT, cutFilePath, CropSource;
    /**
     * flagCMD names the step whose FFmpeg command is running (0 frame grab, 1 crop, 2 join, 3
     * cut), and execFFmpegBinary reads it to choose what follows.
     */
    int bitheight, bitwidth, flagCMD = 0;
    String[] cmd;
    ProgressDialog pdcmd;
    RangeSeekBar rangeSeekBar;
    TextView tvLeft, tvRight, txt_msg, txt_sec;
    /**
     * Video length in whole seconds, set when the player is prepared; it is the range bar's upper
     * bound.
     */
    private int duration;
    LinearLayout ll_back, ll_next, ll_cut_video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.join_video);
        updateActivity(this);
        TAG = "JoinVideo";
        Intent intent = getIntent();
        // Both extras are read without a check; media is the video that gets cut and cropped,
        // Emedia the one blended over it in VideoJoin.
        media = intent.getExtras().getString("media");
        Emedia = intent.getExtras().getString("Emedia");
        Debug.e(TAG, "media::==" + media);
        Debug.e(TAG, "Emedia::==" + Emedia);
        File file1 = new File(Emedia);
        // Appending the current time in milliseconds gives each launch fresh output names.
        Cropphoto = ChangeConstants.getDirPath(getActivity()) + "IMG_CROP" + System.currentTimeMillis() + ".png";
        CropMedia = ChangeConstants.getDirPath(getActivity()) + "CROP" + System.currentTimeMillis() + ".mp4";
        cutFilePath = ChangeConstants.getDirPath(getActivity()) + "CUT" + System.currentTimeMillis() + ".mp4";
        VPATHOUT = ChangeConstants.getDirPath(getActivity()) + "TFC_FX_" + System.currentTimeMillis() + ".mp4";
        final String videoDuration = getVideoDuration(media);
        TextView header_name = findViewById(R.id.header_name);
        header_name.setText("Cutting Video");
        ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ll_cut_video = findViewById(R.id.ll_cut_video);
        ll_next = findViewById(R.id.ll_next);
        // The next button stays hidden; the flow only moves on through the FFmpeg callbacks.
        ll_next.setVisibility(View.INVISIBLE);
        videoView = findViewById(R.id.videoView);
        rangeSeekBar = findViewById(R.id.rangeSeekBar);
        // Disabled until onPrepared sets the range from the real duration.
        rangeSeekBar.setEnabled(false);
        tvLeft = findViewById(R.id.tvLeft);
        tvRight = findViewById(R.id.tvRight);
        txt_msg = findViewById(R.id.txt_msg);
        txt_sec = findViewById(R.id.txt_sec);
        // Progress dialog shown while an FFmpeg command runs
        pdcmd = new ProgressDialog(getActivity());
        pdcmd.setTitle(null);
        pdcmd.setMessage("Processing...");
        pdcmd.setCancelable(false);


        ll_cut_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int minval = rangeSeekBar.getSelectedMinValue().intValue();
                int maxval = rangeSeekBar.getSelectedMaxValue().intValue();
                Debug.e(TAG, "@@@@minval--" + minval);
                Debug.e(TAG, "@@@@maxval--" + maxval);
                // Span in whole seconds; only 2 to 10 starts a cut, while anything longer, or 0 or
                // 1, just turns the message red.
                int togetsec = (maxval - minval);
                if (togetsec > 10) {
                    txt_msg.setTextColor(getResources().getColor(R.color.red));
                } else if (togetsec == 1 || togetsec == 0) {
                    txt_msg.setTextColor(getResources().getColor(R.color.red));
                } else {
                    // The values go to milliseconds here and CuttingVideo divides them back, so
                    // only whole seconds survive. For example, 3 to 9 gives -ss 3 -t 6.
                    minval = minval * MilliSeconds.ONE_SECOND;
                    maxval = maxval * MilliSeconds.ONE_SECOND;
                    CuttingVideo(minval, maxval);
                }
            }
        });

        // After one second, turns the "mm:ss" text back into seconds, e.g. "01:25" gives 1*60+25 =
        // 85; the "00:00" fallback gives 0 and goes straight to the crop path.
        handler.postDelayed(new Runnable() {

            public void run() {
                int VideoSec = 0;
                Debug.e(TAG, "Sec::==" + 1);
                if (videoDuration.contains(":")) {
                    String[] name = videoDuration.split(":");
                    String name1 = name[0];
                    String name2 = name[1];
                    Debug.e(TAG, "name1::== IN" + name1);
                    Debug.e(TAG, "name2::== IN" + name2);
                    int minutes = Integer.parseInt(name1);
                    int seconds = Integer.parseInt(name2);
                    VideoSec = (minutes * 60) + seconds;
                    Debug.e(TAG, "TotalSec::== IN" + VideoSec);
                } else {
                    VideoSec = Integer.parseInt(videoDuration);
                }
                // Ten seconds or less skips cutting and uses the whole video.
                if (VideoSec > 10) {
                    LoadContent();
                    Debug.e(TAG, "@@@@::== IN" + VideoSec);
                } else {
                    GettingCropImagefromVideo(media);
                    Debug.e(TAG, "@@@@::== out" + VideoSec);
                }
            }
        }, MilliSeconds.ONE_SECOND);
    }

    private void LoadContent() {
        // Closes a loading dialog held by BaseFragment before playback starts.
        BaseFragment.progressDialogDismiss();
        VideoPlayVideo(media);
    }

    private void CuttingVideo(int minval, int maxval) {
        flagCMD = 3;
        // Putting -ss before -i seeks the input and -t sets the length; the clip is re-encoded as
        // MPEG-4 video at 2097152 bit/s with 48 kbit/s stereo audio at 22050 Hz into cutFilePath.
        cmd = new String[]{"-y", "-ss", (minval / MilliSeconds.ONE_SECOND) + "", "-y", "-i", media, "-t", ((maxval - minval) / MilliSeconds.ONE_SECOND) + "", "-vcodec", "mpeg4", "-b:v", "2097152", "-b:a", "48000", "-ac", "2", "-ar", "22050", cutFilePath};
        execFFmpegBinary(cmd);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Saved before pausing because it is the position onResume seeks back to.
        stopPosition = videoView.getCurrentPosition();
        videoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.seekTo(stopPosition);
        videoView.start();
    }

    @Override
    protected void onDestroy() {
        // The preview loop goes with the screen.
        handler.removeCallbacks(r);
        super.onDestroy();
    }


    private void VideoPlayVideo(String path) {
        videoView.setVideoPath(path);
        final PlayerControlView playerControlView = new PlayerControlView(getActivity());
        videoView.setMediaController(playerControlView.getMediaControllerWrapper());
        videoView.start();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                playerControlView.show();
            }
        });


        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {


            @Override
            public void onPrepared(final MediaPlayer mp) {
                playerControlView.show();
                // Whole seconds, truncated: 12800 ms gives 12, so the range ends at 12 and the
                // last fraction of a second can't be selected.
                duration = mp.getDuration() / MilliSeconds.ONE_SECOND;

                tvLeft.setText("00:00:00");
                tvRight.setText(getTime(mp.getDuration() / MilliSeconds.ONE_SECOND));
                // Looping keeps playback going past the end; the runnable below wraps it to the
                // selected start.
                mp.setLooping(true);
                rangeSeekBar.setRangeValues(0, duration);
                rangeSeekBar.setSelectedMinValue(0);
                rangeSeekBar.setSelectedMaxValue(duration);
                rangeSeekBar.setEnabled(true);
                rangeSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
                    @Override
                    public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {

                        // The preview jumps to the new start each time either thumb moves, with
                        // seconds turned into milliseconds.
                        videoView.seekTo(minValue * MilliSeconds.ONE_SECOND);

                        tvLeft.setText(getTime(bar.getSelectedMinValue().intValue()));
                        tvRight.setText(getTime(bar.getSelectedMaxValue().intValue()));
                        setSecond();
                    }
                });
                // A new prepare (as after resume) replaces the loop rather than adding another.
                handler.removeCallbacks(r);

                    // Loop playback back to the selected start once it passes the selected end
                    handler.postDelayed(r = new Runnable() {
                        @Override
                        public void run() {
                            // Checked once per second, so playback can run up to a second past the
                            // selected end before it wraps.
                            if (videoView.getCurrentPosition() >= rangeSeekBar.getSelectedMaxValue().intValue() * MilliSeconds.ONE_SECOND)
                                videoView.seekTo(rangeSeekBar.getSelectedMinValue().intValue() * MilliSeconds.ONE_SECOND);
                            handler.postDelayed(r, MilliSeconds.ONE_SECOND);
                        }
                    }, MilliSeconds.ONE_SECOND);
            }
        });
    }

    /**
     * Shows the selected span, the same max minus min that the cut button checks.
     */
    private void setSecond() {
        int minval = rangeSeekBar.getSelectedMinValue().intValue();
        int maxval = rangeSeekBar.getSelectedMaxValue().intValue();
        int togetsec = (maxval - minval);
        txt_sec.setText("Seconds : " + togetsec);

    }

    /**
     * Formats seconds as hh:mm:ss; for 3725, hr is 1, rem 125, mn 2 and sec 5, giving 01:02:05.
     */
    private String getTime(int seconds) {

        int hr = seconds / 3600;
        int rem = seconds % 3600;
        int mn = rem / 60;
        int sec = rem % 60;
        return String.format("%02d", hr) + ":" + String.format("%02d", mn) + ":" + String.format("%02d", sec);

    }


    /**
     * Grabs one frame, one second in, as a PNG for the Crop screen; flag 0 makes the callback open
     * Crop with it.
     */
    private void GettingCropImagefromVideo(String media) {
        flagCMD = 0;
        // The crop reads the video this frame comes from: the cut after a cut, else the picked one.
        CropSource = media;
        cmd = new String[]{"-y", "-i", media, "-ss", "00:00:1.0", "-vframes", "1", Cropphoto};
        execFFmpegBinary(cmd);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a Crop result carrying a non-empty cropp_path starts the crop.
        if (requestCode == ChangeConstants.CROP_BG_PICTURE && resultCode == RESULT_OK) {

            if (data != null && data.getExtras() != null && data.getExtras().containsKey(ChangeConstants.cropp_path)) {
                String cropArea = data.getStringExtra(ChangeConstants.cropp_path);
                if (cropArea != null && cropArea.length() != 0) {
                    Debug.e(TAG, "cropp_path_VEDIO ::" + cropArea);
                    flagCMD = 1;
                    // cropArea goes straight into FFmpeg's crop filter; the result is H.264 with
                    // the ultrafast preset, which favours speed over size, written to CropMedia.
                    cmd = new String[]{"-y", "-i", CropSource, "-vf", "crop=" + cropArea, "-c:v", "libx264", "-preset", "ultrafast", CropMedia};
                    execFFmpegBinary(cmd);
                }
            }
        }
    }

    /**
     * Shows the blocking dialog and starts the command asynchronously; the callback dispatches on
     * flagCMD, so each caller must set the flag before calling, since every step shares it.
     */
    private void execFFmpegBinary(final String[] command) {
        Log.e("SIMPLE", "----->" + command);
        pdcmd.show();
        FFmpeg.executeAsync(command, new ExecuteCallback() {
            @Override
            public void apply(final long executionId, final int returnCode) {
                if (returnCode == RETURN_CODE_SUCCESS) {
                    Log.i(Config.TAG, "##-Async command execution completed successfully.");
                    pdcmd.dismiss();
                    BaseFragment.progressDialogDismiss();
                    Log.i(Config.TAG, "flagCMD--" + flagCMD);

                    if (flagCMD == 0) {
                        // Crop hands its result back to onActivityResult under CROP_BG_PICTURE.
                        Intent intent = new Intent(getApplicationContext(), Crop.class);
                        intent.putExtra("image_uri", Cropphoto);
                        intent.putExtra("image_type", "VIDEO");
                        startActivityForResult(intent, ChangeConstants.CROP_BG_PICTURE);

                    } else if (flagCMD == 2) {
                        Intent intent = new Intent(getApplicationContext(), VideoViewer.class);
                        intent.putExtra("videoPlay", VPATHOUT);
                        startActivity(intent);
                        // Finishing here ends the chain, so backing out of the viewer does not
                        // return to this screen.
                        finish();
                    } else if (flagCMD == 1) {
                        VideoJoin();
                    } else if (flagCMD == 3) {
                        GettingCropImagefromVideo(cutFilePath);

                    }

                } else if (returnCode == RETURN_CODE_CANCEL) {
                    Log.i(Config.TAG, "##-Async command execution cancelled by user.");
                    pdcmd.dismiss();

                    // A cancelled crop still leads on to the join; a cancelled cut, frame grab or
                    // join ends the chain.
                    if (flagCMD == 1) {
                        VideoJoin();
                    }
                } else {
                    // On failure the dialog closes and no further step runs, so the user stays on
                    // this screen.
                    pdcmd.dismiss();
                    Log.i(Config.TAG, String.format("##-Async command execution failed with rc=%d.", returnCode));
                }

            }
        });
    }


    private void VideoJoin() {
        flagCMD = 2;
        // Both videos are reset to start at zero and scaled to 500x500; the second gets an alpha
        // channel at half opacity and is overlaid on the cropped one, and shortest=1 ends the
        // output with the shorter input.
        cmd = new String[]{"-y", "-i", CropMedia, "-i", Emedia, "-filter_complex", "[0:v]setpts=PTS-STARTPTS,scale=500x500[top];[1:v]setpts=PTS-STARTPTS, scale=500x500,format=yuva420p,colorchannelmixer=aa=0.5[bottom];[top][bottom]overlay=shortest=1", "-c:v", "libx264", "-preset", "ultrafast", VPATHOUT};
        execFFmpegBinary(cmd);
    }

    /**
     * Millisecond counts used by the duration arithmetic throughout this screen.
     */
    public class MilliSeconds {
        public static final int ONE_HOUR = 3600000;
        public static final int ONE_MINUTE = 60000;
        public static final int ONE_SECOND = 1000;
    }


    /**
     * Returns the length as text from toFormattedTime, or "00:00" if the source can't be read; the
     * retriever is released in every case.
     */
    private String getVideoDuration(String outputPath) {
        String time = "00:00";
        String fVideo = "";
        Uri uri = Uri.parse(outputPath);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(this.getActivity(), uri);
            // extractMetadata gives milliseconds as a string; a null or non-numeric value makes
            // parseInt throw, which lands in the fallback.
            Integer timeInMillisec = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));

            Debug.e(TAG, "timeInMillisec---->" + timeInMillisec);
            fVideo = toFormattedTime(timeInMillisec);
        } catch (Exception ex) {
            System.out.println(ex.toString());
            fVideo = time;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                Debug.PrintException(e);
            }
        }
        return fVideo;
    }

    /**
     * Splits milliseconds into hours, minutes and seconds and drops the rest; 85000 gives "01:25"
     * and 3725000 gives "01:02:05", with hours shown only when non-zero.
     */
    public static String toFormattedTime(int durationInMilis) {
        int hours = durationInMilis / MilliSeconds.ONE_HOUR;
        durationInMilis = durationInMilis - (hours * MilliSeconds.ONE_HOUR);

        int minutes = durationInMilis / MilliSeconds.ONE_MINUTE;
        durationInMilis = durationInMilis - (minutes * MilliSeconds.ONE_MINUTE);
        int seconds = durationInMilis / MilliSeconds.ONE_SECOND;

        if (hours > 0)
            return String.format("%02d:%02d:%02d", hours, minutes, seconds);
        else
            return String.format("%02d:%02d", minutes, seconds);
    }
}
