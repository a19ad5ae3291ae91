/*
 * Tests three helpers. CustomKeyboardView must become visible only when its show animation ends.
 * getServerUrlPath must keep an absolute address and prefix a relative one with the test server's
 * base. The share dialogs must send a provider stream and route it to a package only when that
 * package can take the intent.
 */
package com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.Basic.Tills;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Transformation;

import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.app.HomeTFC;
import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.app.Screens;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

public class TillsTest extends Screens {

    @Test
    public void theKeyboardShowsOnceItsAnimationHasEnded() {
        CustomKeyboardView keyboard = new CustomKeyboardView(app, null);
        keyboard.setVisibility(View.GONE);
        AlphaAnimation in = new AlphaAnimation(0, 1);
        in.setDuration(100);
        keyboard.showWithAnimation(in);
        // At time 0 the 100 ms animation has not ended, so the view is still GONE. At 200 ms it
        // has ended, and the view is VISIBLE.
        in.getTransformation(0, new Transformation());
        assertEquals(View.GONE, keyboard.getVisibility());
        in.getTransformation(200, new Transformation());
        assertEquals(View.VISIBLE, keyboard.getVisibility());
    }

    @Test
    public void aFullAddressIsKept_aRelativeOneGoesToTheServer() throws Exception {
        serve(temp.getRoot());
        assertEquals("https://cdn.example/a.gif", ChangeConstants.getServerUrlPath("https://cdn.example/a.gif"));
        // A relative path gets the server base put in front with nothing in between, giving base +
        // "Colorbay/pack.zip".
        assertEquals(server.baseUrl() + "Colorbay/pack.zip", ChangeConstants.getServerUrlPath("Colorbay/pack.zip"));
    }

    @Test
    public void theShareDialogsSendTheFileThroughTheProvider_toThePackageWhereItCanTakeIt() throws Exception {
        File video = write(album() + "clip.mp4", new byte[]{1});
        ResolveInfo messenger = new ResolveInfo();
        messenger.activityInfo = new ActivityInfo();
        messenger.activityInfo.packageName = "com.example.messenger";
        // Registers a fake com.example.messenger activity for video sends, so the share intent can
        // be routed to it.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("video/*"), messenger);

        HomeTFC home = Robolectric.buildActivity(HomeTFC.class).setup().get();
        ChangeConstants.shareVideoDialog(home, video.getPath(), "com.example.messenger");
        // The send intent travels inside the started intent under EXTRA_INTENT.
        Intent sent = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.example.messenger", sent.getPackage());
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI's authority is the package name plus ".provider", and its path keeps the
        // file name.
        assertEquals(app.getPackageName() + ".provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/clip.mp4"));

        // No activity of com.example.absent takes the intent, so no package is set on it.
        ChangeConstants.shareImageDialog(home, video.getPath(), "com.example.absent");
        assertNull(started().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getPackage());
    }
}
