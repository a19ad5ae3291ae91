/*
 * Runs PixelDownload against a local test server and records the listener calls in order. The
 * tests cover a full download and extraction, refusal of an entry that leaves the folder, a pack
 * the server lacks, and cancelling through the dialog's close control. The pack helper writes a
 * zip with one 4096-byte entry under the served root, so the extracted size can be checked.
 */
package com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.Basic.DownloadData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.R;
import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.app.HomeTFC;
import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.app.Screens;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class PixelDownloadTest extends Screens {
    /**
     * Copy-on-write, because the listener is called from the background thread as well as the main
     * thread.
     */
    private final List<String> states = new CopyOnWriteArrayList<>();
    private final PixelDownload.OnTaskStateListener listener = new PixelDownload.OnTaskStateListener() {
        public void onTaskStarted() {
            states.add("started");
        }

        public void onTaskCompleted() {
            states.add("completed");
        }

        public void onTaskFail() {
            states.add("failed");
        }

        public void onTaskRunning() {
            states.add("running");
        }
    };

    /** Serves Colorbay/pack.zip holding one entry of that name. */
    private PixelDownload pack(String entry, boolean dialog) throws Exception {
        File zip = new File(temp.getRoot(), "Colorbay/pack.zip");
        zip.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry(entry));
            // Writes 4096 zero bytes; the success test checks that the extracted file has this
            // length.
            out.write(new byte[4096]);
        }
        serve(temp.getRoot());
        // dirName "pack" makes the task fetch the pack.zip written above.
        return new PixelDownload(Robolectric.buildActivity(HomeTFC.class).setup().get(), "pack", dialog, listener);
    }

    @Test
    public void aPackIsDownloadedAndExtracted_reportingEachState() throws Exception {
        File extracted = new File(cache() + "audio/pack/light.data");
        // Deleted first, since the cache folder is shared and an earlier run could have left the
        // file behind.
        extracted.delete();
        pack("pack/light.data", true).execute();
        waitUntil(() -> states.contains("completed"));
        // Exactly three calls in order: no failure is reported between the download and the
        // extraction.
        assertEquals(List.of("started", "running", "completed"), states);
        assertEquals(4096, extracted.length());
    }

    @Test
    public void anEntryReachingOutsideTheFolderOrAMissingArchiveFails() throws Exception {
        // The zip downloads, then checkZipEntries refuses the entry. The third call is therefore a
        // failure, and nothing is written beside the audio folder.
        pack("../escaped.data", false).execute();
        waitUntil(() -> states.size() == 3);
        assertEquals(List.of("started", "running", "failed"), states);
        assertFalse(new File(cache() + "escaped.data").exists());

        states.clear();
        // No missing.zip is served, so the download itself fails.
        new PixelDownload(Robolectric.buildActivity(HomeTFC.class).setup().get(), "missing", false, listener).execute();
        waitUntil(() -> states.size() == 3);
        assertEquals(List.of("started", "running", "failed"), states);
    }

    @Test
    public void closingTheDialogCancelsTheTask() throws Exception {
        PixelDownload task = pack("pack/light.data", true);
        task.execute();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // imgClose is the dialog's cancel control. Clicking it must cancel the task and close the
        // dialog.
        dialog.findViewById(R.id.imgClose).performClick();
        assertTrue(task.isCancelled());
        assertFalse(dialog.isShowing());
    }
}
