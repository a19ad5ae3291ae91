/*
 * Downloads a named zip pack from the server into the app's cache and then unpacks it there,
 * reporting each stage to an OnTaskStateListener. onPreExecute sets the paths and fires
 * onTaskStarted, and doInBackground streams the bytes into the zip file. onPostExecute then either
 * reports a failure or hands off to extractZIP, whose own background task checks every entry
 * before unzipping. Both stages share the failed flag and the optional progress dialog, so a
 * failure in either ends in onTaskFail and a clean run ends in onTaskCompleted.
 */
package com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.Basic.DownloadData;

import android.content.Context;
import android.os.AsyncTask;

import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.Basic.Tills.ChangeConstants;
import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.Basic.Tills.Debug;
import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.R;

import ir.mahdi.mzip.zip.ZipArchive;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class PixelDownload extends AsyncTask<Void, String, Void> {

    private final Context context;
    private static final String TAG = "PixelDownload";
    String Ziproot;
    String UnZiproot;
    /**
     * Stays null when the task is built without a dialog, which is why every use below is guarded
     * by dialogShow.
     */
    private DownloadingDialog dialog = null;
    String dirName;
    String frameRootFolder;

    private boolean dialogShow;
    private String filename = "audio";
    private OnTaskStateListener onTaskStateListener;
    private File audioFroot;
    /**
     * Set by either background stage on any exception and read on the main thread afterwards, so
     * this one flag decides between onTaskFail and the next step.
     */
    private boolean failed;

    public PixelDownload(Context context, String dirname, boolean isDialog, OnTaskStateListener onTaskStateListener) {
        this.context = context;
        this.dialogShow = isDialog;
        this.onTaskStateListener = onTaskStateListener;
        dirName = dirname;
        if (isDialog) {
            // Back presses and outside touches cannot close this dialog, so its own cancel
            // response is how the user stops the download.
            this.dialog = new DownloadingDialog(context, context.getResources().getString(R.string.download_items), new DialogCancelListener() {
                @Override
                public void response(Boolean status) {
                    Debug.e(TAG, "dialogCancelListener::" + status);
                    if (status) {
                        // cancel(true) interrupts the background thread, and AsyncTask then calls
                        // onCancelled instead of onPostExecute. No extraction and no final
                        // listener call follow.
                        PixelDownload.this.cancel(true);
                    }
                }
            });
            dialog.setAsync(this);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
        }

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The paths must be set here, before doInBackground writes to Ziproot.
        initPathForFrames();
        onTaskStateListener.onTaskStarted();
        if (dialogShow) {
            dialog.show();
        }
    }

    @Override
    protected Void doInBackground(Void... bitmaps) {
        onTaskStateListener.onTaskRunning();
        try {
            // The pack name is appended to the server zip path, so dirName "pack" fetches a file
            // ending in pack.zip. The local file name stays fixed whatever dirName is.
            URL url = new URL(ChangeConstants.getServerUrlPath(ChangeConstants.Pixel_zipUrl) + dirName + ".zip");
            URLConnection connection = url.openConnection();
            connection.connect();
            // getContentLength returns -1 when the server sends no length, so progress is
            // published only for a positive length.
            int lengthOfFile = connection.getContentLength();
            Debug.d("ANDRO_ASYNC", "Lenght of file: " + lengthOfFile);
            InputStream inInputStream = new BufferedInputStream(url.openStream());
            OutputStream fosOutputStream = new FileOutputStream(Ziproot);
            byte data[] = new byte[1024];
            long total = 0;
            int count;
            while ((count = inInputStream.read(data)) != -1) {
                total += count;
                // total is a long, so total * 100 cannot overflow an int. For a 2048-byte file,
                // the first 1024 bytes publish "50".
                if (lengthOfFile > 0)
                    publishProgress("" + (int) ((total * 100) / lengthOfFile));
                fosOutputStream.write(data, 0, count);
            }
            fosOutputStream.flush();
            fosOutputStream.close();
            inInputStream.close();
        } catch (Exception e) {
            failed = true;
            Debug.PrintException(e);
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(String... progress) {
        Debug.d("Download File Async", progress[0]);
        if (dialogShow) {
            // Progress travels as a String, so it is parsed back to an int here.
            dialog.UpdateProgress(Integer.parseInt(progress[0]));
        }
    }

    /**
     * Runs on the main thread after the download. It dismisses the dialog, and the extraction
     * stage then shows it again.
     */
    @Override
    protected void onPostExecute(Void unused) {
        if (dialogShow) {
            dialog.dismiss();
        }
        if (failed) {
            onTaskStateListener.onTaskFail();
        } else {
            extractZIP();
        }
    }

    /**
     * Relies on Ziproot and UnZiproot having been set by onPreExecute. Its failure handling sets
     * the same failed flag as the download.
     */
    public void extractZIP() {
        new AsyncTask<Void, String, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (dialogShow) {
                    dialog.show();
                }
            }

            @Override
            protected Void doInBackground(Void... unused) {
                try {
                    // Every entry is checked before anything is written. One entry that would land
                    // outside UnZiproot fails the whole pack, and nothing is extracted.
                    checkZipEntries(Ziproot, UnZiproot);
                    ZipArchive.unzip(Ziproot, UnZiproot, "");
                } catch (Exception e) {
                    failed = true;
                    Debug.PrintException(e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void unused) {
                super.onPostExecute(unused);
                if (dialogShow) {
                    dialog.dismiss();
                }
                if (failed) {
                    onTaskStateListener.onTaskFail();
                } else {
                    onTaskStateListener.onTaskCompleted();
                }
            }

            @Override
            protected void onProgressUpdate(String... progress) {
                Debug.d("Extract File Async", progress[0]);
                if (dialogShow) {
                    dialog.UpdateProgress(Integer.parseInt(progress[0]));
                }
            }
        }.execute();
    }

    /**
     * Throws IOException if any entry name, resolved against destDir and made canonical, falls
     * outside destDir. For example, "../escaped.data" under cache/audio resolves to
     * cache/escaped.data and is refused.
     */
    private static void checkZipEntries(String zipPath, String destDir) throws IOException {
        File base = new File(destDir).getCanonicalFile();
        // The trailing separator stops a sibling folder such as audio2 from passing the prefix
        // test against audio.
        String basePath = base.getPath().endsWith(File.separator) ? base.getPath() : base.getPath() + File.separator;
        ZipFile zipFile = new ZipFile(zipPath);
        try {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File target = new File(base, entry.getName()).getCanonicalFile();
                if (!target.equals(base) && !target.getPath().startsWith(basePath)) {
                    throw new IOException("Zip entry outside target directory: " + entry.getName());
                }
            }
        } finally {
            // Closed in finally, so the archive is released whether the check passes or throws.
            zipFile.close();
        }
    }

    /**
     * All packs share one folder, cacheDir/audio, with one zip in it, audio/audio.zip. Each
     * download overwrites the last zip, and its entries unpack beside it: an entry pack/light.data
     * lands at cacheDir/audio/pack/light.data.
     */
    private void initPathForFrames() {
        frameRootFolder = context.getCacheDir() + "/" + filename;
        UnZiproot = frameRootFolder;
        Ziproot = frameRootFolder + "/" + filename + ".zip";
        File dir = new File(frameRootFolder);
        audioFroot = dir;
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Calls come in the order onTaskStarted, onTaskRunning, then onTaskCompleted or onTaskFail,
     * unless the task is cancelled. onTaskRunning is called on the background thread.
     */
    public interface OnTaskStateListener {
        void onTaskStarted();

        void onTaskCompleted();

        void onTaskFail();

        void onTaskRunning();
    }
}
