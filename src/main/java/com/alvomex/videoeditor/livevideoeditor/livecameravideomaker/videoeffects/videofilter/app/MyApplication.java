/*
 * Sets up the app process: it installs multidex, offers start-up calls for the two ad SDKs, and
 * runs an app-open ad manager. Nothing happens with app-open ads until initAppOpenManager
 * registers this object for activity and process lifecycle events, creates the AppOpenAdManager
 * and records the starting activity. After that, each process ON_START calls onMoveToForeground,
 * which asks the manager to show an ad over the last recorded activity when the isShowAppOpenAd
 * flag allows. The manager caches one ad, treats it as stale after four hours, and loads a new one
 * whenever a show request finds none ready. Two helpers rescan a file with the media scanner; one
 * of them then deletes the scanned entry.
 */
package com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.Basic.Tills.ChangeConstants;
import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.Basic.Tills.Debug;

import java.io.File;
import java.util.Date;

/**
 * The lifecycle callbacks and the ON_START observer only take effect once initAppOpenManager has
 * registered this instance.
 */
public class MyApplication extends MultiDexApplication implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    /**
     * Called when a show request ends: at once if no ad is shown, otherwise when the ad is
     * dismissed or fails to show.
     */
    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }

    /**
     * Holds at most one loaded ad and the flags that stop overlapping loads and overlapping shows;
     * all of its methods read and change this shared state.
     */
    private static class AppOpenAdManager {
        private static final String LOG_TAG = "LocalBaseActivity";
        private AppOpenAd appOpenAd = null;
        private boolean isLoadingAd = false;
        private boolean isShowingAd = false;
        /**
         * Milliseconds since the epoch at the last successful load; stays 0 until an ad has
         * loaded.
         */
        private long loadTime = 0;

        public AppOpenAdManager() {
        }

        /**
         * Preloads an ad unless a request is already running or a fresh ad is already cached.
         */
        public void loadAppOpenAd(Context context) {
            if (isLoadingAd || isAdAvailable()) {
                return;
            }
            loadAd(context);


        }

        /**
         * Sets isLoadingAd before the request so that a second call cannot start another one; both
         * callbacks clear it, so a failed load can be retried on the next call.
         */
        private void loadAd(Context context) {
            if (isLoadingAd || isAdAvailable()) {
                return;
            }
            isLoadingAd = true;
            AdRequest request = new AdRequest.Builder().build();
            AppOpenAd.load(context, ChangeConstants.A_admob_id, request, new AppOpenAd.AppOpenAdLoadCallback() {

                @Override
                public void onAdLoaded(AppOpenAd ad) {
                    appOpenAd = ad;
                    isLoadingAd = false;
                    // Stamps the load time that isAdAvailable uses to judge freshness.
                    loadTime = (new Date()).getTime();

                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    Debug.e(LOG_TAG, "AppOpenAd AdMob onAdFailedToLoad:getCode::" + loadAdError.getCode());
                    Debug.e(LOG_TAG, "AppOpenAd AdMob onAdFailedToLoad::getMessage:" + loadAdError.getMessage());

                    isLoadingAd = false;


                }
            });


        }

        /**
         * The limit is 3600000 * 4 = 14400000 ms. An ad loaded 3h59m ago passes; one loaded
         * exactly 4h ago fails because the test is strict.
         */
        private boolean wasLoadTimeLessThanNHoursAgo() {
            long dateDifference = (new Date()).getTime() - this.loadTime;
            long numMilliSecondsPerHour = 3600000;
            return (dateDifference < (numMilliSecondsPerHour * 4));
        }

        private boolean isAdAvailable() {
            return appOpenAd != null && wasLoadTimeLessThanNHoursAgo();
        }

        /**
         * Passes a listener that does nothing, for callers that don't need to know when the ad
         * ends.
         */
        private void showAdIfAvailable(Activity activity) {
            showAdIfAvailable(activity, () -> {
            });
        }

        /**
         * The ad is only ever shown over an activity whose simple class name is "Splash", ignoring
         * case. Every other activity completes the listener at once and returns here.
         */
        private void showAdIfAvailable(final Activity activity, OnShowAdCompleteListener onShowAdCompleteListener) {
            if (!activity.getClass().getSimpleName().equalsIgnoreCase("Splash")) {
                Log.d(LOG_TAG, "The app open ad is not show for this activity.");
                onShowAdCompleteListener.onShowAdComplete();
                return;
            }
            // Stops a second show while the first ad is still on screen; the caller is still told
            // the request ended.
            if (isShowingAd) {
                Debug.e(LOG_TAG, "The app open ad is already showing.");
                onShowAdCompleteListener.onShowAdComplete();
                return;
            }
            // Lets the caller go on without waiting, then starts loading so that a later request
            // can find an ad.
            if (!isAdAvailable()) {
                Log.d(LOG_TAG, "The app open ad is not ready yet.");
                onShowAdCompleteListener.onShowAdComplete();
                loadAd(activity);
                return;
            }

            Debug.e(LOG_TAG, "Will show ad.");

            // Both ending callbacks drop the cached ad, so the next request sees no ad and
            // triggers a fresh load.
            appOpenAd.setFullScreenContentCallback(
                    new FullScreenContentCallback() {

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            appOpenAd = null;
                            isShowingAd = false;
                            Debug.e(LOG_TAG, "onAdDismissedFullScreenContent.");
                            onShowAdCompleteListener.onShowAdComplete();

                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            appOpenAd = null;
                            isShowingAd = false;
                            Debug.e(LOG_TAG, "onAdFailedToShowFullScreenContent: " + adError.getMessage());
                            onShowAdCompleteListener.onShowAdComplete();

                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            Debug.e(LOG_TAG, "onAdShowedFullScreenContent.");

                        }
                    });
            // Set before show() so that onActivityStarted stops recording new activities while the
            // ad is up.
            isShowingAd = true;
            appOpenAd.show(activity);
        }
    }

    /**
     * Null until initAppOpenManager runs; every show path checks it first.
     */
    AppOpenAdManager appOpenAdManager;
    /**
     * The activity that onMoveToForeground shows the ad over; first set by initAppOpenManager.
     */
    Activity currentActivity;
    String TAG = MyApplication.class.getSimpleName();

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (appOpenAdManager != null) {
            // Tracks activities only after initAppOpenManager has set a first one, and never while
            // an ad is showing.
            if (currentActivity != null) {
                if (!appOpenAdManager.isShowingAd) {
                    currentActivity = activity;
                }
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super so that the base context is already attached when the extra dex files
        // are installed.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Caps ad content at rating T by rebuilding the current request configuration, then
     * initializes the SDK with the application context.
     */
    public void initializeMobileAds(final OnInitializationCompleteListener onInitializationCompleteListener) {
        MobileAds.setRequestConfiguration(
                MobileAds.getRequestConfiguration()
                        .toBuilder()
                        .setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_T)
                        .build());

        MobileAds.initialize(
                getApplicationContext(),
                initializationStatus -> {
                    // The listener is optional; a null one is skipped.
                    if (onInitializationCompleteListener != null)
                        onInitializationCompleteListener.onInitializationComplete(initializationStatus);
                });
    }

    public void initFacebookMediationAd() {
        AudienceNetworkAds.initialize(getApplicationContext());
        // Clears any test devices set in AdSettings once the SDK is initialized.
        AdSettings.clearTestDevices();
    }

    /**
     * Defaults to true; callers turn it off to stop app-open ads on foreground and on show
     * requests.
     */
    private boolean isShowAppOpenAd = true;

    public void setShowAppOpenAd(boolean isShowAppOpenAd) {
        this.isShowAppOpenAd = isShowAppOpenAd;
    }

    public boolean getShowAppOpenAd() {
        return isShowAppOpenAd;
    }

    /**
     * Must be called before the other app-open methods do anything. Any exception during setup is
     * only printed, which can leave appOpenAdManager null.
     */
    public void initAppOpenManager(Activity activity) {
        try {
            registerActivityLifecycleCallbacks(this);
            ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
            appOpenAdManager = new AppOpenAdManager();
            currentActivity = activity;
            // Tries to show an ad over the starting activity right away, with no completion
            // listener.
            appOpenAdManager.showAdIfAvailable(activity);
        }catch (Exception exception){
            exception.printStackTrace();
        }
    }

    /**
     * Receives process ON_START (via the lifecycle adapter) and shows an ad only when the manager
     * exists, an activity is recorded and the flag is on.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    protected void onMoveToForeground() {
        if (appOpenAdManager != null) {
            if (currentActivity != null)
                if (getShowAppOpenAd())
                    appOpenAdManager.showAdIfAvailable(currentActivity);
        }
    }

    /**
     * Every check that fails completes the listener at once, so the caller always gets to go on.
     * The ad is shown over the activity passed in, while a recorded currentActivity only acts as a
     * gate.
     */
    public void showAdIfAvailable(final Activity activity, final OnShowAdCompleteListener onShowAdCompleteListener) {

        if (appOpenAdManager != null) {
            if (currentActivity != null) {
                if (getShowAppOpenAd()) {
                    appOpenAdManager.showAdIfAvailable(activity, onShowAdCompleteListener);
                } else {
                    onShowAdCompleteListener.onShowAdComplete();
                }
            } else {
                onShowAdCompleteListener.onShowAdComplete();
            }
        } else {
            onShowAdCompleteListener.onShowAdComplete();
        }

    }

    /**
     * Rescans the file's path. When the scan finishes, it deletes the row the scanner returns and
     * broadcasts ACTION_MEDIA_MOUNTED for that URI. The callback runs after the scan, not before
     * this method returns.
     */
    public void refreshDeleteGallery(final File causeFile) {
        try {
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{causeFile.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String s, Uri uri) {
                    Debug.e(TAG, "Gallery Refreshed Successfully");
                    try {
                        if (null != s)
                            Debug.e(TAG, "Gallery Refreshed path:" + s);
                        // With no URI from the scanner there is nothing to delete and no
                        // broadcast.
                        if (null != uri) {
                            Debug.e(TAG, "Gallery Refreshed uri:" + uri);
                            getApplicationContext().getContentResolver().delete(uri, null, null);
                            getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, uri));
                        }
                    } catch (Exception e) {
                        Debug.PrintException(e);
                    }
                }
            });
        } catch (Exception e) {
            Debug.PrintException(e);
        }
    }

    /**
     * Only asks the scanner to pick up the file; the completion callback just logs the path and
     * URI.
     */
    public void refreshGallery(final File causeFile) {
        try {
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{causeFile.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String s, Uri uri) {
                    Debug.e(TAG, "Gallery Refreshed Successfully");

                    try {
                        if (null != uri)
                            Debug.e(TAG, "Gallery Refreshed uri:" + uri);
                        if (null != s)
                            Debug.e(TAG, "Gallery Refreshed path:" + s);
                    } catch (Exception e) {
                        Debug.PrintException(e);
                    }
                }
            });


        } catch (Exception e) {

            Debug.PrintException(e);
        }
    }

}
