/*
 * Shows the back camera's preview on a SurfaceView, records camera video with microphone audio
 * into the album folder, then opens the clip in VideoViewer. onResume opens the camera and starts
 * the preview, and onPause releases the recorder and then the camera. The record button toggles on
 * whether a recorder exists. The camera is unlocked for MediaRecorder while recording and locked
 * again when the recorder is released.
 */
package com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.app;

import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Button;

import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.Basic.Tills.ChangeConstants;
import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.Basic.Tills.Debug;
import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.R;

import java.io.File;

/**
 * The live camera: a preview of the back camera, and one control that starts recording into the
 * album folder and, on the second tap, stops and opens the recording.
 */
public class CameraAct extends LocalActivity implements SurfaceHolder.Callback {
    SurfaceView surfaceView;
    Button btn_record;
    Camera camera;
    MediaRecorder recorder;
    String videoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_act);
        updateActivity(this);
        surfaceView = findViewById(R.id.surfaceView);
        surfaceView.getHolder().addCallback(this);
        btn_record = findViewById(R.id.btn_record);
        // A non-null recorder means recording is under way, so the same button stops it.
        btn_record.setOnClickListener(v -> {
            if (recorder != null) {
                stopRecording();
            } else {
                startRecording();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Camera.open() takes the first back-facing camera. If the surface is not ready yet,
        // surfaceCreated starts the preview again once it is.
        camera = Camera.open();
        startPreview();
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    private void startRecording() {
        String album = ChangeConstants.getDirPath(this);
        new File(album).mkdirs();
        // The file is named by the current time in milliseconds, as TFC_FX_<millis>.mp4 inside the
        // album folder.
        videoPath = album + "TFC_FX_" + System.currentTimeMillis() + ".mp4";
        // unlock hands the camera to MediaRecorder. It must come before setCamera, and
        // releaseRecorder undoes it with lock.
        camera.unlock();
        recorder = new MediaRecorder();
        recorder.setCamera(camera);
        // MediaRecorder needs its sources set before the output format and its encoders set after
        // it, so this order must be kept.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        recorder.setOutputFile(videoPath);
        recorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
        try {
            recorder.prepare();
            recorder.start();
            btn_record.setText(R.string.stop);
        } catch (Exception e) {
            Debug.PrintException(e);
            releaseRecorder();
        }
    }

    private void stopRecording() {
        // stop comes before release so the MP4 is finished. The file is then passed to
        // refreshGallery and opened.
        recorder.stop();
        releaseRecorder();
        ((MyApplication) getApplication()).refreshGallery(new File(videoPath));
        Intent intent = new Intent(this, VideoViewer.class);
        intent.putExtra("videoPlay", videoPath);
        startActivity(intent);
    }

    /**
     * Does nothing when no recorder exists, so onPause can call it every time.
     */
    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
            btn_record.setText(R.string.record);
            camera.lock();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The recorder goes first because it holds the unlocked camera, which is released next.
        releaseRecorder();
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // camera is null while paused, so the preview starts here only after onResume has opened
        // it.
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
