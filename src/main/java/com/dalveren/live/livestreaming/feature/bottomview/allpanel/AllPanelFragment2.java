/*
 * Builds a vertical list of rows for the features given through setItems, skipping any whose
 * isShown flag is false. Each row shows the feature's name, its text mark if there is one and its
 * all-panel icon. On tap a row reports a click and then dispatches through
 * BottomItemTracker.handleClick. closeExtra and section are hooks that a subclass overrides to
 * read a different close flag and to report under a different section.
 */
package com.dalveren.live.livestreaming.feature.bottomview.allpanel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.dalveren.live.livestreaming.feature.bottomview.BottomFeatureClickListener;
import com.dalveren.live.livestreaming.feature.bottomview.BottomFeatureItem;
import com.dalveren.live.livestreaming.feature.bottomview.BottomItemTracker;
import com.dalveren.live.livestreaming.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The panel of all the streamer's features: each shown feature with its name and mark; a tap
 * opens the feature through the listener and closes the panel, unless the feature's extra
 * {@link #closeExtra()} says false.
 */
public class AllPanelFragment2 extends DialogFragment {
    public boolean isAnchor;
    public BottomFeatureClickListener listener;
    protected List<BottomFeatureItem> items = new ArrayList<>();

    public void setItems(List<BottomFeatureItem> items) {
        this.items = items;
    }

    protected String closeExtra() {
        return "need_close_all_panel";
    }

    protected String section() {
        return "all_panel";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        int position = 0;
        for (final BottomFeatureItem item : items) {
            if (!item.isShown()) {
                continue;
            }
            // The location counts only shown rows, starting from 1, so hidden features leave no
            // gaps: with items A (hidden), B and C, B gets 1 and C gets 2.
            final int location = ++position;
            TextView row = new TextView(list.getContext());
            row.setTag(item.getMCode());
            String mark = item.getTextMark();
            String name = ResourceUtils.getString(item.getNameId());
            row.setText(mark != null && !mark.isEmpty() ? name + " " + mark : name);
            row.setCompoundDrawablesWithIntrinsicBounds(item.getAllPanelIconId(), 0, 0, 0);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only an explicit Boolean.FALSE under the close key keeps the panel open. A
                    // missing key, null or any other value closes it before the action runs.
                    if (!Boolean.FALSE.equals(item.getExtras().get(closeExtra()))) {
                        dismissAllowingStateLoss();
                    }
                    BottomItemTracker.reportClick(v.getContext(), item, location, -1, section(), false);
                    if (listener != null) {
                        BottomItemTracker.handleClick(listener, item);
                    }
                }
            });
            list.addView(row);
        }
        return list;
    }
}
