/* Stand-in for Google Mobile Ads, which no registry serves: every ad load answers "no fill". */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
