/* Stand-in for Google Mobile Ads, which no registry serves: every ad load answers "no fill". */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/** Where every load of this stand-in ends: the failure is answered on the main thread after the call. */
public final class NoFill {
    public static final int ERROR_CODE_NO_FILL = 3;

    private NoFill() {
    }

    public static LoadAdError error() {
        return new LoadAdError(ERROR_CODE_NO_FILL, "No fill.");
    }

    public static void answer(Runnable failure) {
        new Handler(Looper.getMainLooper()).post(failure);
    }
}
