/*
 * Checks that the privacy screen loads ChangeConstants.Privacy_policy_url in its WebView and shows
 * BaseFragment's progress dialog while loading. The test then calls the page client's
 * onPageFinished itself and expects the dialog to close.
 */
package com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.Basic.Tills.ChangeConstants;
import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.R;
import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.app.Fragments.BaseFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PrivacyTest extends Screens {

    @Test
    public void thePolicyLoadsAndTheWaitEndsWhenItHasFinished() {
        Privacy_policy privacy = Robolectric.buildActivity(Privacy_policy.class).setup().get();
        WebView page = privacy.findViewById(R.id.mWebView);
        assertEquals(ChangeConstants.Privacy_policy_url, shadowOf(page).getLastLoadedUrl());
        assertTrue(BaseFragment.progressDialog.isShowing());
        // Reports the page as finished for the same URL, which should dismiss the dialog.
        shadowOf(page).getWebViewClient().onPageFinished(page, ChangeConstants.Privacy_policy_url);
        assertFalse(BaseFragment.progressDialog.isShowing());
    }
}
