/*
 * Runs the launch screen. After a short delay it checks connectivity, posts to a remote endpoint
 * for ad settings, and copies the entry for this app's package into ChangeConstants. It then runs
 * consent and ad SDK setup before opening HomeTFC. All timed steps run on one main-thread Handler
 * through two Runnables, check_connection and start_application, which the lifecycle hooks and the
 * back callback cancel or re-post. A failed request re-posts the connection check, so the whole
 * sequence starts again. An empty reply, a reply without ad settings, or a parse error skips ad
 * setup and opens HomeTFC directly.
 */
package com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.splashscreen.SplashScreen;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.ump.FormError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.Basic.Tills.ChangeConstants;
import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.Basic.Tills.ConsentSDK;
import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.Basic.Tills.Constant;
import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.Basic.Tills.Debug;
import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.Basic.Tills.Utils;
import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.Basic.dialog.AlertDialogManager;
import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.Basic.objects.AddData;
import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.Basic.objects.MetaValuesData;
import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.R;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;

public class Splash extends LocalActivity {

    private final String TAG = getClass().getSimpleName();

    AlertDialogManager alert = new AlertDialogManager();
    /**
     * Gets every entry from each successful reply and is never cleared, so a second reply appends
     * to the first rather than replacing it.
     */
    ArrayList<AddData> adData = new ArrayList<>();
    /**
     * Hidden until the app-open ad step begins, so the user can only skip to HomeTFC once the ads
     * are set up.
     */
    private Button lay_lets_start;
    /**
     * The single main-looper Handler that both Runnables are posted to; created in onCreate, so no
     * callback that uses it may run before then.
     */
    private Handler handler;
    /**
     * Posted 5000 ms after mobile ads finish initializing, or after that step throws, so the
     * app-open ad has time to load before it is asked for.
     */
    Runnable start_application = new Runnable() {
        @Override
        public void run() {
            // Clears any other queued copy so the ad step runs once for this posting.
            handler.removeCallbacks(start_application);
            onCallAppOpenAd();

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The androidx splash screen must be installed before super.onCreate, or it is not applied
        // to this activity.
        SplashScreen splashScreen = SplashScreen.installSplashScreen(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        // A condition that is always false lets the system splash go as soon as the first frame is
        // drawn.
        splashScreen.setKeepOnScreenCondition(() -> false);

        lay_lets_start = findViewById(R.id.lay_lets_start);
        lay_lets_start.setVisibility(View.GONE);

        // Cancelling start_application first stops the timed ad step from also firing after the
        // user has skipped it.
        lay_lets_start.setOnClickListener(v -> {
            handler.removeCallbacks(start_application);
            startMainActivity();
        });

        this.handler = new Handler(Looper.getMainLooper());
        handler.removeCallbacks(check_connection);
        // The first connectivity check runs 100 ms after creation rather than inline.
        handler.postDelayed(check_connection, 100);
        // An enabled callback takes over the back press, so back only cancels the pending steps
        // and does not close the splash.
        getOnBackPressedDispatcher().addCallback(this, callback);

    }

    public void onCallAppOpenAd() {
        Application application = getApplication();
        // If the Application is not MyApplication, no ad can be shown, so it goes straight to
        // HomeTFC.
        if (!(application instanceof MyApplication)) {
            Debug.e(TAG, "Failed to cast application to MyApplication.");
            startMainActivity();
            return;
        }
        // The skip button shows while the ad is pending, and the completion callback hides it
        // again before moving on.
        lay_lets_start.setVisibility(View.VISIBLE);
        ((MyApplication) application)
                .showAdIfAvailable(
                        Splash.this,
                        () -> {
                            Debug.e(TAG, "AppOpenAd onShowAdComplete");
                            lay_lets_start.setVisibility(View.GONE);
                            startMainActivity();
                        });
    }

    public void startMainActivity() {
        Intent next_activity = new Intent(getActivity(), HomeTFC.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing HomeTFC in the task rather than stacking a
        // second one.
        next_activity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Started for a result so that onActivityResult can decide whether the splash closes.
        startActivityForResult(next_activity, ChangeConstants.REQ_CODE_FINISH);
    }

    Runnable check_connection = new Runnable() {
        public void run() {

            handler.removeCallbacks(check_connection);
            // With no connection, nothing is re-posted here, and the flow waits on the dialog.
            if (Utils.isInternetConnected(getActivity())) {
                WebserviceCall();
            } else {
                alert.showNoInternetSettingDialog(getActivity(), getString(R.string.connection_title), getString(R.string.connection_not_available));
            }
        }
    };
    OnBackPressedCallback callback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            handler.removeCallbacks(check_connection);
            handler.removeCallbacks(start_application);
        }
    };


    /**
     * Any exception thrown while building or sending the request is only logged, so the flow stops
     * there with no retry.
     */
    private void WebserviceCall() {
        try {
            RequestParams params = new RequestParams();
            params.put("", "");

            AsyncHttpClient hClient = new AsyncHttpClient();
            // A 60 s timeout applies to connect and response.
            hClient.setTimeout(Constant.TIMEOUT);
            hClient.setEnableRedirects(true);
            hClient.setUserAgent("");
            // Replies come back to MyUpdateAppDataResponseHandler.
            hClient.post(Splash.this, ChangeConstants.getServerUrlPath("wallpaper/API/H_N_AppList.php"), params, new MyUpdateAppDataResponseHandler());

        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    private class MyUpdateAppDataResponseHandler extends AsyncHttpResponseHandler {
        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(int i, Header[] headers, byte[] bytes) {
            try {
                String response = new String(bytes, StandardCharsets.UTF_8);
                // Only a non-empty body is parsed; an empty one goes home without ad setup.
                if (!response.isEmpty()) {
                    ApplyAdSettings(response);
                } else {
                    startMainActivity();
                }
            } catch (Exception e) {
                // Parse errors from Gson or a non-numeric field also land here. Fields already
                // copied into ChangeConstants keep their values.
                startMainActivity();
                Debug.PrintException(e);
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }

        @Override
        public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
            Debug.e(TAG, "error:" + throwable.getMessage());
            // Re-runs the connection check 100 ms later, which sends the request again when
            // online, so failures repeat the cycle.
            handler.removeCallbacks(check_connection);
            handler.postDelayed(check_connection, 100);
        }
    }

    public void ApplyAdSettings(final String result) {
        Type dataType = new TypeToken<MetaValuesData>() {
        }.getType();
        Gson gson_filler = new Gson();
        // Maps the JSON reply onto MetaValuesData; a body that is not valid JSON throws, which
        // onSuccess catches.
        MetaValuesData cValuesdata = gson_filler.fromJson(result,
                dataType);
        if (cValuesdata != null) {
            Debug.e(TAG, "adData SIZE ::::" + (cValuesdata.addDatas == null ? 0 : cValuesdata.addDatas.size()));
            if (cValuesdata.addDatas != null && !cValuesdata.addDatas.isEmpty()) {
                Debug.e(TAG, "adData::::" + cValuesdata.addDatas.size());
                adData.addAll(cValuesdata.addDatas);
                // Apply the ad settings of the entry that belongs to this app
                for (int i = 0; i < adData.size(); i++) {
                    // If more than one entry matches, the last one wins, because each match
                    // overwrites the same fields. An entry whose appUrl is null throws here.
                    if (adData.get(i).appUrl.equals("com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter")) {
                        ChangeConstants.App_update = Integer.parseInt(adData.get(i).app_update);
                        ChangeConstants.App_counter = Integer.parseInt(adData.get(i).app_counter);

                        ChangeConstants.A_type = Integer.parseInt(adData.get(i).a_type);
                        ChangeConstants.A_loader = Integer.parseInt(adData.get(i).a_loader);
                        ChangeConstants.A_admob_id = adData.get(i).a_admob_id;

                        ChangeConstants.B_type = Integer.parseInt(adData.get(i).b_type);
                        ChangeConstants.B_loader = Integer.parseInt(adData.get(i).b_loader);
                        ChangeConstants.B_admob_id = adData.get(i).b_admob_id;
                        ChangeConstants.N_type = Integer.parseInt(adData.get(i).n_type);
                        ChangeConstants.N_loader = Integer.parseInt(adData.get(i).n_loader);
                        ChangeConstants.N_admob_id = adData.get(i).n_admob_id;
                        ChangeConstants.I_type = Integer.parseInt(adData.get(i).i_type);
                        ChangeConstants.I_loader = Integer.parseInt(adData.get(i).i_loader);
                        ChangeConstants.I_admob_id = adData.get(i).i_admob_id;
                    }
                }
                // Consent and ad setup run only after at least one entry was read, even if none
                // matched this package.
                initializeConsentSDK(1);
                return;
            }
        }
        // A reply with no ad settings goes home, as an empty one does.
        startMainActivity();
    }
    /**
     * Asks for consent information first. Whatever the outcome, including a form error, it goes on
     * to initialize the ad SDKs.
     */
    public void initializeConsentSDK(int type) {
        ConsentSDK consentSDK = new ConsentSDK.Builder(getActivity())
                .build();

        consentSDK.checkConsentInformation(new ConsentSDK.ConsentCallback() {

            @Override
            public void onResult(boolean isRequestLocationInEeaOrUnknown, int isConsentStatus, FormError formError) {
                Log.e(TAG, "isRequestLocationInEeaOrUnknown:" + isRequestLocationInEeaOrUnknown);
                Log.e(TAG, "isConsentStatus:" + isConsentStatus);
                if (formError != null) {
                    Log.e(TAG, "ConsentInformation:" + formError.getMessage());
                    Log.e(TAG, "ConsentInformation:" + formError.getErrorCode());
                }
                try {
                    // ApplyAdSettings passes 1, which also turns on Facebook mediation before
                    // mobile ads start.
                    if (type == 1) {
                        ((MyApplication) getActivity().getApplicationContext()).initFacebookMediationAd();
                    }
                    ((MyApplication) getActivity().getApplicationContext()).initializeMobileAds(initializationStatus -> {
                        Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                        String status = statusMap.keySet().toString();
                        Debug.e(TAG, "initializationStatus:" + status);
                        // The app-open manager is set up first, and the delayed start_application
                        // then gives it five seconds before the ad is asked for.
                        showAppOpenAd();
                        handler.removeCallbacks(start_application);
                        handler.postDelayed(start_application, 5000);
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // If either cast or init call throws, the delayed step is still scheduled, so
                    // the splash moves on without ad setup.
                    handler.removeCallbacks(start_application);
                    handler.postDelayed(start_application, 5000);
                }
            }
        });
    }

    public void showAppOpenAd() {
        try {
            // A failed cast is caught here, and the rest of the flow goes on without the app-open
            // manager.
            MyApplication application = (MyApplication) getActivity().getApplicationContext();
            application.initAppOpenManager(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Both Runnables reference this activity, so they are removed before it is destroyed.
        handler.removeCallbacks(check_connection);
        handler.removeCallbacks(start_application);
        super.onDestroy();
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Debug.e(TAG, "onUserLeaveHint onNewIntent");
        handler.removeCallbacks(check_connection);
        // A new intent restarts the flow from the connection check after one second.
        handler.postDelayed(check_connection, 1000);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The splash finishes only when HomeTFC returns RESULT_OK under REQ_CODE_FINISH. Any other
        // result leaves it in the back stack.
        if (requestCode == ChangeConstants.REQ_CODE_FINISH) {
            if (resultCode == Activity.RESULT_OK) {
                finish();
            }
        } else if (requestCode == ChangeConstants.REQ_CODE_SETTING) {
            // A return under REQ_CODE_SETTING re-runs the connection check after one second.
            handler.removeCallbacks(check_connection);
            handler.postDelayed(check_connection, 1000);
        }
    }

    /**
     * Returns this activity for the helper calls above that take an activity or context.
     */
    @Override
    public AppCompatActivity getActivity() {
        return this;
    }
}
