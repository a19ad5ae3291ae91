/*
 * Holds one color string with a selected flag; both public fields can be changed after
 * construction.
 */
package com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.app.AdpModel;

public class ColorModel {
    public ColorModel(String color, boolean isSelected) {
        this.color = color;
        this.isSelected = isSelected;
    }

    public String color;
    public boolean isSelected;
}
