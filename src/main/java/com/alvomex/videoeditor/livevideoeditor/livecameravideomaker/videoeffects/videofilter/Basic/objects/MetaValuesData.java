/*
 * Holds the list of per-app AddData entries from the ad-settings reply.
 */
package com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.Basic.objects;

import java.util.ArrayList;

public class MetaValuesData {
    public ArrayList<AddData> addDatas;
}
