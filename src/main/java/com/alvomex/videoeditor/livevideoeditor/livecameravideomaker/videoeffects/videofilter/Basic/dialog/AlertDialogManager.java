package com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.Basic.dialog;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.Basic.Tills.ChangeConstants;

public class AlertDialogManager {

    /**
     * Its button opens the network settings for a result under ChangeConstants.REQ_CODE_SETTING, so
     * the activity can check the connection again when the user comes back.
     */
    public void showNoInternetSettingDialog(Activity activity, String title, String message) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Settings", (dialog, which) -> activity.startActivityForResult(
                        new Intent(Settings.ACTION_WIRELESS_SETTINGS), ChangeConstants.REQ_CODE_SETTING))
                .show();
    }
}
