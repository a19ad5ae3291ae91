/*
 * Pairs a filter name with a selected flag; AdpGPU turns the name into the drawable of the same
 * name.
 */
package com.alvomex.videoeditor.livevideoeditor.livecameravideomaker.videoeffects.videofilter.app.AdpModel;

public class FilterModel {
    public FilterModel(String filter, boolean isSelected) {
        Filter = filter;
        this.isSelected = isSelected;
    }

    public String Filter;
    public boolean isSelected;
}
