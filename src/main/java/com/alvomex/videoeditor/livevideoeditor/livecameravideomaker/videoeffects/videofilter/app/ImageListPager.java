/*
 * Shows a swipeable full-screen gallery of image file paths passed in the launching intent, with
 * share, save or delete buttons for the image in view. onCreate first starts a banner ad, and the
 * pager is built through LoadContent, which the loadflag guard lets run only once, whichever ad
 * callback or fallback path reaches it first. Imagepath and positionPager track the page on
 * screen, and both share and delete read them. A successful delete removes the file and its entry
 * in the list the adapter reads, then sets the REFRESH_FOLDER_LIST preference to 1.
 */
package com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.Basic.Tills.ChangeConstants;
import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.Basic.Tills.Debug;
import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.Basic.Tills.Utils;
import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.R;
import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.app.Fragments.BaseFragment;

import java.io.File;
import java.util.ArrayList;

public class ImageListPager extends LocalActivity implements View.OnClickListener {
    int Currentpos, positionPager;
    /**
     * loadflag starts at 1 and LoadContent sets it to 0, so Init runs only once. tabtype 2 shows
     * delete and hides save; any other value does the reverse.
     */
    int loadflag = 1, tabtype;
    FrameLayout ll_ad, frmAdView;
    ImageView img_share, img_save, img_delete;
    LinearLayout ll_share, ll_save, ll_delete;
    TextView header_name;
    String flagdelete = "NO", Imagepath;
    int DownloadType;
    ArrayList<String> imglist;
    ImgPagerAdp mImgPagerAdp;
    AdView admobBAdView;
    private AlertDialog materialDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imagepager);
        updateActivity(this);
        // Once the shared ad counter reaches App_counter, loadAd is called and the banner uses
        // type 0, so the images show at once. Otherwise B_loader is passed, and any nonzero value
        // shows a progress dialog and holds the images until the banner loads or fails.
        if (ChangeConstants.adcount >= ChangeConstants.App_counter) {
            loadAd(this);
            LoadBannerAD(0);
        } else {
            LoadBannerAD(ChangeConstants.B_loader);
        }
    }

    /**
     * Reached from the offline path, the non-AdMob path, the type 0 path before the request, and
     * both ad callbacks for type 1. With type 0 and a non-AdMob banner it is called twice, so the
     * flag is what keeps Init from running again.
     */
    private void LoadContent() {
        if (loadflag == 1) {
            loadflag = 0;
            BaseFragment.progressDialogDismiss();
            TextView txt_ad = findViewById(R.id.txt_ad);
            txt_ad.setVisibility(View.GONE);
            Init();
        }
    }

    private void Init() {
        // Without extras the activity closes, and the return keeps the rest from reading a null
        // list. A missing "currentPos" opens the first image, and a missing "tabtype" gives save
        // mode (1).
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            imglist = extras.getStringArrayList("imagepager");
            Intent intent = getIntent();
            Currentpos = intent.getIntExtra("currentPos", 0);
            tabtype = intent.getIntExtra("tabtype", 1);
        } else {
            finish();
            return;
        }
        // Both fields start on the launch index, so share and delete act on the right image before
        // any swipe.
        Imagepath = imglist.get(Currentpos);
        positionPager = Currentpos;
        header_name = findViewById(R.id.header_name);
        mImgPagerAdp = new ImgPagerAdp(this);
        ViewPager mViewPager = findViewById(R.id.pager);
        mViewPager.setAdapter(mImgPagerAdp);
        // Set after the adapter is attached, so the pager opens on the chosen image instead of
        // page 0.
        mViewPager.setCurrentItem(Currentpos);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // For example, a swipe from page 2 to page 3 makes share send imglist.get(3) and
                // delete target index 3.
                Imagepath = imglist.get(position);
                positionPager = position;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        LinearLayout ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ll_delete = findViewById(R.id.ll_delete);
        ll_share = findViewById(R.id.ll_share);
        ll_save = findViewById(R.id.ll_save);
        img_save = findViewById(R.id.img_save);
        img_delete = findViewById(R.id.img_delete);
        img_share = findViewById(R.id.img_share);
        img_delete.setOnClickListener(this);
        img_share.setOnClickListener(this);
        img_save.setOnClickListener(this);
        if (tabtype == 2) {
            ll_save.setVisibility(View.GONE);
            ll_delete.setVisibility(View.VISIBLE);
        } else {
            ll_save.setVisibility(View.VISIBLE);
            ll_delete.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Every tap on an action raises the shared ad counter, which onCreate checks the next time
        // this screen opens.
        ChangeConstants.adcount++;
        switch (view.getId()) {
            case R.id.img_delete:
                DialogDelete(positionPager);
                break;
            case R.id.img_share:
                DownloadType = 1;
                ShareImage(Imagepath);
                break;
            case R.id.img_save:
                DownloadType = 2;
                break;
        }
    }

    private void ShareImage(String Path) {
        ChangeConstants.ShareImage(getActivity(), Path);
    }

    private void Deleting(int position) {
        // The list entry and page are removed only if the file delete succeeds. If it fails,
        // nothing changes and no message is shown.
        File file = new File(imglist.get(position));
        if (file.delete()) {
            flagdelete = "YES";
            Utils.setPref(getActivity(), ChangeConstants.REFRESH_FOLDER_LIST, 1);
            Toast.makeText(getActivity(), "Successfully Deleted.", Toast.LENGTH_SHORT).show();
            imglist.remove(position);
            mImgPagerAdp.notifyDataSetChanged();
            // An empty pager has no page to show, so the screen closes after its last image is
            // deleted. Otherwise share takes the image now on the page, which no page-selected
            // event names when the index stays the same.
            if (imglist.isEmpty()) {
                finish();
            } else {
                Imagepath = imglist.get(positionPager);
            }
        }
    }

    private void dismissAlertDialog() {
        try {
            if (materialDialog != null) {
                if (materialDialog.isShowing()) {
                    materialDialog.dismiss();
                }
                materialDialog.cancel();
                materialDialog = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * pos is captured when the dialog opens, so Yes deletes the page that was shown at the tap
     * even if the pager moves later.
     */
    private void DialogDelete(final int pos) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Delete");
        builder.setMessage("Are you sure you want to delete?");

        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Deleting(pos);
            }
        });

        builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.show();
    }

    /**
     * Offline, the ad frame is hidden and the images show at once. Online, type 0 requests the
     * banner without blocking, while any other type shows a progress dialog and waits for an ad
     * callback.
     */
    private void LoadBannerAD(int type) {
        ChangeConstants.adcount++;
        if (Utils.isInternetConnected(getActivity())) {
            if (type == 0) {
                LoadGoogleBanner(0);
            } else {
                BaseFragment.progressDialog(getActivity());
                LoadGoogleBanner(1);
            }
        } else {
            FrameLayout ll_ad = findViewById(R.id.ll_ad);
            ll_ad.setVisibility(View.GONE);
            LoadContent();
        }
    }

    /**
     * With adtype 0 the content is built before the ad request, so the ad callbacks skip it. Any
     * banner type other than 1 hides the ad frame and falls through to the content.
     */
    private void LoadGoogleBanner(int adtype) {
        ll_ad = findViewById(R.id.ll_ad);
        frmAdView = findViewById(R.id.frmAdView);
        if (adtype == 0) {
            LoadContent();
        }
        if (ChangeConstants.B_type == 1) {
            LoadAdmobBanner(adtype);
        } else {
            ll_ad.setVisibility(View.GONE);
            LoadContent();
        }
    }

    /**
     * The frame is cleared first so it holds only this banner, and its size comes from getAdSize
     * for that frame. For adtype 1, success and failure both build the content, so a failed ad
     * never leaves the screen blank.
     */
    private void LoadAdmobBanner(final int adtype) {
        admobBAdView = new AdView(this);
        admobBAdView.setAdUnitId(ChangeConstants.B_admob_id);
        admobBAdView.setAdSize(getAdSize(frmAdView));
        frmAdView.removeAllViews();
        frmAdView.addView(admobBAdView);
        admobBAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                super.onAdFailedToLoad(error);
                ll_ad.setVisibility(View.GONE);
                if (adtype == 1) {
                    LoadContent();
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (adtype == 1) {
                    LoadContent();
                }
            }
        });
        admobBAdView.loadAd(new AdRequest.Builder().build());
    }


    /**
     * The null check covers runs where no banner was created, such as when offline or when the
     * banner type is not 1.
     */
    @Override
    public void onPause() {
        if (admobBAdView != null) {
            admobBAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (admobBAdView != null) {
            admobBAdView.resume();
        }
    }

    @Override
    public void onDestroy() {
        // Errors from destroying the banner are logged and do not stop super.onDestroy from
        // running.
        try {
            if (admobBAdView != null) {
                admobBAdView.destroy();
            }
        } catch (Exception e) {
            Debug.PrintException(e);
        }
        super.onDestroy();
    }

    /**
     * Reads the activity's imglist directly, so removals in Deleting change the page count at the
     * next notifyDataSetChanged.
     */
    class ImgPagerAdp extends PagerAdapter {
        Context mContext;
        LayoutInflater mLayoutInflater;

        public ImgPagerAdp(Context context) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return imglist.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view is inflated unattached and then added by hand. The returned view is also
            // the key that isViewFromObject compares against.
            View itemView = mLayoutInflater.inflate(R.layout.pager_list_item, container, false);
            ImageView imageView = itemView.findViewById(R.id.imageView);

            // Loads from the file path with the application context, so the request is not tied to
            // this activity's lifecycle.
            Glide.with(getApplicationContext()).load(imglist.get(position)).into(imageView);

            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((LinearLayout) object);
        }

        /**
         * POSITION_NONE makes the pager destroy and rebuild every page on notifyDataSetChanged.
         * After a delete at index 2, page 2 then shows the image that followed instead of a stale
         * view of the deleted file.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
