/*
 * Holds app-wide constants and mutable ad settings, and offers static helpers that build Android
 * intents to open the store listing, share the app link, or share an image or video file. The
 * sharing helpers use a FileProvider content URI above API 23 and a file URI otherwise, and all
 * attach the same text from getShareText. getServerUrlPath resolves server paths by prefixing
 * relative ones with the base URL that decrypt recovers from DATABASE1. The market and dialog
 * helpers send failures to Debug.PrintException, which prints nothing while DEBUG is false,
 * whereas ShareImage and ShareVideo let exceptions reach the caller.
 */
package com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.Basic.Tills;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.R;

import java.io.File;

public class ChangeConstants {

    public static String TAG = "ChangeConstants";

    /**
     * Compile-time switch read by the Debug logging methods and PrintException; while false they
     * print nothing.
     */
    public static final boolean DEBUG = false;
    public static final int REQ_CODE_FINISH = 366;
    /**
     * Constant also defines REQ_CODE_SETTING, as 111, so which class a caller refers to decides
     * the request code it gets.
     */
    public static final int REQ_CODE_SETTING = 362;
    public static final int CROP_BG_PICTURE = 393;

    public static final String REFRESH_FOLDER_LIST = "REFRESH_FOLDER_LIST";
    static final String pub_id = "Sample Studio";
    public static final String APP_COLOR_BG_THEME = "#121212";
    public static final String Category_name = "TFC_FX";
    public static final String cropp_path = "cropp_path";
    /**
     * Encoded server base; getServerUrlPath turns these bytes into a String and runs it through
     * decrypt on every call, so changing them changes every relative server path.
     */
    public static byte[] DATABASE1 = {108, 120, 120, 116, 119, 62, 51, 51, 103, 115, 112, 115, 118, 102, 101, 125, 119,
            50, 109, 114, 106, 115, 51};

    public static final String Privacy_policy_url = "https://sample-studio.example/privacy-policy.html";
    public static final String Dir_common_path = "/data/user/0/com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter/cache/";
    public static final String Pixel_zipUrl = "Colorbay/";
    public static final String SERVER_URL_VIDEO = "LightEffect/Lightgifs/";


    public static final String audiofilename = "myaudio";
    public static final String fileaudioEXT = ".aac";
    /**
     * Store link appended to every share message by getShareText.
     */
    static final String tiny_url = "https://play.google.com/store/apps/details?id=com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter";

    /**
     * Each ad format (prefixes A, B, N, I, R) gets a counter, a type, a loader value and two unit
     * ids; all are non-final statics, so they start from these defaults and can be reassigned at
     * run time.
     */
    public static int adcount = 0;
    public static int App_update = 1;
    public static int App_counter = 10;
    public static int A_type = 1;
    public static int A_loader = 1;
    public static String A_admob_id = "YOUR_APP_OPEN_AD_UNIT_ID";
    public static String A_adx_id = "/6499/example/app-open";
    public static int adcountADSBanner = 0;
    public static int B_type = 1;
    public static int B_loader = 1;
    public static String B_admob_id = "YOUR_BANNER_AD_UNIT_ID";
    public static String B_adx_id = "/";
    public static int adcountADSNative = 0;
    public static int N_type = 1;
    public static int N_loader = 1;
    public static String N_admob_id = "YOUR_NATIVE_AD_UNIT_ID";
    public static String N_adx_id = "/";
    public static int adcountADSI = 0;
    public static int I_type = 1;
    public static int I_loader = 1;
    public static String I_admob_id = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static String I_adx_id = "/";
    public static int adcountADSR = 0;
    public static int R_type = 4;
    public static int R_loader = 1;
    public static String R_admob_id = "YOUR_REWARDED_AD_UNIT_ID";
    public static String R_adx_id = "";


    // Relative paths are prefixed with the decoded server base URL
    public static String getServerUrlPath(String dir) {
        if (!dir.startsWith("https://") && !dir.startsWith("http://")) {
            return decrypt(new String(DATABASE1)) + dir;
        } else {
            return dir;
        }
    }


    public static String getDirPath(Context c) {
        // Android 10 (Q) and later use the app-specific external Pictures directory, which needs
        // no storage permission; older versions use the shared public Pictures directory. Both
        // results end in Category_name plus a trailing slash, so callers can append a file name
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            return c.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + ChangeConstants.Category_name + "/";
        else
            return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/" + ChangeConstants.Category_name + "/";
    }

    public static void openMarketLink(Activity activity) {
        try {
            // The market: scheme opens an installed store app directly; if no activity handles it,
            // startActivityForResult throws and the catch retries with the web listing URL, which
            // a browser can open.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
            activity.startActivityForResult(intent, Constant.DEFAULT_INTENT);
        } catch (Exception e) {
            Debug.PrintException(e);
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
                activity.startActivityForResult(intent, Constant.DEFAULT_INTENT);
            } catch (Exception ex) {
                // A second failure is only passed to Debug, so the user sees nothing.
                Debug.PrintException(ex);
            }
        }
    }

    public static void openMoreAppsMarketLink(Activity activity) {
        try {
            // Same two-step fallback as openMarketLink, but it searches by the publisher name
            // pub_id instead of opening this app's page.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + pub_id));
            activity.startActivityForResult(intent, Constant.DEFAULT_INTENT);
        } catch (Exception e) {
            Debug.PrintException(e);
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=pub:" + pub_id));
                activity.startActivityForResult(intent, Constant.DEFAULT_INTENT);
            } catch (Exception ex) {
                Debug.PrintException(ex);
            }
        }
    }

    public static void shareAppUrl(Activity activity) {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
            shareIntent.putExtra(Intent.EXTRA_TEXT, getShareText(activity, activity.getString(R.string.default_share_text)));
            // Any exception goes to Debug.PrintException, so with DEBUG false a failed share is
            // silent.
            activity.startActivityForResult(Intent.createChooser(shareIntent, "Share Apps by..."), Constant.DEFAULT_INTENT);
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    public static void shareImageDialog(Context c, String filepath, String packages) {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            File file = new File(filepath);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(c, "com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.provider", file));
            } else {
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            }
            shareIntent.putExtra(Intent.EXTRA_TEXT, getShareText(c, c.getString(R.string.default_share_text)));
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, c.getString(R.string.app_name));
            shareIntent.setType("image/*");

            // The intent is fully populated before Utils.filterByPackageName sees it and before
            // the chooser wraps it.
            Utils.filterByPackageName(c, shareIntent, packages);

            // Started on a plain Context rather than with startActivityForResult, so no result
            // comes back.
            c.startActivity(Intent.createChooser(shareIntent, "Share image by..."));

        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    public static void shareVideoDialog(Context c, String filepath, String packages) {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            File file = new File(filepath);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(c, "com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.provider", file));
            } else {
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            }
            shareIntent.putExtra(Intent.EXTRA_TEXT, getShareText(c, c.getString(R.string.default_share_text)));
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, c.getString(R.string.app_name));
            shareIntent.setType("video/*");

            Utils.filterByPackageName(c, shareIntent, packages);

            c.startActivity(Intent.createChooser(shareIntent, "Share video by..."));

        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * Unlike shareImageDialog this has no try/catch and no package filter, so an
     * IllegalArgumentException from getUriForFile or an ActivityNotFoundException reaches the
     * caller.
     */
    public static void ShareImage(Context context, String str) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        File file = new File(str);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.provider", file));
        } else {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        }
        intent.putExtra(Intent.EXTRA_TEXT, getShareText(context, context.getString(R.string.default_share_text)));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        context.startActivity(Intent.createChooser(intent, "Share Image!"));
    }

    /**
     * Video counterpart of ShareImage, with the same uncaught exceptions.
     */
    public static void ShareVideo(Context context, String str) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        File file = new File(str);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.provider", file));
        } else {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        }
        intent.putExtra(Intent.EXTRA_TEXT, getShareText(context, context.getString(R.string.default_share_text)));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        context.startActivity(Intent.createChooser(intent, "Share Video!"));
    }

    public static String getShareText(Context c, String msg) {
        // Result is the share_text resource, a colon and newline, then tiny_url; e.g. with
        // share_text "Try this" the message is "Try this:" followed by the store link on the next
        // line.
        return c.getString(R.string.share_text) + ":\n" + tiny_url;
    }

    // Shifts every character back by 4
    public static String decrypt(String s) {
        try {
            String text = "";
            for (int i = 0; i < s.length(); i++) {
                // Subtracts 4 from each UTF-16 code unit, e.g. 'e' (101) becomes 'a' (97); a
                // character below 4 wraps around to the top of the char range instead of going
                // negative.
                char c = (char) (s.charAt(i) - 4);
                text = text + c;
            }
            return text;
        } catch (Exception e) {
            e.printStackTrace();
            // An empty result on failure makes getServerUrlPath return the bare relative path.
            return "";
        }
    }
}
