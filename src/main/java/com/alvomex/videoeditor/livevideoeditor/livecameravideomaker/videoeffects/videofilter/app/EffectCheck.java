/*
 * Makes sure an effect video from the "vpath" URL exists in the app's effect folder, then lets the
 * user pick one of their own videos to join with it. onCreate scans the folder for a file at the
 * expected local path. If that file is found, the Lassi gallery picker opens at once; if not,
 * DownloadFileFromURL fetches it first and opens the picker only after a successful download. The
 * local path is kept in DownloadedVideo, which the download task writes to and onActivityResult
 * forwards to JoinVideo, together with the picked video.
 */
package com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.app;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.lassi.data.media.MiMedia;
import com.lassi.domain.media.LassiOption;
import com.lassi.domain.media.MediaType;
import com.lassi.presentation.builder.Lassi;
import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.Basic.Tills.ChangeConstants;
import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.Basic.Tills.Debug;
import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Objects;

public class EffectCheck extends LocalActivity {
    /**
     * Local path of the effect video, built in onCreate before either the download or the picker
     * can use it.
     */
    String DownloadedVideo;
    String videoname;
    String vpath;
    String vvideosec;

    private ProgressDialog pDialog;
    public static final int progress_bar_type = 0; //progress dialog type (0 - for horizontal progress bar)
    /**
     * Dialog shown while DownloadFileFromURL runs.
     */
    ProgressDialog pdcmd;
    ArrayList<File> fileList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.effect_check);
        updateActivity(this);
        pdcmd = new ProgressDialog(getActivity());
        pdcmd.setTitle(null);
        // getfile appends to this field rather than to a fresh list, so the field is emptied
        // before the scan starts.
        fileList.clear();

        Bundle in = getIntent().getExtras();
        if (in != null && in.containsKey("vpath")) {
                vpath = in.getString("vpath");
            Log.e(TAG, "vpath:" + vpath);
            // Only the last path segment is kept: a vpath ending in /fx/rain.mp4 gives the name
            // rain.mp4.
            videoname = new File(vpath).getName();
            vvideosec = "10";
            Debug.e(TAG, "##---vpath" + vpath);

        }
        // The effect folder is created if it is missing, so the download has somewhere to write.
        final File folder = new File(ChangeConstants.getDirPath(getActivity()));
        if (!folder.isDirectory()) {
            folder.mkdirs();
        }


        fileList = getfile(folder);


        // Folder path and file name are joined with no separator added, so the path from
        // getDirPath must already end in one for the file to land inside the folder.
        DownloadedVideo = ChangeConstants.getDirPath(getActivity()) + videoname;
        Debug.e(TAG, "##---fileList Size" + fileList.size());
        Debug.e(TAG, "##---DownloadedVideo---" + DownloadedVideo);
        // An empty scan means no local copy can exist, so the effect is downloaded straight away.
        if (fileList.isEmpty()) {
            Debug.e(TAG, "DownloadedVideo:" + DownloadedVideo);
            Debug.e(TAG, "vpath" + vpath);
            new DownloadFileFromURL().execute(vpath);
        } else {
            String filename = null;
            int flagmatch = 0;
            // The loop visits every entry without stopping at a match. filename ends up holding
            // the last entry's name and is only logged.
            for (int i = 0; i < fileList.size(); i++) {
                Debug.e(TAG, "fileList.get(i).getName(): " + fileList.get(i).getName());
                filename = fileList.get(i).getName();
                Debug.e(TAG, "####" + videoname + "====" + filename);
                // Only the top-level file that DownloadedVideo names counts as a match; one of the
                // same name in a subfolder does not.
                if (fileList.get(i).equals(new File(DownloadedVideo))) {
                    flagmatch = 1;
                    Debug.e(TAG, "match: Done" + vpath);
                }
            }

            Debug.e(TAG, "flagmatch:--> " + flagmatch);
            Debug.e(TAG, "videoname:--> " + videoname);
            Debug.e(TAG, "filename:--> " + filename);

            // A local copy skips the download. Otherwise the picker opens from onPostExecute, and
            // only after a successful download.
            if (flagmatch == 1) {
                PickVideo();
                Debug.e(TAG, "match: Done" + vpath);
            } else {
                Debug.e(TAG, "match: NOT " + vpath);
                new DownloadFileFromURL().execute(vpath);
            }
        }
        Debug.e(TAG, "fileList::" + fileList);
    }


    /**
     * Builds a Lassi gallery picker limited to one video with a maximum time of 30 and starts it
     * with request code 111. The pick comes back in onActivityResult.
     */
    public void PickVideo() {
        Intent intent = new Lassi(getActivity())
                .with(LassiOption.GALLERY)
                .setMediaType(MediaType.VIDEO)
                .setMaxTime(30).setMaxCount(1)
                .setToolbarResourceColor(R.color.white) // Optional: Change the toolbar Resource Color
                .setToolbarColor(R.color.colorPrimaryDark) // Optional: Change the toolbar Color
                .build();
        startActivityForResult(intent, 111);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            ArrayList<MiMedia> mSelected = data.getParcelableArrayListExtra("selected_media");

            if (!mSelected.isEmpty()) {
                String ViFile = mSelected.get(0).getPath();
                Debug.e(TAG, "ViFile@@@@@" + ViFile);
                Debug.e(TAG, "DownloadedVideo@@@@@" + DownloadedVideo);

                // JoinVideo receives the picked video under "media" and the effect's local path
                // under "Emedia".
                Intent intent = new Intent(getApplicationContext(), JoinVideo.class);
                intent.putExtra("media", ViFile);
                intent.putExtra("Emedia", DownloadedVideo);
                startActivity(intent);
                finish();
            } else {
                finish();
                Toast.makeText(getApplicationContext(), "Noting Selected", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            finish();
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Noting Selected", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Showing Dialog
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        // Only id 0 builds a dialog, a cancelable horizontal bar running from 0 to 100; any other
        // id yields null.
        switch (id) {
            case progress_bar_type: // we set this to 0
                pDialog = new ProgressDialog(getActivity());
                pDialog.setMessage("Downloading file. Please wait...");
                pDialog.setIndeterminate(false);
                pDialog.setMax(100);
                pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                pDialog.setCancelable(true);
                pDialog.show();
                return pDialog;
            default:
                return null;
        }
    }

    /**
     * Background Async Task to download file
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {

        /**
         * Before starting background thread
         * Show progress dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdcmd.setMessage("Download Effect...");
            // The dialog cannot be cancelled, so it stays up until onPostExecute dismisses it.
            pdcmd.setCancelable(false);
            pdcmd.show();
        }

        /**
         * Downloading file in background thread
         */
        @Override
        protected String doInBackground(String... f_url) {
            // Reads the URL in f_url[0] into DownloadedVideo in 1024-byte chunks through an
            // 8192-byte buffered stream. The first connection is opened only to learn the content
            // length; url.openStream() opens a second one for the data.
            int count;
            try {
                URL url = new URL(f_url[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                int lengthOfFile = connection.getContentLength();
                InputStream input = new BufferedInputStream(url.openStream(), 8192);
                OutputStream output = new FileOutputStream(DownloadedVideo);
                byte data[] = new byte[1024];
                long total = 0;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // Progress is the share of bytes read so far: 512000 of 1024000 bytes gives
                    // (512000*100)/1024000 = 50. Because total is a long, total*100 does not
                    // overflow for large files.
                    publishProgress("" + (int) ((total * 100) / lengthOfFile));
                    output.write(data, 0, count);
                }
                // Output is flushed and closed before null is returned, so the file is fully
                // written by the time the picker can hand it on.
                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                // A part-written file would later pass for the album's copy, so it goes.
                new File(DownloadedVideo).delete();
                Log.e("Error: ", Objects.requireNonNull(e.getMessage()));
                return e.toString();
            }
            return null;
        }

        /**
         * After completing background task
         **/
        @Override
        protected void onPostExecute(String file_url) {
            // The dialog is dismissed first, whichever way the download ended.
            pdcmd.dismiss();
            // doInBackground returns null only when the download succeeded; otherwise the screen
            // closes instead of opening the picker.
            if (file_url != null) {
                Toast.makeText(getApplicationContext(), "Download failed", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            PickVideo();
        }

    }


    /**
     * Walks dir depth first, adding each subfolder itself and each file whose name ends in ".mp4",
     * then recursing into each subfolder. Results go into the fileList field, so the recursive
     * call's return value can be ignored, and repeated calls add to the same list. A null or empty
     * listing adds nothing, and the method returns that same field.
     */
    public ArrayList<File> getfile(File dir) {
        File listFile[] = dir.listFiles();
        if (listFile != null && listFile.length > 0) {
            for (int i = 0; i < listFile.length; i++) {
                if (listFile[i].isDirectory()) {
                    fileList.add(listFile[i]);
                    getfile(listFile[i]);
                } else {
                    if (listFile[i].getName().endsWith(".mp4")) {
                        fileList.add(listFile[i]);
                    }
                }
            }
        }

        return fileList;
    }


}
