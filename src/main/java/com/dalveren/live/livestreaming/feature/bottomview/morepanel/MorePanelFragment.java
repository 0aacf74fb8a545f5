/*
 * Reuses the all-features list for the overflow. It takes its items from its own public items
 * field, which hides the parent's field of the same name, and reads the need_close_more_panel
 * extra and the more_panel section instead.
 */
package com.dalveren.live.livestreaming.feature.bottomview.morepanel;

import com.dalveren.live.livestreaming.feature.bottomview.BottomFeatureItem;
import com.dalveren.live.livestreaming.feature.bottomview.allpanel.AllPanelFragment2;

import java.util.ArrayList;

/** The preview bar's overflow behind MORE: the features that did not fit the bar. */
public class MorePanelFragment extends AllPanelFragment2 {
    public ArrayList<BottomFeatureItem> items;

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (items != null) {
            setItems(items);
        }
    }

    @Override
    protected String closeExtra() {
        return "need_close_more_panel";
    }

    @Override
    protected String section() {
        return "more_panel";
    }
}
