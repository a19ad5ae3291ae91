/*
 * Callback contract through which a dialog reports a user cancellation.
 */
package com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.Basic.DownloadData;

public interface DialogCancelListener {
    void response(Boolean response);
}
