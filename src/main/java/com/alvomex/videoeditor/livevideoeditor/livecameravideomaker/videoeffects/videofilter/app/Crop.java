/*
 * Shows the image named by the "image_uri" extra in a square crop frame and hands the chosen crop
 * rectangle back to the caller. onCreate reads the extras first and then builds the view, which
 * starts an asynchronous Glide load that fills the crop view when the bitmap arrives. Pressing
 * next returns the rectangle with RESULT_OK as a "w:h:l:t" string under
 * ChangeConstants.cropp_path. Pressing back just closes, which leaves the caller with the default
 * canceled result.
 */
package com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.isseiaoki.simplecropview.CropImageView;
import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.Basic.Tills.ChangeConstants;
import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.Basic.Tills.Debug;
import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.R;
import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.app.Fragments.BaseFragment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class Crop extends LocalActivity {
    String TAG = this.getClass().getSimpleName();
    String file_path;
    String image_type;
    File outputFile;
    private int originalBitmapWidth = 0;
    CropImageView cropImageView;
    LinearLayout ll_next, ll_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop);
        updateActivity(this);
        // Extras are read before initView because the Glide load there needs file_path.
        getIntentData();
        initView();
    }

    /**
     * Copies the image path and type out of the extras and asks the activity to finish when
     * "image_uri" is absent or empty. finish() only queues the close, so onCreate still goes on to
     * initView afterwards.
     */
    private void getIntentData() {
        Bundle in = getIntent().getExtras();
        if (in != null && in.containsKey("image_uri")) {
            file_path = in.getString("image_uri");
            image_type = in.getString("image_type");
            Debug.e(TAG, "file_path:" + file_path);
        }

        if (file_path == null || file_path.length() == 0) {
            Debug.e(TAG, "finish!!!");
            finish();
        }
    }


    private void initView() {
        ((TextView) findViewById(R.id.header_name)).setText("Crop");
        ll_next = findViewById(R.id.ll_next);
        ll_next.setOnClickListener(mOnClickListener);
        cropImageView = findViewById(R.id.cropimageview);
        // SQUARE mode keeps the frame's width and height equal, so the w and h sent back on next
        // are the same.
        cropImageView.setCropMode(CropImageView.CropMode.SQUARE);
        cropImageView.setHandleShowMode(CropImageView.ShowMode.SHOW_ALWAYS);
        cropImageView.setGuideShowMode(CropImageView.ShowMode.SHOW_ON_TOUCH);
        cropImageView.setFrameColor(ContextCompat.getColor(getActivity(), R.color.frame));
        cropImageView.setHandleColor(ContextCompat.getColor(getActivity(), R.color.handle));
        cropImageView.setGuideColor(ContextCompat.getColor(getActivity(), R.color.guide));
        ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(mOnClickListener);
        // Loading through the application context ties the request to the app rather than to this
        // activity's lifecycle. Once the bitmap is decoded it is handed to the crop view on the
        // main thread, and the progress dialog kept by BaseFragment is dismissed at that point.
        Glide.with(getApplicationContext()).asBitmap().load(file_path).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(final Bitmap resource, Transition<? super Bitmap> transition) {
                BaseFragment.progressDialogDismiss();
                cropImageView.setImageBitmap(resource);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {

            }
        });
    }

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == ll_next) {
                // getActualCropRect is called once for each value, and each float is cut toward
                // zero by the int cast.
                int h = (int) cropImageView.getActualCropRect().height();
                int w = (int) cropImageView.getActualCropRect().width();
                int l = (int) cropImageView.getActualCropRect().left;
                int t = (int) cropImageView.getActualCropRect().top;
                Debug.e(TAG, "H----->" + h);
                Debug.e(TAG, "W----->" + w);
                Debug.e(TAG, "LEFT----->" + l);
                Debug.e(TAG, "TOP----->" + t);
                Intent returnIntent = new Intent();
                // The receiver must split on ':' in the order width, height, left, top. For
                // example, a rect 720.6 wide and 720.6 high at left 100.9, top 40.2 becomes
                // "720:720:100:40".
                returnIntent.putExtra(ChangeConstants.cropp_path, w+":"+h+":"+l+":"+t);
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            } else if (view == ll_back) {
                // Finishing without setResult leaves the caller with RESULT_CANCELED.
                finish();
            }
        }
    };


    /**
     * Writes the cropped bitmap as PNG into outputFile, asks the application to refresh the
     * gallery for that file, and returns the file's absolute path. A FileNotFoundException is only
     * printed, and the path is returned either way.
     */
    private String getCropBitmap() {
        Bitmap bitmap = cropImageView.getCroppedBitmap();
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(outputFile));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        ((MyApplication) getApplication()).refreshDeleteGallery(outputFile);
        Debug.e(TAG, "crop_path:" + outputFile.getAbsolutePath());
        return outputFile.getAbsolutePath();
    }

}
