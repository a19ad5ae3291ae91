/*
 * Shows a list of file paths as RecyclerView rows, each labelled with only the file name part of
 * its path. addAll swaps in a whole new set of paths and redraws every row, so callers always pass
 * the complete list.
 */
package com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.app.Adpters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ADPAudio extends RecyclerView.Adapter<ADPAudio.MyView> {


    private Context mContext;

    private List<String> list = new ArrayList<>();

    public ADPAudio(Context mContext) {
        this.mContext = mContext;

    }


    @Override
    public MyView onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.audio_item, parent, false);
        return new MyView(itemView);
    }

    @Override
    public void onBindViewHolder(final MyView holder, final int position) {
        // File here only splits the string and does not touch the disk, so
        // "/sdcard/Music/song.mp3" shows as "song.mp3".
        File file = new File(list.get(position));
        holder.txt_aname.setText(file.getName());


    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public void addAll(ArrayList<String> tList) {
        // Clearing first makes each call a replacement, not an append; the entries are copied, so
        // later edits to tList don't show here.
        list.clear();
        list.addAll(tList);
        notifyDataSetChanged();
    }


    public class MyView extends RecyclerView.ViewHolder {

        public TextView txt_aname;
        public ImageView img;

        public MyView(View view) {
            super(view);
            this.img = view.findViewById(R.id.img);
            this.txt_aname = view.findViewById(R.id.txt_aname);
        }

    }
}
