/*
 * Opens Crop on a 320 x 240 PNG saved in the album and checks both exits. Next must finish with
 * RESULT_OK and a "cropp_path" value of the square frame in image pixels. Back must finish with
 * RESULT_CANCELED and no result intent.
 */
package com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.R;
import com.isseiaoki.simplecropview.CropImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Native graphics mode makes the Bitmap really encode and decode at its full size.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropTest extends Screens {

    private Crop crop() throws Exception {
        String frame = album() + "IMG_CROP.png";
        try (FileOutputStream out = new FileOutputStream(frame)) {
            Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(app, Crop.class).putExtra("image_uri", frame).putExtra("image_type", "VIDEO");
        Crop crop = Robolectric.buildActivity(Crop.class, intent).setup().get();
        CropImageView view = crop.findViewById(R.id.cropimageview);
        // The crop view gets its image later, so the test waits for a drawable before any click.
        waitUntil(() -> view.getDrawable() != null);
        return crop;
    }

    @Test
    public void nextReturnsTheSquareFrameInTheImagesPixels_backReturnsNothing() throws Exception {
        Crop crop = crop();
        click(crop, R.id.ll_next);
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // A 240 px square centred in the 320 px width: x = (320 - 240) / 2 = 40 and y = 0.
        assertEquals("240:240:40:0", shadowOf(crop).getResultIntent().getStringExtra("cropp_path"));

        Crop back = crop();
        click(back, R.id.ll_back);
        assertTrue(back.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
        assertNull(shadowOf(back).getResultIntent());
    }
}
