/*
 * Collects each file ending in .mp4 under the app's output directory and lists their paths in a
 * vertical RecyclerView, showing a "No Videos" label when none are found. onCreateView stores the
 * context and views in static fields and starts GettingFile. GettingFile clears the shared static
 * VfileList on the main thread, fills it through a recursive scan on a background thread, then
 * builds the adapter in onPostExecute. Deleting through DialogDelete and DeleteVideo reruns the
 * same scan so the list follows the disk. Because all of this state is static, the static helpers
 * act on whichever instance last ran onCreateView.
 */
package com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.app.Fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.Basic.Tills.ChangeConstants;
import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.R;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.io.File;
import java.util.ArrayList;

public class SavedVideoList extends BaseFragment {

    public static String TAG;
    static ADPvideoF aDPvideoF;
    static View ChildView1VF;
    /**
     * Adapter position and path of the last tapped row, written by the item touch listener in
     * setRecycleView.
     */
    static int rvimPositionVF;
    static String singleVideoPathVF;
    /**
     * Shared scan result: emptied before each scan, appended to by getfile and read by adapter
     * position in the tap handler.
     */
    public static ArrayList<String> VfileList = new ArrayList<>();
    public static Context context;
    public static RecyclerView recyclerViewVF;
    public static TextView txt_nophoto;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.image_list, container, false);
        TAG = getClass().getName();
        context = getActivity();
        recyclerViewVF = rootView.findViewById(R.id.recycler_view);
        txt_nophoto = rootView.findViewById(R.id.txt_nophoto);
        GettingFile();
        return rootView;
    }

    private static void GettingFile() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Emptied here, before the background work starts, because getfile only appends; a
                // rescan without this would list every video twice.
                VfileList.clear();
            }
            @Override
            protected Void doInBackground(Void... voids) {
                // Any exception from resolving the directory or walking it is swallowed, so the
                // list keeps whatever was added before the failure and the screen may show "No
                // Videos".
                try {
                    getfile(new File(ChangeConstants.getDirPath(context)));
                } catch (Exception e) {

                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Runs back on the main thread, which is why the views are touched only here and
                // not in doInBackground.
                setRecycleView();
            }
        }.execute();
    }

    /**
     * Called after every scan, including the rescan after a delete; each call installs a new
     * layout manager and adapter and registers one more item touch listener on the same
     * RecyclerView.
     */
    private static void setRecycleView() {
        if (VfileList.isEmpty()) {
            txt_nophoto.setVisibility(View.VISIBLE);
            txt_nophoto.setText("No Videos");
        } else {
            txt_nophoto.setVisibility(View.GONE);
        }
        recyclerViewVF.setLayoutManager(new LinearLayoutManager(context));
        aDPvideoF = new ADPvideoF(context);
        aDPvideoF.addAll(VfileList);
        recyclerViewVF.setAdapter(aDPvideoF);
        recyclerViewVF.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            // Only onSingleTapUp returns true, so gestureDetector.onTouchEvent reports true just
            // on the up event of a tap, never on down, move or fling.
            GestureDetector gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                ChildView1VF = rv.findChildViewUnder(e.getX(), e.getY());
                if (ChildView1VF != null && gestureDetector.onTouchEvent(e)) {
                    rvimPositionVF = rv.getChildAdapterPosition(ChildView1VF);
                    // The position indexes VfileList directly, so it matches the row only while
                    // the list holds the same order that was passed to the adapter.
                    singleVideoPathVF = VfileList.get(rvimPositionVF);
                    ChangeConstants.adcount++;
                }
                // Returning false leaves every event to the RecyclerView and its rows, so
                // scrolling and row clicks still work; this listener only records the tap.
                return false;
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
    }

    /**
     * Depth-first walk that appends to the shared list and returns that same list. A missing or
     * unreadable directory makes listFiles return null and adds nothing. The suffix test is
     * case-sensitive, so "clip.MP4" is skipped.
     */
    public static ArrayList<String> getfile(File dir) {
        File listFile[] = dir.listFiles();
        if (listFile != null && listFile.length > 0) {
            for (int i = 0; i < listFile.length; i++) {
                if (listFile[i].isDirectory()) {
                    getfile(listFile[i]);
                } else {
                    if (listFile[i].getName().endsWith(".mp4")) {
                        VfileList.add(listFile[i].getAbsolutePath());
                    }
                }
            }
        }
        return VfileList;
    }

    /**
     * Needs the static context from onCreateView. Only the positive button deletes; the negative
     * button just cancels the dialog.
     */
    public static void DialogDelete(final String videoPath) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle("Delete");
        alert.setMessage("Are you sure you want to delete?");
        alert.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                DeleteVideo(videoPath);
            }
        });
        alert.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        alert.show();
    }

    public static void DeleteVideo(String videoPath) {
        File file = new File(videoPath);
        // On success the whole directory is scanned again rather than one entry being removed. If
        // the file is already gone or cannot be deleted, only the failure toast appears.
        if (file.delete()) {
            Toast.makeText(context, "Successfully Deleted.", Toast.LENGTH_SHORT).show();
            GettingFile();
        } else {
            Toast.makeText(context, "Something Went Wrong!", Toast.LENGTH_SHORT).show();
        }
    }

    public static void ShareVideo(String videoPath) {
        ChangeConstants.ShareVideo(context, videoPath);
    }

    private void refresh() {
        // Detaching and re-attaching the same fragment recreates its view, which runs onCreateView
        // and so a fresh scan.
        getFragmentManager().beginTransaction().detach(this).attach(this).commit();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // When the fragment stops being visible, every JCVideoPlayer instance is released so
        // playback does not continue off-screen.
        if (!isVisibleToUser) {
            JCVideoPlayer.releaseAllVideos();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
}
