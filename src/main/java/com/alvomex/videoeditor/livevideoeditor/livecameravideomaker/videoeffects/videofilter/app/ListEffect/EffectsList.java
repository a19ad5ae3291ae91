/*
 * Shows effect previews as a two-column grid of remote GIFs and opens EffectCheck with the
 * matching .mp4 URL when one is tapped. onCreate first decides how the banner is requested through
 * the chain LoadBannerAD, LoadGoogleBanner and LoadAdmobBanner. Depending on the loader value, the
 * grid is built at once or only after the banner loads or fails, behind a progress dialog.
 * LoadContent is the single way into building the grid, and loadflag makes it run Init once. The
 * shared counter ChangeConstants.adcount is read here and increased on each banner request.
 */
package com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.app.ListEffect;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.Basic.Tills.ChangeConstants;
import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.Basic.Tills.Debug;
import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.Basic.Tills.Utils;
import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.R;
import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.app.Fragments.BaseFragment;
import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.app.EffectCheck;
import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.app.LocalActivity;

import java.util.ArrayList;
import java.util.Collections;

public class EffectsList extends LocalActivity {

    FrameLayout ll_ad, frmAdView;
    LinearLayout ll_back, ll_next;
    int rvimPosition1;
    String effectPath;
    AdView admobBAdView;
    String TAG;
    ADPGif aDPGif;
    View ChildView1;
    ArrayList<String> GifPaths = new ArrayList<>();
    /**
     * 1 until the grid has been built, then 0 for the rest of this screen's life.
     */
    int loadflag = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.effectslist);
        updateActivity(EffectsList.this);
        // Once the shared counter reaches App_counter, loadAd is called and the banner uses loader
        // 0, so content does not wait. Otherwise B_loader decides whether content waits for the
        // banner.
        if (ChangeConstants.adcount >= ChangeConstants.App_counter) {
            loadAd(EffectsList.this);
            LoadBannerAD(0);
        } else {
            LoadBannerAD(ChangeConstants.B_loader);
        }
    }

    private void LoadContent() {
        // More than one path can reach here for one screen. For example, with adtype 0 and B_type
        // not 1, LoadGoogleBanner calls LoadContent twice; the flag turns the second call into a
        // no-op.
        if (loadflag == 1) {
            loadflag = 0;
            // Closes the dialog that LoadBannerAD shows when content waits for the banner.
            BaseFragment.progressDialogDismiss();
            TextView txt_ad = findViewById(R.id.txt_ad);
            txt_ad.setVisibility(View.GONE);
            Init();
        }
    }

    private void Init() {
        TAG = "EffectsList";
        ((TextView) findViewById(R.id.header_name)).setText("Pick Effect");
        ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ll_next = findViewById(R.id.ll_next);
        ll_next.setVisibility(View.INVISIBLE);
        GifPaths.clear();
        // Builds 42 URLs, light_0.gif through light_41.gif, under the server base path; the
        // reverse puts light_41 first in the grid.
        for (int a = 0; a <= 41; a++) {
            GifPaths.add(ChangeConstants.getServerUrlPath(ChangeConstants.SERVER_URL_VIDEO) + "light_" + a + ".gif");
        }
        Collections.reverse(GifPaths);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        aDPGif = new ADPGif(getActivity());
        recyclerView.setAdapter(aDPGif);
        aDPGif.addAll(GifPaths);
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            GestureDetector gestureDetector = new GestureDetector(getActivity(),
                    new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onSingleTapUp(MotionEvent e) {
                            return true;
                        }
                    });

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean arg0) {


            }

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                ChildView1 = rv.findChildViewUnder(e.getX(), e.getY());
                // Same tap detection as in the saved-video list: the detector reports true only on
                // the up event of a single tap over a row.
                if (ChildView1 != null && gestureDetector.onTouchEvent(e)) {
                    rvimPosition1 = rv.getChildAdapterPosition(ChildView1);
                    effectPath = GifPaths.get(rvimPosition1);
                    // Derives the video URL from the preview URL: the segment "Lightgifs" becomes
                    // "LightV", and every ".gif" becomes ".mp4", so light_7.gif maps to
                    // light_7.mp4.
                    effectPath = effectPath.replace("Lightgifs", "LightV");
                    effectPath = effectPath.replace(".gif", ".mp4");
                    Intent i = new Intent(getActivity(), EffectCheck.class);
                    i.putExtra("vpath", effectPath);
                    startActivity(i);
                }
                // Returns false so the grid still scrolls normally.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView arg0, MotionEvent arg1) {


            }
        });
    }

    /**
     * Increases the shared counter on every call. With no connection the ad container is hidden
     * and the grid is built at once, whatever the loader value.
     */
    private void LoadBannerAD(int loader) {
        ChangeConstants.adcount++;
        if (Utils.isInternetConnected(getActivity())) {
            // Loader 0 shows content first and loads the banner behind it; any other value shows a
            // progress dialog and leaves building the grid to the ad callbacks.
            if (loader == 0) {
                LoadGoogleBanner(0);
            } else {
                BaseFragment.progressDialog(getActivity());
                LoadGoogleBanner(1);
            }
        } else {
            FrameLayout ll_ad = findViewById(R.id.ll_ad);
            ll_ad.setVisibility(View.GONE);
            LoadContent();
        }
    }

    private void LoadGoogleBanner(int adtype) {
        ll_ad = findViewById(R.id.ll_ad);
        frmAdView = findViewById(R.id.frmAdView);
        if (adtype == 0) {
            LoadContent();
        }
        // Only B_type 1 requests an AdMob banner. Any other value hides the container and builds
        // content, which is then the only thing that ends a waiting load.
        if (ChangeConstants.B_type == 1) {
            LoadAdmobBanner(adtype);
        } else {
            ll_ad.setVisibility(View.GONE);
            LoadContent();
        }
    }

    private void LoadAdmobBanner(final int adtype) {
        admobBAdView = new AdView(EffectsList.this);
        admobBAdView.setAdUnitId(ChangeConstants.B_admob_id);
        admobBAdView.setAdSize(getAdSize(frmAdView));
        // Clears the container so a repeated load does not stack AdView instances.
        frmAdView.removeAllViews();
        frmAdView.addView(admobBAdView);
        admobBAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // A failed banner hides its container; for adtype 1 this also releases the waiting
                // content, while for adtype 0 the content is already shown.
                ll_ad.setVisibility(View.GONE);
                if (adtype == 1) {
                    LoadContent();
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (adtype == 1) {
                    LoadContent();
                }
            }
        });
        // The request is asynchronous, and one of the listener callbacks above later decides when
        // waiting content appears.
        admobBAdView.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onPause() {
        // admobBAdView is set only when the AdMob path ran, so pause, resume and destroy all check
        // for null.
        if (admobBAdView != null) {
            admobBAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (admobBAdView != null) {
            admobBAdView.resume();
        }
    }

    @Override
    public void onDestroy() {
        // Wrapped so that an exception from destroying the banner is only logged and
        // super.onDestroy still runs.
        try {
            if (admobBAdView != null) {
                admobBAdView.destroy();
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        super.onDestroy();
    }
}
