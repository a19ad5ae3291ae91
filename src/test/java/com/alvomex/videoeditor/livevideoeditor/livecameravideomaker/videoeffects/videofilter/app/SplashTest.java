/*
 * Robolectric tests of Splash's start-up path up to HomeTFC. They check that a full reply sets
 * ChangeConstants' static fields and that an empty body or an empty addDatas list still goes home.
 * They also check that the app-open ad step calls back, that a failed request is repeated until
 * the settings file appears, and that offline a dialog opens wireless settings whose result
 * triggers a new check.
 */
package com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.Basic.Tills.ChangeConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

public class SplashTest extends Screens {
    private static final String SETTINGS = "wallpaper/API/H_N_AppList.php";

    @Test
    public void theServersSettingsApplyAndHomeOpens() throws Exception {
        serve(new File("stubs/contentserver/files"));
        // Both fields are static and outlive a single test, so they are reset to values the reply
        // must overwrite for the asserts below to pass.
        ChangeConstants.App_counter = 0;
        ChangeConstants.B_admob_id = "";
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // The system splash lets the app's own screen draw.
        assertFalse(splash.findViewById(android.R.id.content).getViewTreeObserver().dispatchOnPreDraw());
        next(HomeTFC.class);
        assertEquals(10, ChangeConstants.App_counter);
        assertEquals("YOUR_BANNER_AD_UNIT_ID", ChangeConstants.B_admob_id);
    }

    @Test
    public void anEmptyReplyOrAdListGoesStraightHome() throws Exception {
        // The same path is rewritten further down with an object whose addDatas list is empty, so
        // one served folder covers both replies.
        write(temp.getRoot() + "/" + SETTINGS, new byte[0]);
        serve(temp.getRoot());
        ChangeConstants.App_counter = 0;
        Robolectric.buildActivity(Splash.class).setup();
        started(HomeTFC.class);
        write(temp.getRoot() + "/" + SETTINGS, "{\"addDatas\": []}".getBytes());
        Robolectric.buildActivity(Splash.class).setup();
        started(HomeTFC.class);
        // App_counter keeps its reset value, so neither reply was applied as settings.
        assertEquals(0, ChangeConstants.App_counter);
    }

    @Test
    public void theAppOpenAdStepCompletesOverAnyScreen() {
        MyApplication application = (MyApplication) app;
        application.initAppOpenManager(Robolectric.buildActivity(Splash.class).get());
        // A one-element array lets the lambda set the flag, since a captured local must be
        // effectively final.
        boolean[] completed = {false};
        // HomeTFC is passed, not the Splash the manager was started with, so the callback must run
        // whatever screen is shown.
        application.showAdIfAvailable(Robolectric.buildActivity(HomeTFC.class).setup().get(), () -> completed[0] = true);
        assertTrue(completed[0]);
    }

    @Test
    public void aFailedRequestIsTriedAgainUntilTheServerAnswers() throws Exception {
        serve(temp.getRoot());
        Robolectric.buildActivity(Splash.class).setup();
        // 30 rounds give 3 s of looper time and 0.6 s of real sleep, which leaves room for the
        // request to fail and be repeated while the file is missing.
        for (int i = 0; i < 30; i++) {
            run(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertNull(shadowOf(app).getNextStartedActivity());
        write(temp.getRoot() + "/" + SETTINGS, new byte[0]);
        started(HomeTFC.class);
    }

    @Test
    public void offlineTheSettingsDialogOpensAndItsResultChecksAgain() throws Exception {
        serve(new File("stubs/contentserver/files"));
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        offline();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        run(Duration.ofSeconds(1));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent settings = started();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, settings.getAction());
        // The network is restored before the result arrives, so the check that the result triggers
        // finds a connection.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // A cancelled result, which is what leaving system settings with back gives, must still
        // lead to the new check.
        shadowOf(splash).receiveResult(settings, Activity.RESULT_CANCELED, null);
        started(HomeTFC.class);
    }
}
