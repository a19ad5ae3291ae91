/* Stand-in for Google Mobile Ads, which no registry serves: every ad load answers "no fill". */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdLoaded() {
    }
}
