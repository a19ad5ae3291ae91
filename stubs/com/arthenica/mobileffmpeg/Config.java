/* Stand-in for mobile-ffmpeg, which no registry serves: it hands the arguments to Debian's ffmpeg program. */
package com.arthenica.mobileffmpeg;

public class Config {
    public static final String TAG = "mobile-ffmpeg";
    public static final int RETURN_CODE_SUCCESS = 0;
    public static final int RETURN_CODE_CANCEL = 255;
}
