package com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.Basic.objects;

/**
 * One app's entry in the ad-settings reply; every value comes as a String.
 */
public class AddData {
    public String appUrl;
    public String app_update;
    public String app_counter;
    public String a_type;
    public String a_loader;
    public String a_admob_id;
    public String b_type;
    public String b_loader;
    public String b_admob_id;
    public String n_type;
    public String n_loader;
    public String n_admob_id;
    public String i_type;
    public String i_loader;
    public String i_admob_id;
}
