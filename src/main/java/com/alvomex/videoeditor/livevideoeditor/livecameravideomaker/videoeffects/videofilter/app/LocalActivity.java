/*
 * Subclasses call updateActivity(this) in onCreate, as CameraAct and VideoViewer do, so the
 * helpers have an activity to work with. Banner sizing reads the container's laid-out width. The
 * interstitial step depends on ChangeConstants.I_type and resets ChangeConstants.adcount when an
 * ad shows. Native ads are filled into a layout that must have ad_headline, ad_body and
 * ad_call_to_action views.
 */
package com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.app;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.Basic.Tills.ChangeConstants;
import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.Basic.Tills.Debug;
import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.R;

/**
 * Base of every screen: the activity its helpers work with, and the banner, interstitial and native
 * ad steps the screens share.
 */
public class LocalActivity extends AppCompatActivity {
    /**
     * getClass() is the runtime class, so each subclass gets its own tag, such as "CameraAct".
     */
    public String TAG = getClass().getSimpleName();
    private AppCompatActivity activity;

    /**
     * getActivity returns null until a subclass calls this.
     */
    public void updateActivity(AppCompatActivity activity) {
        this.activity = activity;
    }

    public AppCompatActivity getActivity() {
        return activity;
    }

    /**
     * The anchored adaptive banner for the container's width in dp, or the screen's while the
     * container has not been laid out yet.
     */
    public AdSize getAdSize(FrameLayout container) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The width is in pixels and is turned into dp below. A 1080 px container at density 2.75
        // asks for a 392 dp banner (1080 / 2.75 = 392.7, cut to 392).
        float width = container.getWidth();
        if (width == 0) {
            width = metrics.widthPixels;
        }
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (width / metrics.density));
    }

    /**
     * With I_type 1 an interstitial is loaded and shown once it has loaded, and the count starts again.
     */
    public void loadAd(Activity activity) {
        // Any other I_type skips loading entirely.
        if (ChangeConstants.I_type != 1) {
            return;
        }
        InterstitialAd.load(activity, ChangeConstants.I_admob_id, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                // The ad is shown as soon as it loads, on the activity passed in rather than the
                // stored one, and the count is reset to 0.
                interstitialAd.show(activity);
                ChangeConstants.adcount = 0;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // A failed load is only logged, and adcount is left unchanged.
                Debug.e(TAG, "Interstitial onAdFailedToLoad: " + loadAdError.getMessage());
            }
        });
    }

    /**
     * Each text view is registered with the NativeAdView before setNativeAd binds the ad, so the
     * registered views are the ones the ad uses.
     */
    public void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        TextView headline = adView.findViewById(R.id.ad_headline);
        TextView body = adView.findViewById(R.id.ad_body);
        Button callToAction = adView.findViewById(R.id.ad_call_to_action);
        headline.setText(nativeAd.getHeadline());
        body.setText(nativeAd.getBody());
        callToAction.setText(nativeAd.getCallToAction());
        adView.setHeadlineView(headline);
        adView.setBodyView(body);
        adView.setCallToActionView(callToAction);
        adView.setNativeAd(nativeAd);
    }
}
