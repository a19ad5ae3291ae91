/*
 * Shows a full-screen, title-less download dialog with a round progress bar, a percent label and a
 * close button. The caller constructs it with a title and a cancel listener, optionally attaches
 * the running AsyncTask with setAsync, shows it, and then feeds percentages to UpdateProgress.
 * Pressing close notifies the listener, dismisses the dialog and cancels the attached task.
 */
package com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.Basic.DownloadData;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.Basic.Tills.Debug;
import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.R;

public class DownloadingDialog extends Dialog {
    private String TAG = "CustomDownloadingDialog";
    private ProgressBar roundProgress;
    private String title;
    private Button imgClose;
    private TextView progress;

    private DialogCancelListener dialogCancelListener;
    private Context mActivity;
    private AsyncTask async;

    public DownloadingDialog(Context mActivity, String title, DialogCancelListener dialogCancelListener) {
        super(mActivity);
        this.mActivity = mActivity;
        this.title = title;
        this.dialogCancelListener = dialogCancelListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*
         * Hide the dialog title bar
         * */
        try {
            // Window features must be requested before setContentView, which is why this comes
            // first.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            Debug.printStackTrace(mActivity, TAG, e);
        }
        setContentView(R.layout.downloadingdialog);
        try {
            /*
             * This code is currently applied for FULL_SCREEN
             * */
            this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
            // A transparent background and no blur let the layout itself draw the full-screen
            // backdrop.
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

        } catch (Exception e) {
            Debug.printStackTrace(mActivity, TAG, e);
        }
        TextView textView = findViewById(R.id.txt_roung_pg_title);
        // With a null title the layout's own text stays in place.
        if (title != null)
            textView.setText(title);
        // These views exist only after onCreate, so progress updates are meant to come after
        // show().
        progress = findViewById(R.id.progress);
        imgClose = findViewById(R.id.imgClose);
        roundProgress = findViewById(R.id.roung_pg_bar);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Notify, dismiss and cancel all run only when a listener was given; cancel(true)
                // may interrupt the task's worker thread.
                if (dialogCancelListener != null) {
                    dialogCancelListener.response(true);
                    DownloadingDialog.this.dismiss();
                    if (async != null) {
                        async.cancel(true);
                    }
                }
            }
        });
    }

    /**
     * The same value goes to the bar and the label, so 42 shows as "42 %"; any exception is logged
     * rather than thrown.
     */
    public void UpdateProgress(int value) {
        try {
            if (roundProgress != null) {
                roundProgress.setProgress(value);
                Debug.e(TAG, "Progress Value ==> " + value);
            }
            progress.setText(value + " %");
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * The task kept here is the one the close button cancels.
     */
    public void setAsync(AsyncTask asyncTask) {
        this.async = asyncTask;
    }
}
