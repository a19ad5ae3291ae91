/*
 * Tests the full-screen image pager. It is opened either by tapping an image in the saved-image
 * list or directly with the "imagepager" path list, "currentPos" and "tabtype" extras. open()
 * waits until the ad slot is hidden, so each test starts from a settled screen. delete() taps the
 * delete button, confirms the dialog and runs the looper, so after it the pager has moved to
 * another image or finished.
 */
package com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.Basic.Tills.Utils;
import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.R;
import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.app.Fragments.SavedImageList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImagePagerTest extends Screens {

    private ImageListPager open(Intent intent) {
        ImageListPager pager = Robolectric.buildActivity(ImageListPager.class, intent).setup().get();
        // The hidden ad slot is the sign that the screen has finished setting up.
        waitUntil(() -> pager.findViewById(R.id.ll_ad).getVisibility() == View.GONE);
        return pager;
    }

    @Test
    public void itOpensAtTheTappedImage() throws Exception {
        write(album() + "a.png", new byte[]{1});
        write(album() + "b.png", new byte[]{1});
        Robolectric.buildActivity(MyWorkAlbum.class).setup();
        // The list lives in static fields that Screens clears before each test, so once they are
        // set again this album's list has been built.
        waitUntil(() -> SavedImageList.recyclerViewIF != null && SavedImageList.recyclerViewIF.getAdapter() != null);
        assertEquals(2, SavedImageList.recyclerViewIF.getAdapter().getItemCount());
        // Binds row 1 the way the list does and taps its image, so the pager should open at b.png.
        MyWorkTest.row(SavedImageList.recyclerViewIF, 1).itemView.findViewById(R.id.img).performClick();
        ImageListPager pager = open(started(ImageListPager.class));
        assertEquals(1, ((ViewPager) pager.findViewById(R.id.pager)).getCurrentItem());
        // The pager holds the path the list has at position 1.
        assertEquals(SavedImageList.fileList.get(1), pager.Imagepath);
    }

    private String shared() {
        // The shared file's URI sits inside the chooser's wrapped intent. Only its path is
        // compared.
        Uri stream = started().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        return stream.getPath();
    }

    private static void delete(ImageListPager pager) {
        click(pager, R.id.img_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run(java.time.Duration.ofMillis(100));
    }

    @Test
    public void shareSendsTheShownImage_deleteRemovesAndFlagsTheAlbum_andTheLastOneCloses() throws Exception {
        File a = write(album() + "a.png", new byte[]{1});
        File b = write(album() + "b.png", new byte[]{1});
        File c = write(album() + "c.png", new byte[]{1});
        // Three images with position 1 shown first, so the first share is b.png.
        Intent intent = new Intent(app, ImageListPager.class).putExtra("imagepager", new ArrayList<>(List.of(a.getPath(), b.getPath(), c.getPath())))
                .putExtra("currentPos", 1).putExtra("tabtype", 2);
        ImageListPager pager = open(intent);
        click(pager, R.id.img_share);
        assertTrue(shared().endsWith("/b.png"));

        delete(pager);
        assertFalse(b.exists());
        // Each deletion stores REFRESH_FOLDER_LIST = 1 in preferences, as a flag for the album
        // list.
        assertEquals(1, Utils.getPref(app, "REFRESH_FOLDER_LIST", 0));
        click(pager, R.id.img_share);
        // With b removed, c moves into position 1, so share now sends c.
        assertTrue(shared().endsWith("/c.png"));
        delete(pager);
        assertFalse(c.exists());
        // a is still left, so the pager stays open.
        assertFalse(pager.isFinishing());
        delete(pager);
        assertFalse(a.exists());
        // Removing the last image closes the pager.
        assertTrue(pager.isFinishing());
    }
}
