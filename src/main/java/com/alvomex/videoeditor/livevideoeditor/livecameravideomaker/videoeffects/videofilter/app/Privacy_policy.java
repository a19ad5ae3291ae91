/*
 * Shows the privacy policy page from ChangeConstants.Privacy_policy_url in a WebView under a
 * header, with only the back button visible. A progress dialog opens before the page starts
 * loading and is dismissed in onPageFinished. Leaving through the back button raises the shared ad
 * counter that other screens read.
 */
package com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.app;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.Basic.Tills.ChangeConstants;
import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.Basic.Tills.Debug;
import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.R;
import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.app.Fragments.BaseFragment;

public class Privacy_policy extends LocalActivity {
    LinearLayout ll_back, ll_next;
    WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_policy);
        updateActivity(this);
        TextView header_name = findViewById(R.id.header_name);
        header_name.setText("Privacy Policy");
        ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Counts this exit toward the shared ad counter before closing.
                ChangeConstants.adcount++;
                finish();
            }
        });
        ll_next = findViewById(R.id.ll_next);
        ll_next.setVisibility(View.INVISIBLE);
        // Stays open until the WebViewClient below reports that the page has finished loading.
        BaseFragment.progressDialog(getActivity());
        mWebView = findViewById(R.id.mWebView);
        mWebView.loadUrl(ChangeConstants.Privacy_policy_url);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Closes the dialog that was opened before loadUrl.
                BaseFragment.progressDialogDismiss();
                Debug.e(TAG, "ONFINISH WEB ----");
            }
        });
    }
}
