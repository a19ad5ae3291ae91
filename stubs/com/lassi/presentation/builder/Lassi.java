/* Stand-in for Lassi, which no registry serves: a picker that lists the device's videos from MediaStore. */
package com.lassi.presentation.builder;

import android.content.Context;
import android.content.Intent;

import com.lassi.domain.media.LassiOption;
import com.lassi.domain.media.MediaType;

public class Lassi {
    private final Intent intent;

    public Lassi(Context context) {
        intent = new Intent(context, PickerActivity.class);
    }

    /** GALLERY, the one option, picks from the media already on the device. */
    public Lassi with(LassiOption option) {
        return this;
    }

    /** VIDEO, the one type, lists the device's videos. */
    public Lassi setMediaType(MediaType mediaType) {
        return this;
    }

    /** Lists only the videos of at most this many seconds. */
    public Lassi setMaxTime(int seconds) {
        intent.putExtra(PickerActivity.EXTRA_MAX_TIME, seconds);
        return this;
    }

    /** A tap returns the tapped video; one video is the most the picker returns. */
    public Lassi setMaxCount(int count) {
        return this;
    }

    public Lassi setToolbarResourceColor(int colorRes) {
        intent.putExtra(PickerActivity.EXTRA_TEXT_COLOR, colorRes);
        return this;
    }

    public Lassi setToolbarColor(int colorRes) {
        intent.putExtra(PickerActivity.EXTRA_BAR_COLOR, colorRes);
        return this;
    }

    public Intent build() {
        return intent;
    }
}
