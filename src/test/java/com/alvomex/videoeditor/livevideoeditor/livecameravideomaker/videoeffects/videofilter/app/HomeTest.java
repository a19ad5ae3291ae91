/*
 * Covers the home screen: its buttons, the connection check on share and rate, the update prompt,
 * the permission path to the live camera and the double-back exit. Screens resets ChangeConstants
 * before each test, so App_update set in one test does not leak into another. Each click runs the
 * looper 100 ms and each started() consumes one started intent, so the asserts must follow the
 * clicks in the same order.
 */
package com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.Basic.Tills.ChangeConstants;
import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.R;
import com.nabinbhandari.android.permissions.PermissionsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class HomeTest extends Screens {
    /**
     * The two permissions the live camera needs. Granting both before the tap skips the permission
     * screen.
     */
    private static final String[] CAMERA = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    private HomeTFC home() {
        return Robolectric.buildActivity(HomeTFC.class).setup().get();
    }

    @Test
    public void eachButtonOpensItsScreen() {
        shadowOf(app).grantPermissions(CAMERA);
        HomeTFC home = home();
        // Gives the ad slot 100 ms of looper time before the test checks that it is hidden.
        run(Duration.ofMillis(100));
        assertEquals(View.GONE, home.findViewById(R.id.ll_ad).getVisibility());
        click(home, R.id.ll_live_camera);
        started(CameraAct.class);
        click(home, R.id.ll_pick_video);
        started(com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.app.ListEffect.EffectsList.class);
        click(home, R.id.ll_work);
        started(MyWorkAlbum.class);
        click(home, R.id.ll_privacy);
        started(Privacy_policy.class);
        click(home, R.id.ll_share);
        // Share opens a chooser whose wrapped intent is ACTION_SEND.
        Intent share = started();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(Intent.ACTION_SEND, share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
        click(home, R.id.ll_rate_us);
        // Rate opens the store through the market: scheme with this package's id.
        assertEquals("market://details?id=" + app.getPackageName(), started().getDataString());
    }

    @Test
    public void shareAndRateNeedAConnection() {
        HomeTFC home = home();
        // Clears the active network, so the app sees no connection.
        offline();
        click(home, R.id.ll_share);
        click(home, R.id.ll_rate_us);
        // Neither tap started any screen.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.connection_not_available), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewerVersionAsksForTheUpdateWhoseYesOpensTheStore() {
        // Set above the reset value of 1. The test expects this to raise the update dialog as soon
        // as the screen opens.
        ChangeConstants.App_update = 13;
        HomeTFC home = home();
        assertEquals(View.GONE, home.findViewById(R.id.ll_ad).getVisibility());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Presses Yes, then runs the looper so the dialog can close before the check.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        run(Duration.ofMillis(100));
        assertFalse(dialog.isShowing());
        Intent store = started();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The update opens the store page by https, unlike rate, which uses market:.
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), store.getDataString());
    }

    @Test
    public void theLiveCameraOpensOnlyOnceBothPermissionsAreGranted() {
        HomeTFC home = home();
        click(home, R.id.ll_live_camera);
        // Without the grants, the tap opens the permissions library's screen, which in turn sends
        // the system permission request asserted next.
        PermissionsActivity asking = next(PermissionsActivity.class);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", started().getAction());
        // Nothing else has started: the camera waits for the grant.
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(app).grantPermissions(CAMERA);
        // Request code 1 with both results granted, delivered to the library's screen, which
        // should then let the camera start.
        asking.onRequestPermissionsResult(1, CAMERA, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        started(CameraAct.class);
    }

    @Test
    public void backTwiceWithinThreeSecondsSendsTheTaskBack() {
        HomeTFC home = home();
        // First press. Then 4 s pass, more than the three-second window, so the next press counts
        // as a first press again.
        home.getOnBackPressedDispatcher().onBackPressed();
        run(Duration.ofSeconds(4));
        home.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(shadowOf(home).isTaskMovedToBack());
        // The repeated first press shows the toast and does not leave the app.
        assertEquals("Press Back twice to Exit", ShadowToast.getTextOfLatestToast());
        run(Duration.ofSeconds(2));
        // Comes 2 s after the previous press, inside the window, so the task goes back.
        home.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(shadowOf(home).isTaskMovedToBack());
    }
}
