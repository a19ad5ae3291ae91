package com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.Basic.Tills;

import android.os.SystemClock;

/**
 * A press-back-twice rule: startExitDelay opens a window, and canExit is true only inside it.
 */
public class ExitStrategy {
    private static long exitUntil;

    public static void startExitDelay(int ms) {
        exitUntil = SystemClock.uptimeMillis() + ms;
    }

    public static boolean canExit() {
        return SystemClock.uptimeMillis() < exitUntil;
    }
}
