/*
 * Shows filter thumbnails in a RecyclerView, one per FilterModel, each image loaded by Glide from
 * the app drawable whose name equals the model's Filter string. addAll replaces the backing list
 * and redraws every row. Binding never shows the selection marker, so a model's isSelected value
 * has no effect on what this adapter draws.
 */
package com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.app.Adpters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.R;
import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.app.AdpModel.FilterModel;

import java.util.ArrayList;

public class AdpGPU extends RecyclerView.Adapter<AdpGPU.MyView> {


    private Context mContext;

    private ArrayList<FilterModel> list = new ArrayList<>();

    public AdpGPU(Context mContext) {
        this.mContext = mContext;

    }


    @Override
    public MyView onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_item_effect, parent, false);
        return new MyView(itemView);
    }

    @Override
    public void onBindViewHolder(final MyView holder, final int position) {

        // getIdentifier searches only this app's package and returns 0 when no drawable has that
        // exact name, e.g. Filter "sepia" needs a drawable named sepia.
        try {
            // the filter name doubles as the drawable resource name
            Glide.with(mContext)
                    .load(mContext.getResources().getIdentifier(list.get(position).Filter, "drawable", mContext.getPackageName()))
                    .into(holder.iv_main_gallery);
            // Hidden on every bind, which also clears the marker on a recycled row.
            holder.iv_selected.setVisibility(View.GONE);
        } catch (Exception e) {

        }

    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Replaces rather than appends, as the list is cleared before tList is copied in.
     */
    public void addAll(ArrayList<FilterModel> tList) {
        list.clear();
        list.addAll(tList);
        notifyDataSetChanged();
    }


    public class MyView extends RecyclerView.ViewHolder {

        public ImageView iv_selected;
        public ImageView iv_main_gallery;

        public MyView(View view) {
            super(view);
            this.iv_main_gallery = view.findViewById(R.id.iv_main_gallery);
            this.iv_selected = view.findViewById(R.id.iv_selected);
        }

    }
}
