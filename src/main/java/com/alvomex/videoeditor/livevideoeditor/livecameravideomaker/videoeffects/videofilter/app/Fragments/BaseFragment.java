/*
 * Base fragment with toast and color helpers bound to the host activity, and one progress dialog
 * kept in a static field shared by all callers. progressDialog closes any dialog still showing
 * before it shows a new one, and progressDialogDismiss closes it only if it is showing.
 */
package com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.app.Fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
 public static    ProgressDialog progressDialog;
    public String TAG = getClass().getName();

    /**
     * Both helpers call getActivity, so they need the fragment to be attached.
     */
    protected void showToast(String name) {
        Toast.makeText(getActivity(), name, Toast.LENGTH_SHORT).show();
    }

    protected int getColorWrapper(int p) {
        return ContextCompat.getColor(getActivity(), p);
    }


    public static void progressDialog(Activity activity) {

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();

        }
        progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle(null);


        //set the flag
        progressDialog.setCanceledOnTouchOutside(false);

        progressDialog.setMessage("Please Wait...");

        progressDialog.show();
    }

    public static void progressDialogDismiss() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();

        }
    }

}
