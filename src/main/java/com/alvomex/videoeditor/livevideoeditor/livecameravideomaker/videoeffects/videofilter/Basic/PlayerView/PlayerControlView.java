/*
 * Wraps one MediaController built from the given context and hands it out for a VideoView to
 * attach.
 */
package com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.Basic.PlayerView;

import android.content.Context;
import android.widget.MediaController;

/**
 * Holds the MediaController a VideoView is given.
 */
public class PlayerControlView {
    private final MediaController mediaController;

    public PlayerControlView(Context context) {
        mediaController = new MediaController(context);
    }

    /**
     * Returns the same controller on every call.
     */
    public MediaController getMediaControllerWrapper() {
        return mediaController;
    }

    public void show() {
        mediaController.show();
    }
}
