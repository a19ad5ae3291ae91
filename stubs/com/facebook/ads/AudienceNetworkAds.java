/* Stand-in for Facebook's Audience Network, which no registry serves: it starts nothing. */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
