/*
 * Home screen activity that sends its menu taps to the camera, effect list, saved work, share,
 * rate and privacy screens, and fills the top slot with either an update dialog or a native ad.
 * Taps on camera or pick-video first make sure the TFC_FX effect folder in the cache is filled. To
 * do that, bundled assets are copied in the background, then the zip is extracted and the
 * resulting file count is stored in preferences. The stored count lets later taps skip the copy
 * when the folder still matches. Back presses go through a two-press exit check.
 */
package com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.app;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;

import com.droidbyme.dialoglib.DroidDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.Basic.Tills.ChangeConstants;
import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.Basic.Tills.Constant;
import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.Basic.Tills.Debug;
import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.Basic.Tills.ExitStrategy;
import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.Basic.Tills.Utils;
import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.R;
import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.app.ListEffect.EffectsList;

import ir.mahdi.mzip.zip.ZipArchive;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Each tap calls initTFC before opening the camera or effect list, so the asset fields below are
 * set again on each such tap.
 */
public class HomeTFC extends LocalActivity {
    String TAG = "HomeTFC";
    LinearLayout ll_live_camera, ll_pick_video, ll_work;
    LinearLayout ll_share, ll_rate_us, ll_privacy;
    FrameLayout fl_adplaceholder;
    /**
     * Holds the ad currently on screen so it can be destroyed when a newer one arrives or the
     * activity ends.
     */
    NativeAd nativeAds;
    /**
     * Folder whose contents are counted to decide whether the assets must be copied again; set in
     * initTFC, so CopyingZip and UnzipAssets depend on initTFC having run first.
     */
    private File TFCroot;
    String assetRootFolder;
    String assetUnZipPath;
    String assetZipFile;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_tfc);
        updateActivity(this);

        ll_live_camera = findViewById(R.id.ll_live_camera);
        ll_pick_video = findViewById(R.id.ll_pick_video);
        ll_work = findViewById(R.id.ll_work);
        ll_share = findViewById(R.id.ll_share);
        ll_rate_us = findViewById(R.id.ll_rate_us);
        ll_privacy = findViewById(R.id.ll_privacy);

        ll_live_camera.setOnClickListener(mOnClickListener);
        ll_pick_video.setOnClickListener(mOnClickListener);
        ll_work.setOnClickListener(mOnClickListener);
        ll_share.setOnClickListener(mOnClickListener);
        ll_rate_us.setOnClickListener(mOnClickListener);
        ll_privacy.setOnClickListener(mOnClickListener);


        // The GPU entry is hidden only when the API level equals 35 exactly; higher and lower
        // levels keep it.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            findViewById(R.id.ll_gpu).setVisibility(View.GONE);
        }

        // With App_update at 13 and a connection, the ad area is hidden and the update dialog
        // shown; at 13 offline neither happens; at 12 or below the native ad path runs.
        if (ChangeConstants.App_update > 12) {
            if (Utils.isInternetConnected(getActivity())) {
                findViewById(R.id.ll_ad).setVisibility(View.GONE);
                UpdateDialog();
            }
        } else {
            LoadNative();
        }

        // Registered with this activity as owner, so the callback is removed automatically when
        // the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, callback);


    }


    View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Incremented on every tap, including share and rate taps that then return early for
            // lack of a connection.
            ChangeConstants.adcount++;
            // Each view matches at most one branch, so the separate if ahead of the else-if chain
            // still runs only one action per tap.
            if (v == ll_live_camera) {
                // initTFC may start the asset copy in the background; the camera screen is opened
                // without waiting for it to finish.
                initTFC();
                MakeAlbumDir();
                GoCameraLive();
            }
            if (v == ll_pick_video) {
                initTFC();
                MakeAlbumDir();
                Intent intent = new Intent(getActivity(), EffectsList.class);
                startActivity(intent);
            } else if (v == ll_work) {
                MakeAlbumDir();
                Intent intent = new Intent(getActivity(), MyWorkAlbum.class);
                startActivity(intent);
            } else if (v == ll_share) {
                if (!Utils.isInternetConnected(getActivity())) {
                    Toast.makeText(getApplicationContext(), getString(R.string.connection_not_available), Toast.LENGTH_SHORT).show();
                    return;
                }
                ChangeConstants.shareAppUrl(getActivity());
            } else if (v == ll_rate_us) {
                if (!Utils.isInternetConnected(getActivity())) {
                    Toast.makeText(getApplicationContext(), getString(R.string.connection_not_available), Toast.LENGTH_SHORT).show();
                    return;
                }
                ChangeConstants.openMarketLink(getActivity());
            } else if (v == ll_privacy) {
                Intent intent = new Intent(getApplicationContext(), Privacy_policy.class);
                startActivity(intent);
            }

        }
    };

    private void GoCameraLive() {

        Permissions.Options options = new Permissions.Options()
                .setRationaleDialogTitle("Info")
                .setSettingsDialogTitle("Warning!");

        // CameraAct opens only from onGranted, so if camera or audio is refused this tap does
        // nothing further here.
        Permissions.check(getActivity()/*context*/, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, "Storage and Camera permissions are required because...", options, new PermissionHandler() {
            @Override
            public void onGranted() {
                Intent CameraIntent = new Intent(getActivity(), CameraAct.class);
                startActivity(CameraIntent);
            }
        });


    }


    OnBackPressedCallback callback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            // A press that is not allowed to exit starts a 3000 ms delay in ExitStrategy and shows
            // the hint. moveTaskToBack hides the app without finishing this activity.
            if (ExitStrategy.canExit()) {
                moveTaskToBack(true);
            } else {
                ExitStrategy.startExitDelay(3000);
                Toast.makeText(getActivity(), "Press Back twice to Exit", Toast.LENGTH_SHORT).show();
            }
        }
    };


    private void MakeAlbumDir() {
        try {
            // Any exception from building the path or creating folders is printed and ignored, so
            // the screen opened afterwards still starts.
            File mkdir = new File(ChangeConstants.getDirPath(getActivity()));
            mkdir.mkdirs();
            mkdir.mkdir();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void UpdateDialog() {

        // Yes dismisses the dialog and opens this app's store page through an ACTION_VIEW intent;
        // No only dismisses.
        new DroidDialog.Builder(getActivity())
                .icon(R.drawable.ic_update)
                .color(R.color.colorPrimary, R.color.colorAccent, R.color.colorPrimaryDark)
                .title("App Update")
                .content("Latest version available")
                .cancelable(true, true)
                .positiveButton("Yes", new DroidDialog.onPositiveListener() {
                    @Override
                    public void onPositive(Dialog droidDialog) {
                        droidDialog.dismiss();

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter"));
                        startActivity(intent);

                    }
                })
                .negativeButton("No", new DroidDialog.onNegativeListener() {
                    @Override
                    public void onNegative(Dialog droidDialog) {
                        droidDialog.dismiss();
                    }
                })
                .show();
    }


    private void LoadNative() {
        // Type 4 hides the ad area without sending any request.
        if (ChangeConstants.N_type == 4) {
            findViewById(R.id.ll_ad).setVisibility(View.GONE);
        } else {
            refreshAd(1);
        }
    }

    private void refreshAd(int refresh) {
        fl_adplaceholder = findViewById(R.id.fl_adplaceholder);
        fl_adplaceholder.setVisibility(View.VISIBLE);

        AdLoader.Builder builder = new AdLoader.Builder(getActivity(), ChangeConstants.N_admob_id);
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nAd) {
                // An ad that arrives after finish or during a configuration change is destroyed at
                // once instead of being attached to a view that is going away.
                if (isFinishing() || isChangingConfigurations()) {
                    nAd.destroy();
                    return;
                }
                // The previous ad is destroyed before the field is overwritten, or its resources
                // would stay held with no reference left.
                if (nativeAds != null) {
                    nativeAds.destroy();
                }
                nativeAds = nAd;
                // Inflated without a parent; the placeholder is cleared before adding, so it holds
                // one ad view at a time.
                NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.ad_unified, null);
                populateNativeAdView(nAd, adView);
                fl_adplaceholder.removeAllViews();
                fl_adplaceholder.addView(adView);

            }
        });

        // Video content in native ads starts muted.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(adOptions);

        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // A failed load hides the whole ad area rather than leaving an empty placeholder.
                findViewById(R.id.ll_ad).setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }
        };

        builder.withAdListener(adListener).build().loadAd(new AdRequest.Builder().build());

    }


    private void DestroyNative() {
        try {
            // Covers both no ad ever loading and the activity finishing before any arrived.
            if (nativeAds != null) {
                nativeAds.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        try {
            DestroyNative();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Extraction paths point into the app's cache folder. assetZipFile must match the name the
     * asset copy writes there, or the unzip step finds nothing.
     */
    private void initTFC() {
        // With a cache folder C, the root is C/TFC_FX, extraction targets C/ and the zip is
        // expected at C/TFC_FX.zip.
        assetRootFolder = getCacheDir() + "/TFC_FX";
        assetUnZipPath = getCacheDir() + "/";
        assetZipFile = getCacheDir() + "/TFC_FX.zip";
        TFCroot = new File(assetRootFolder);
        if (!TFCroot.exists()) {
            TFCroot.mkdirs();
        }
        // ListSize appends to this shared list, so it must be emptied first or the count would
        // include the previous run.
        fileList.clear();
        FileCount = ListSize(TFCroot);
        FileCountPref = Utils.getPref(getActivity(), Constant.FILE_TOTAL_COUNT, FileCount);
        // A stored total of 120 against a fresh count of 118 starts a recopy, 120 against 120
        // skips it, and an empty folder always recopies.
        if (FileCountPref != FileCount || FileCount == 0) {
            CopyingZip();
        }
    }

    /**
     * Shared accumulator filled by ListSize; cleared by initTFC and UnzipAssets before each count.
     */
    ArrayList<File> fileList = new ArrayList<File>();

    int FileCount = -1;
    int FileCountPref = 0;

    /**
     * Counts directories and files ending in ".data", walking subfolders. Each match is appended
     * to the shared fileList and the method returns that list's total size, so callers clear the
     * list before a count. A missing or empty folder adds nothing.
     */
    public int ListSize(File file) {
        // listFiles returns null for a missing folder or one that cannot be read, which the next
        // check treats as empty.
        File[] allfiles = file.listFiles();
        if (allfiles == null || allfiles.length <= 0)
            return fileList.size();
        for (int i = 0; i < allfiles.length; i++) {
            File file1 = allfiles[i];
            if (file1.isDirectory()) {
                fileList.add(file1);
                // The recursive result is not used here because it adds to the same list; e.g.
                // folder A holding x.data and y.txt adds A and x.data, a total of 2.
                ListSize(file1);
            } else {
                if (file1.getName().endsWith(".data")) {
                    fileList.add(file1);
                }
            }
        }
        return fileList.size();
    }

    private void CopyingZip() {
        // Runs in order: pre-step on the UI thread, copy on a worker thread, then the post-step on
        // the UI thread. This ensures extraction starts only after copying ends.
        new AsyncTask<Void, String, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // File.delete removes a directory only when it is empty, so a filled TFC_FX folder
                // stays and extraction writes into it.
                TFCroot.delete();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    CopyingAssets();
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                UnzipAssets();
            }
        }.execute();
    }

    /**
     * Copies every entry under the TFC_FX asset folder flat into the cache folder, including the
     * zip that UnzipAssets extracts. If listing fails, files stays null and the loop throws.
     * doInBackground catches that, and the unzip step still runs.
     */
    private void CopyingAssets() {
        AssetManager assetManager = getAssets();
        String[] files = null;
        try {
            files = assetManager.list("TFC_FX");
        } catch (IOException e) {
            Log.e("tag", e.getMessage());
        }
        for (String s : files) {
            try {
                InputStream in = assetManager.open("TFC_FX/" + s);
                // Each asset name is appended directly to the cache path, so entries are placed
                // flat in the cache and not inside TFC_FX.
                OutputStream out = new FileOutputStream(assetUnZipPath + s);
                Log.e(TAG, "Storage Path: " + assetUnZipPath + s);
                copyFile(in, out);
                in.close();
                out.flush();
                out.close();
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }
    }

    private void copyFile(InputStream in, OutputStream out) throws IOException {
        // Copies in 1024-byte chunks until read returns -1; a 2500-byte asset is written as 1024,
        // 1024 and 452 bytes.
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }


    public void UnzipAssets() {
        new AsyncTask<Void, String, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    // An extraction error is logged, and onPostExecute still recounts and stores
                    // whatever is present.
                    ZipArchive.unzip(assetZipFile, assetUnZipPath, "");
                } catch (Exception e) {
                    Debug.PrintException(e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                fileList.clear();
                // Storing the fresh count makes the next initTFC comparison match, so the copy is
                // skipped until the folder contents change.
                Utils.setPref(getActivity(), Constant.FILE_TOTAL_COUNT, ListSize(TFCroot));
                // Deletion is tried through the plain path, then the canonical path, then
                // Context.deleteFile by name, each only if the file still exists.
                File fdelete = new File(assetZipFile);
                fdelete.delete();
                if (fdelete.exists()) {
                    try {
                        fdelete.getCanonicalFile().delete();

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (fdelete.exists()) {
                        getApplicationContext().deleteFile(fdelete.getName());
                    }
                }
            }
        }.execute();
    }


}
