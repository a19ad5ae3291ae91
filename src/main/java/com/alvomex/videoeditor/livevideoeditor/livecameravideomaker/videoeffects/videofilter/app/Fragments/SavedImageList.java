/*
 * Finds the .png and .jpg files under the app's save folder, shows them in a two-column ADPimageF
 * grid, and opens, shares or deletes them. State sits in static fields (file list, context, views,
 * last tapped path) so ADPimageF can call ClickItems without an instance; they always refer to the
 * most recently created view. GettingFile clears the list on the main thread, scans in the
 * background, then rebuilds the grid in onPostExecute; a successful delete reruns it, as does
 * onResume when a preference flag reads 1.
 */
package com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.app.Fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.Basic.Tills.ChangeConstants;
import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.Basic.Tills.Utils;
import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.R;
import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.app.ImageListPager;

import java.io.File;
import java.util.ArrayList;

public class SavedImageList extends BaseFragment {
    static ADPimageF aDPimageF;
    public static Context context;
    public static RecyclerView recyclerViewIF;
    static View ChildView1IF;
    static int rvimPositionIF;
    public static String TAG;
    static String singleimgpathIF, positionImgpath;
    static int DownloadType;

    public static TextView txt_nophoto;
    /**
     * Shared by the scan, the grid, the touch listener and the pager intent; getfile only appends,
     * so it must be cleared before each scan.
     */
    public static ArrayList<String> fileList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.image_list, container, false);
        TAG = getClass().getName();
        context = getActivity();
        recyclerViewIF = v.findViewById(R.id.recycler_view);
        txt_nophoto = v.findViewById(R.id.txt_nophoto);
        // Runs after both views are found, because onPostExecute writes to txt_nophoto and
        // recyclerViewIF.
        GettingFile();
        return v;
    }

    private static void GettingFile() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Cleared here on the main thread before the scan starts, so a rescan doesn't add
                // every path a second time.
                fileList.clear();
            }

            @Override
            protected Void doInBackground(Void... voids) {

                // Any failure finding or reading the folder is printed and the grid still builds
                // from whatever was collected, showing No Photos if nothing was.
                try {
                    getfile(new File(ChangeConstants.getDirPath(context)));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                setRecycleView();


            }
        }.execute();
    }

    private static void setRecycleView() {
        if (fileList.isEmpty()) {
            txt_nophoto.setVisibility(View.VISIBLE);
            txt_nophoto.setText("No Photos");
        } else {
            txt_nophoto.setVisibility(View.GONE);
        }
        recyclerViewIF.setLayoutManager(new GridLayoutManager(context, 2));

        aDPimageF = new ADPimageF(context);
        aDPimageF.addAll(fileList);
        recyclerViewIF.setAdapter(aDPimageF);
        // remembers the tapped item's path for the share and delete actions
        recyclerViewIF.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            // onSingleTapUp returning true makes onTouchEvent report true when a finger lifts from
            // a tap, so drags and scrolls store no path.
            GestureDetector gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                ChildView1IF = rv.findChildViewUnder(e.getX(), e.getY());

                if (ChildView1IF != null && gestureDetector.onTouchEvent(e)) {
                    rvimPositionIF = rv.getChildAdapterPosition(ChildView1IF);
                    singleimgpathIF = fileList.get(rvimPositionIF);
                    ChangeConstants.adcount++;
                }
                // Returning false lets the touch reach the cell, so ADPimageF's click listeners
                // run after the path above is stored.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
    }


    /**
     * Walks the tree depth first, adding to the shared fileList, which it also returns; a folder
     * whose listFiles gives null is skipped. The suffix test is case-sensitive, e.g. for a.png,
     * b.txt, X.PNG and sub/c.jpg it adds only a.png and sub/c.jpg.
     */
    public static ArrayList<String> getfile(File directory) {
        File[] files = directory.listFiles();
        if (files != null && files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    getfile(files[i]);
                } else {
                    if (files[i].getName().endsWith(".png") || files[i].getName().endsWith(".jpg")) {
                        fileList.add(files[i].getAbsolutePath());
                    }
                }
            }
        }
        return fileList;
    }


    /**
     * Stores the position and type, then acts by type: 1 opens ImageListPager on the whole list at
     * the parsed position, 2 shares and 4 deletes the path last stored by the touch listener, and
     * any other type does nothing more. For type 1 the position must be a decimal integer string,
     * e.g. "3", or parseInt throws.
     */
    public static void ClickItems(String position, int type) {
        SavedImageList.positionImgpath = position;
        SavedImageList.DownloadType = type;
        if (type == 1) {

            Intent intent = new Intent(context, ImageListPager.class);
            intent.putExtra("imagepager", fileList);
            intent.putExtra("currentPos", Integer.parseInt(position));
            intent.putExtra("tabtype", 2);
            context.startActivity(intent);
        } else if (type == 2) {
            ShareImage(singleimgpathIF);
        } else if (type == 4) {
            DialogDelete(singleimgpathIF);
        }


    }


    /**
     * Only the yes button deletes; no just cancels the dialog and leaves the file.
     */
    private static void DialogDelete(final String imagePath) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Delete");
        builder.setMessage("Are you sure you want to delete?");

        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                DeleteImage(imagePath);
            }
        });

        builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();


    }


    /**
     * A failed delete only shows a toast and leaves the grid as it was; a successful one rescans
     * the whole folder rather than removing one item.
     */
    public static void DeleteImage(String path) {

        File file = new File(path);

        if (file.delete()) {
            Toast.makeText(context, "Successfully Deleted.", Toast.LENGTH_SHORT).show();
            GettingFile();
        } else {
            Toast.makeText(context, "Something Went Wrong!", Toast.LENGTH_SHORT).show();

        }

    }


    public static void ShareImage(String path) {

        ChangeConstants.ShareImage(context, path);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the flag on pause means onResume reloads only if something sets it to 1 while
        // this fragment is paused.
        Utils.setPref(context, ChangeConstants.REFRESH_FOLDER_LIST, 0);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (Utils.getPref(context, ChangeConstants.REFRESH_FOLDER_LIST, 0) == 1) {
            GettingFile();
            Utils.setPref(context, ChangeConstants.REFRESH_FOLDER_LIST, 0);

        }
    }

    private void refresh() {
        getFragmentManager().beginTransaction()
                .detach(this)
                .attach(this)
                .commit();
    }

}
