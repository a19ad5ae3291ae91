/* Stand-in for Google Mobile Ads, which no registry serves: every ad load answers "no fill". */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener = new AdListener() {
    };

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        NoFill.answer(() -> adListener.onAdFailedToLoad(NoFill.error()));
    }

    /**
     * Empty in this stub, while the real AdView pauses, resumes and frees its ad.
     */
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
