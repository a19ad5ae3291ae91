/*
 * Covers the saved-work album screen. Its image tab lists png and jpg files and its video tab
 * lists mp4 files, each with an empty message. A video is shared through the app's file provider
 * and deleted only after confirmation, and a second back press closes the screen. open() waits for
 * the ad slot to hide and for both tabs' static lists and adapters, which Screens clears before
 * each test, so every check reads this screen's lists. row() is also used by ImagePagerTest.
 */
package com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.R;
import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.app.Fragments.SavedImageList;
import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.app.Fragments.SavedVideoList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;

public class MyWorkTest extends Screens {

    private MyWorkAlbum open() {
        MyWorkAlbum work = Robolectric.buildActivity(MyWorkAlbum.class).setup().get();
        waitUntil(() -> work.findViewById(R.id.ll_ad).getVisibility() == View.GONE
                && SavedImageList.recyclerViewIF != null && SavedImageList.recyclerViewIF.getAdapter() != null
                && SavedVideoList.recyclerViewVF != null && SavedVideoList.recyclerViewVF.getAdapter() != null);
        return work;
    }

    /** A row of the list, bound as the list binds it. */
    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder row = adapter.createViewHolder(new FrameLayout(list.getContext()), 0);
        adapter.bindViewHolder(row, position);
        return row;
    }

    @Test
    public void theImageTabListsPngAndJpg_theVideoTabMp4() throws Exception {
        // c.mp4 and notes.txt must stay out of the image tab, and notes.txt out of both tabs.
        for (String name : new String[]{"a.png", "b.jpg", "c.mp4", "notes.txt"}) {
            write(album() + name, new byte[]{1});
        }
        open();
        // Compared as sets because the image order is not checked.
        assertEquals(new HashSet<>(List.of(album() + "a.png", album() + "b.jpg")), new HashSet<>(SavedImageList.fileList));
        assertEquals(List.of(album() + "c.mp4"), SavedVideoList.VfileList);
        assertEquals(View.GONE, SavedImageList.txt_nophoto.getVisibility());
        assertEquals(View.GONE, SavedVideoList.txt_nophoto.getVisibility());
    }

    @Test
    public void anEmptyAlbumSaysSo() {
        // Called only to create the empty album folder.
        album();
        open();
        assertEquals("No Photos", SavedImageList.txt_nophoto.getText().toString());
        assertEquals("No Videos", SavedVideoList.txt_nophoto.getText().toString());
    }

    @Test
    public void aVideoIsSharedThroughTheProvider_andDeletedOnceConfirmed() throws Exception {
        File video = write(album() + "c.mp4", new byte[]{1});
        open();
        View share = row(SavedVideoList.recyclerViewVF, 0).itemView.findViewById(R.id.ll_share);
        share.performClick();
        Intent sent = started().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI's authority is the package name plus ".provider".
        assertEquals(app.getPackageName() + ".provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/c.mp4"));

        row(SavedVideoList.recyclerViewVF, 0).itemView.findViewById(R.id.ll_delete).performClick();
        // The delete tap alone only asks for confirmation; the file stays until Yes is pressed.
        assertTrue(video.exists());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the list to empty, which happens once the deletion has run.
        waitUntil(() -> "No Videos".contentEquals(SavedVideoList.txt_nophoto.getText()));
        assertFalse(video.exists());
    }

    @Test
    public void backTwiceWithinThreeSecondsCloses() {
        MyWorkAlbum work = open();
        work.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(work.isFinishing());
        // The first press only shows the toast.
        assertEquals("Press Back twice to Home", ShadowToast.getTextOfLatestToast());
        run(Duration.ofSeconds(2));
        work.getOnBackPressedDispatcher().onBackPressed();
        // A second press 2 s later, inside the three-second window, closes the screen.
        assertTrue(work.isFinishing());
    }
}
