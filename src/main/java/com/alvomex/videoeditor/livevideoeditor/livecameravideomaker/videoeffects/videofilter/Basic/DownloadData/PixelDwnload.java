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

public class PixelDwnload extends AsyncTask<Void, String, Void> {

    private final Context context;
    private static final String TAG = "PixelDwnload";
    String Ziproot;
    String UnZiproot;
    private DownloadingDialog dialog = null;
    String NameofDirpipforDownloand;
    String frameRootFolder;

    private boolean dialogShow;
    private String filename = "audio";
    private OnTaskStateListner onTaskStateListner;
    private File audioFroot;
    private boolean failed;

    public PixelDwnload(Context context, String dirname, boolean isDialog, OnTaskStateListner onTaskStateListner) {
        this.context = context;
        this.dialogShow = isDialog;
        this.onTaskStateListner = onTaskStateListner;
        NameofDirpipforDownloand = dirname;
        if (isDialog) {
            this.dialog = new DownloadingDialog(context, context.getResources().getString(R.string.download_items), new DialogCancelListener() {
                @Override
                public void responce(Boolean status) {
                    Debug.e(TAG, "dialogCancelListener::" + status);
                    if (status) {
                        PixelDwnload.this.cancel(true);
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
        initPathForFrames();
        onTaskStateListner.onTaskStarted();
        if (dialogShow) {
            dialog.show();
        }
    }

    @Override
    protected Void doInBackground(Void... bitmaps) {
        onTaskStateListner.onTaskRunning();
        try {
            URL url = new URL(ChangeConstants.getServerUrlPath(ChangeConstants.PiXel_zipUrl) + NameofDirpipforDownloand + ".zip");
            URLConnection conection = url.openConnection();
            conection.connect();
            int lenghtOfFile = conection.getContentLength();
            Debug.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);
            InputStream inInputStream = new BufferedInputStream(url.openStream());
            OutputStream fosOutputStream = new FileOutputStream(Ziproot);
            byte data[] = new byte[1024];
            long total = 0;
            int count;
            while ((count = inInputStream.read(data)) != -1) {
                total += count;
                if (lenghtOfFile > 0)
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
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
            dialog.UpdateProgress(Integer.parseInt(progress[0]));
        }
    }

    @Override
    protected void onPostExecute(Void unused) {
        if (dialogShow) {
            dialog.dismiss();
        }
        if (failed) {
            onTaskStateListner.onTaskFail();
        } else {
            extractZIP();
        }
    }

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
                    onTaskStateListner.onTaskFail();
                } else {
                    onTaskStateListner.onTaskCompleted();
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

    private static void checkZipEntries(String zipPath, String destDir) throws IOException {
        File base = new File(destDir).getCanonicalFile();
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
            zipFile.close();
        }
    }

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

    public interface OnTaskStateListner {
        void onTaskStarted();

        void onTaskCompleted();

        void onTaskFail();

        void onTaskRunning();
    }
}
