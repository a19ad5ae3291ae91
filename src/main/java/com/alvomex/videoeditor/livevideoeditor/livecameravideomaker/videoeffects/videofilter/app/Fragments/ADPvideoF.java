/*
 * Lists saved video paths, each row holding a JCVideoPlayerStandard player set up in list mode
 * with an empty title and a thumbnail from the same file. Share and delete pass the row's own path
 * straight to SavedVideoList.ShareVideo and SavedVideoList.DialogDelete, so unlike the image grid
 * they need no touch tracking on the RecyclerView. addAll swaps in the whole list and redraws
 * every row.
 */
package com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.app.Fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.R;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

public class ADPvideoF extends RecyclerView.Adapter<ADPvideoF.MyView> {

    private String TAG = "ADPvideo";
    private Context mContext;

    private List<String> list = new ArrayList<>();

    public ADPvideoF(Context mContext) {
        this.mContext = mContext;

    }


    @Override
    public MyView onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_videoview, parent, false);
        return new MyView(itemView);
    }

    @Override
    public void onBindViewHolder(final MyView holder, final int position) {
        // Read once and captured by both click listeners, so each button acts on the path that was
        // bound to this row.
        String vpath = list.get(position);
        holder.jcVideoPlayerStandard.setUp(vpath, JCVideoPlayer.SCREEN_LAYOUT_LIST, "");

        // asBitmap makes Glide decode a still frame from the video file and draw it in the
        // player's own thumbnail view, so the row shows a preview before playback starts.
        Glide.with(mContext).asBitmap().load(list.get(position)).centerCrop().into(holder.jcVideoPlayerStandard.thumbImageView);


        holder.ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SavedVideoList.ShareVideo(vpath);
            }
        });
        holder.ll_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SavedVideoList.DialogDelete(vpath);
            }
        });

    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Clearing before copying makes this a full replacement, never an append.
     */
    public void addAll(ArrayList<String> tList) {
        list.clear();
        list.addAll(tList);
        notifyDataSetChanged();
    }


    public class MyView extends RecyclerView.ViewHolder {

        public JCVideoPlayerStandard jcVideoPlayerStandard;
        public LinearLayout ll_main;
        public ImageView ll_share, ll_delete;

        public MyView(View view) {
            super(view);
            this.ll_main = view.findViewById(R.id.ll_main);
            this.ll_share = view.findViewById(R.id.ll_share);
            this.ll_delete = view.findViewById(R.id.ll_delete);
            this.jcVideoPlayerStandard = view.findViewById(R.id.videoplayer);
        }

    }
}
