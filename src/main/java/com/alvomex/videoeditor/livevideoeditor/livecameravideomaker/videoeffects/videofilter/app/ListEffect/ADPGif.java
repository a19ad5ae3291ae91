/*
 * Binds a list of image paths or URLs to grid cells and loads each one into the cell's ImageView
 * with Glide. Callers replace the whole data set through addAll. onBindViewHolder chooses animated
 * GIF decoding when the string ends in ".gif" and a cropped still image otherwise.
 */
package com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.app.ListEffect;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.R;

import java.util.ArrayList;
import java.util.List;

public class ADPGif extends RecyclerView.Adapter<ADPGif.MyView> {

    /**
     * Own list. addAll copies the caller's elements into it, so later changes to the caller's list
     * show only after addAll is called again.
     */
    private List<String> list = new ArrayList<>();
    private Context mContext;
    private String TAG = "ADPimage";

    public ADPGif(Context context) {
        this.mContext = context;
    }

    @NonNull
    @Override
    public MyView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gif, parent, false);
        return new MyView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyView holder, int position) {
        Log.e("IMG", "--" + list.get(position));
        // The suffix check is case-sensitive: "a.GIF" takes the still-image branch.
        if (list.get(position).endsWith(".gif")) {
            Glide.with(mContext).asGif().load(list.get(position)).error(R.mipmap.ic_launcher)
                    .placeholder(R.mipmap.ic_launcher).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.img);
        } else {
            // thumbnail(0.5f) shows a half-resolution copy first, and centerCrop fills the cell.
            Glide.with(mContext).load(list.get(position)).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .thumbnail(0.5f).centerCrop().placeholder(R.mipmap.ic_launcher).into(holder.img);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyView extends RecyclerView.ViewHolder {

        public ImageView img;
        public LinearLayout ll_main;

        public MyView(View view) {
            super(view);
            img = view.findViewById(R.id.img);
            ll_main = view.findViewById(R.id.ll_main);
        }
    }

    /**
     * Replaces the contents rather than appending, then rebinds every row.
     */
    public void addAll(ArrayList<String> listImage) {
        list.clear();
        this.list.addAll(listImage);
        notifyDataSetChanged();
    }
}
