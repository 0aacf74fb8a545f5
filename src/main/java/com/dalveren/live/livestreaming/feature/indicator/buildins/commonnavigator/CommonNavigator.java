/*
 * Lays its adapter's title views out in one horizontal row and marks the one whose index matches
 * the selected page.
 */
package com.dalveren.live.livestreaming.feature.indicator.buildins.commonnavigator;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/** An indicator's row of titles, made by its adapter; the selected one stands out. */
public class CommonNavigator extends FrameLayout {
    private final LinearLayout titleContainer;
    public CommonNavigatorAdapter adapter;

    public CommonNavigator(Context context) {
        super(context);
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        addView(titleContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        titleContainer.removeAllViews();
        // Count and title views are taken from the adapter only here, so the row changes only when
        // setAdapter runs again.
        for (int i = 0; i < adapter.getCount(); i++) {
            titleContainer.addView(adapter.getTitleView(getContext(), i));
        }
    }

    public LinearLayout getTitleContainer() {
        return titleContainer;
    }

    /** Marks the title of the selected page. */
    public void onPageSelected(int position) {
        // With three titles and position 1, the middle one is selected at alpha 1 and the others
        // unselected at 0.6; a position out of range leaves all at 0.6.
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            titleContainer.getChildAt(i).setSelected(i == position);
            titleContainer.getChildAt(i).setAlpha(i == position ? 1f : 0.6f);
        }
    }
}
