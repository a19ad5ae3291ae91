/*
 * Wraps android.util.Log and exception printing so that output appears only when
 * ChangeConstants.DEBUG is true; since that flag is a compile-time false, the level methods and
 * PrintException print nothing.
 */
package com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.Basic.Tills;

import android.content.Context;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public class Debug {

    public static void i(String tag, String msg) {
        if (ChangeConstants.DEBUG) Log.i(tag, msg);
    }

    public static void v(String tag, String msg) {
        if (ChangeConstants.DEBUG) Log.v(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (ChangeConstants.DEBUG) Log.e(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (ChangeConstants.DEBUG) Log.w(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (ChangeConstants.DEBUG) Log.d(tag, msg);
    }

    /**
     * Serves as the error sink throughout ChangeConstants, so those failures stay silent while
     * DEBUG is false.
     */
    public static void PrintException(Exception e) {
        if (ChangeConstants.DEBUG) e.printStackTrace();
    }


    /**
     * Unlike the other methods this ignores DEBUG; it renders the stack trace into a string
     * through a PrintWriter only when Utils.isInternetConnected reports a connection.
     */
    public static void printStackTrace(Context c, String tag, Exception e) {
        if (Utils.isInternetConnected(c)) {
            Writer writer = new StringWriter();
            PrintWriter pw = new PrintWriter(writer);
            e.printStackTrace(pw);
            String stacktrace = writer.toString();
            pw.close();
        }

    }
}
