/*
 * Shows the user's saved images and videos in two tabs, with a banner ad above them. onCreate
 * compares the shared ad counter with App_counter. At or above it, the activity calls loadAd and
 * shows the content at once. Below it, B_loader picks the banner mode, and a mode other than 0 can
 * keep the content behind a progress dialog until the banner loads or fails. Every path ends in
 * LoadContent, which builds the tabs and back handling exactly once. Tab scrolls, banner attempts
 * and other screens all increase the shared counter that drives this choice.
 */
package com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.app;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.tabs.TabLayout;
import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.Basic.Tills.ChangeConstants;
import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.Basic.Tills.Debug;
import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.Basic.Tills.ExitStrategy;
import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.Basic.Tills.Utils;
import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.R;
import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.app.Fragments.BaseFragment;
import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.app.Fragments.SavedImageList;
import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.app.Fragments.SavedVideoList;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class MyWorkAlbum extends LocalActivity implements ViewPager.OnPageChangeListener {

    public Context context;
    public static String TAG;
    ViewPagerAdapter adapter;
    FrameLayout ll_ad;
    FrameLayout frmAdView;
    AdView admobBAdView;
    /**
     * 1 means the content is not built yet. LoadContent sets it to 0 so that Init runs once, even
     * though the ad callbacks and fallbacks can call LoadContent several times.
     */
    int loadflag = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mywork_album);
        updateActivity(this);

        if (ChangeConstants.adcount >= ChangeConstants.App_counter) {
            loadAd(this);
            LoadBannerAD(0);
        } else {
            LoadBannerAD(ChangeConstants.B_loader);
        }
    }

    private void LoadContent() {
        if (loadflag == 1) {
            loadflag = 0;
            // Dismisses the dialog that LoadBannerAD may have opened in waiting mode.
            BaseFragment.progressDialogDismiss();
            findViewById(R.id.txt_ad).setVisibility(View.GONE);
            Init();
        }
    }

    private void Init() {
        TAG = this.getClass().getName();
        context = this.getActivity();
        ViewPager viewPager = findViewById(R.id.pager);
        setupViewPager(viewPager);
        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        TextView header_name = findViewById(R.id.header_name);
        header_name.setText("My Album");
        LinearLayout ll_back = findViewById(R.id.ll_back);
        LinearLayout ll_next = findViewById(R.id.ll_next);
        ll_next.setVisibility(View.INVISIBLE);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The back callback is added only here, so until the content loads, the default back
        // handling applies.
        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    OnBackPressedCallback callback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {

            // If the video player takes the back press (it returns true), for example to leave
            // full screen, nothing else happens.
            if (JCVideoPlayer.backPress()) {
                return;
            } else {
                // The activity finishes only when ExitStrategy.canExit() is true. Otherwise a 3000
                // ms exit delay starts and the user is asked to press again.
                if (ExitStrategy.canExit()) {
                    finish();
                } else {
                    ExitStrategy.startExitDelay(3000);
                    Toast.makeText(getActivity(), "Press Back twice to Home", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    private void setupViewPager(ViewPager viewPager) {
        // Tab order follows the addFragment calls: index 0 is images, index 1 is videos. The
        // fragments must be added before setAdapter reads getCount.
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new SavedImageList(), "Image");
        adapter.addFragment(new SavedVideoList(), "Video");
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        Log.e(TAG, "TAB Position Is ----" + position);
        // Stops any video that is playing when the user switches tabs.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Each scroll state change raises the shared ad counter, so one swipe through its drag,
        // settle and idle states can add more than one.
        ChangeConstants.adcount++;
    }

    /**
     * Keeps fragments and titles in two lists whose indexes match; addFragment is the only way in
     * and adds to both.
     */
    static class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    private void LoadBannerAD(int adtype) {
        // Each banner attempt counts toward the shared ad counter, even when there is no network.
        ChangeConstants.adcount++;
        if (Utils.isInternetConnected(getActivity())) {
            // Mode 0 shows the content at once and loads the banner beside it. Any other mode
            // opens a progress dialog and waits for the banner's outcome.
            if (adtype == 0) {
                LoadGoogleBanner(0);
            } else {
                BaseFragment.progressDialog(getActivity());
                LoadGoogleBanner(1);
            }
        } else {
            // Without a network, the ad area is hidden and the content loads without a dialog.
            findViewById(R.id.ll_ad).setVisibility(View.GONE);
            LoadContent();
        }
    }

    private void LoadGoogleBanner(int adtype) {
        ll_ad = findViewById(R.id.ll_ad);
        frmAdView = findViewById(R.id.frmAdView);
        // In mode 0 the content is built before the banner request, so the banner callbacks below
        // never need to build it.
        if (adtype == 0) {
            LoadContent();
        }
        if (ChangeConstants.B_type == 1) {
            LoadAdmobBanner(adtype);
        } else {
            // When B_type is not 1, no banner is requested. The area is hidden and LoadContent
            // either builds the content or does nothing if mode 0 already built it.
            ll_ad.setVisibility(View.GONE);
            LoadContent();
        }

    }

    private void LoadAdmobBanner(final int adtype) {
        admobBAdView = new AdView(this);
        admobBAdView.setAdUnitId(ChangeConstants.B_admob_id);
        admobBAdView.setAdSize(getAdSize(frmAdView));
        // Clears the frame so it only ever holds the newly created banner.
        frmAdView.removeAllViews();
        frmAdView.addView(admobBAdView);
        admobBAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // On failure the ad area is hidden. Content loads here only in waiting mode (1),
                // because mode 0 has already built it.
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
        admobBAdView.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onPause() {
        // The banner is paused before super.onPause() and resumed after super.onResume(), so it
        // only runs while the activity is in the foreground.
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
        try {
            // Destroys the banner if one was created; any exception is logged so that
            // super.onDestroy() still runs.
            if (admobBAdView != null) {
                admobBAdView.destroy();
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        super.onDestroy();
    }

}
