/*
 * Checks ConsentSDK with a stored user_status of true. The consent check must report not-EEA,
 * NOT_REQUIRED status and no error through its callback, after which isUserLocationWithinEea reads
 * false. Loading the form must then report an error through its own callback.
 */
package com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.Basic.Tills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;
import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.app.HomeTFC;
import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.app.Screens;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class ConsentSDKTest extends Screens {

    @Test
    public void theCheckReportsThroughItsCallbackAndStoresTheFlag() {
        Activity activity = Robolectric.buildActivity(HomeTFC.class).setup().get();
        activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("user_status", true).commit();
        // Arrays let the anonymous callbacks record their results: slot 0 is the EEA flag, 1 the
        // status and 2 the error.
        Object[] check = new Object[3];
        Object[] form = new Object[3];
        ConsentSDK consent = new ConsentSDK.Builder(activity).build();
        consent.checkConsentInformation(new ConsentSDK.ConsentCallback() {
            public void onResult(boolean isEeaOrUnknown, int consentStatus, FormError error) {
                check[0] = isEeaOrUnknown;
                check[1] = consentStatus;
                check[2] = error;
            }
        });
        // The callback may arrive later than the call, so the asserts come only after run.
        run(Duration.ofMillis(100));
        assertEquals(false, check[0]);
        assertEquals(ConsentInformation.ConsentStatus.NOT_REQUIRED, check[1]);
        assertNull(check[2]);
        assertFalse(ConsentSDK.isUserLocationWithinEea(activity));

        consent.loadForm(activity, new ConsentSDK.ConsentCallback() {
            public void onResult(boolean isEeaOrUnknown, int consentStatus, FormError error) {
                form[2] = error;
            }
        });
        run(Duration.ofMillis(100));
        // Only the error slot is recorded for the form, and in this setup the load must report
        // one.
        assertNotNull(form[2]);
    }
}
