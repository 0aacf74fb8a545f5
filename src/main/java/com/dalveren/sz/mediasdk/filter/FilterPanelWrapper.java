package com.dalveren.sz.mediasdk.filter;

import android.widget.FrameLayout;

import com.dalveren.sz.mediasdk.editpage.panel.filter.FilterPanel;
import com.dalveren.sz.mediasdk.filter.entity.FilterItem;

import java.util.Collections;
import java.util.List;

/**
 * The live effect panel's filter section: the filter panel in its host, listing "none" and the
 * filters it is given (listed for no media, so none is picked); the live stream is media 0.
 */
public class FilterPanelWrapper {
    public final FilterPanel panel;

    public FilterPanelWrapper(FrameLayout host, List<FilterItem> filters) {
        panel = FilterPanel.create("live", host, "live", Collections.emptyMap());
        panel.attach();
        for (FilterItem filter : filters) {
            panel.getFilterController().applyFilter(filter, -1);
        }
        panel.show();
    }

    public void release() {
        panel.release();
    }
}
