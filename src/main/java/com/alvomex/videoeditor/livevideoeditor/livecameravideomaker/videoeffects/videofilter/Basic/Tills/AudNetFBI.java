package com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.Basic.Tills;

import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;

public class AudNetFBI {

    public static void initialize(Context context) {
        AudienceNetworkAds.initialize(context);
    }
}
