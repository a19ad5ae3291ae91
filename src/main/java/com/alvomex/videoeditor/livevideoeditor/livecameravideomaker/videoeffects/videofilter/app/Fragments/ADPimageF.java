/*
 * Binds saved image paths to grid cells, each shown as a center-cropped Glide thumbnail with the
 * launcher icon until the file loads. Every cell sends its three taps to SavedImageList.ClickItems
 * with the bound position as text. Only the open action reads that position; share and delete use
 * the path SavedImageList stored from the last tap seen by its RecyclerView's touch listener, so
 * those two depend on that listener running first.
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

import java.util.ArrayList;

/**
 * Grid of saved image paths. Taps are forwarded to SavedImageList.ClickItems with action 1 to
 * open, 2 to share or 4 to delete.
 */
public class ADPimageF extends RecyclerView.Adapter<ADPimageF.MyView> {


    private Context mContext;

    /**
     * Owned by this adapter; addAll copies into it, so the caller's list can change without
     * affecting the rows until the next addAll.
     */
    private ArrayList<String> list = new ArrayList<>();

    public ADPimageF(Context mContext) {
        this.mContext = mContext;

    }


    @Override
    public MyView onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_imges, parent, false);
        return new MyView(itemView);
    }

    @Override
    public void onBindViewHolder(final MyView holder, final int position) {

        Glide.with(mContext).load(list.get(position)).centerCrop().placeholder(R.mipmap.ic_launcher).into(holder.img);
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is passed as a string, and ClickItems parses it back to an int for
                // the pager's start index.
                SavedImageList.ClickItems(position + "", 1);
            }
        });

        // Each listener keeps the position given at bind time; it changes only when the row is
        // bound again, e.g. after addAll redraws the grid.
        holder.ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SavedImageList.ClickItems(position + "", 2);
            }
        });


        holder.ll_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SavedImageList.ClickItems(position + "", 4);
            }
        });
    }



    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Clears before copying, so each call replaces the whole grid.
     */
    public void addAll(ArrayList<String> tList) {
        list.clear();
        list.addAll(tList);
        notifyDataSetChanged();
    }


    public class MyView extends RecyclerView.ViewHolder {

        public ImageView img,ll_share,ll_delete;
        public LinearLayout ll_main;

        public MyView(View view) {
            super(view);
            this.img = view.findViewById(R.id.img);
            this.ll_main = view.findViewById(R.id.ll_main);
            this.ll_share = view.findViewById(R.id.ll_share);
            this.ll_delete = view.findViewById(R.id.ll_delete);
        }

    }
}
