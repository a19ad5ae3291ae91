/*
 * Shared request codes, string keys and a few numeric settings used across the editor screens.
 */
package com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.Basic.Tills;

public class Constant {

    public static final String text_path = "text_path";
    public static final String paint_path = "paint_path";
    public static final String snap_path = "snap_path";
    public static final String emoji_path = "emoji_path";
    public static final String shayritext = "shayritext";
    public static final int CAMERA_AUDIO_CUT = 213;

    /**
     * Request code used by every activity launch in ChangeConstants.
     */
    public static final int DEFAULT_INTENT = 108;
    public static final int REQ_CODE_FRAME = 222;
    public static final int REQ_CODE_STIKER = 333;
    public static final int REQ_CODE_PAINT = 777;
    public static final int REQ_CODE_TEXT = 444;

    /**
     * Differs from ChangeConstants.REQ_CODE_SETTING (362), so the class a caller refers to decides
     * the value it gets.
     */
    public static final int REQ_CODE_SETTING = 111;
    public static final int REQ_CODE_SNAP_TEXT = 132;
    public static final int TIMEOUT = 60 * 1000;


    public static final String APP_COLOR_THEME = "APP_COLOR_THEME";
    public static final String FILE_TOTAL_COUNT = "file_total_count";
    /**
     * Not final, unlike the other codes here, so it can be reassigned at run time.
     */
    public static int SD_SCANNER_PERMISSION = 131;
}
