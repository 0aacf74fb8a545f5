/*
 * The shared browsing history is written before the select view reacts, so its handler can already
 * read the new tab id.
 */
package com.dalveren.sz.mediasdk.effects;

import com.google.android.material.tabs.TabLayout;

/** A selected tab is kept as the kind of page's last browsed tab and handled by the select view. */
final class EffectTabSelectedListener implements TabLayout.OnTabSelectedListener {
    private final SSZEffectSelectView view;

    EffectTabSelectedListener(SSZEffectSelectView view) {
        this.view = view;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        // With no loaded tables, or a position outside them, the history stays as it was, but the
        // select view is still told.
        if (view.effectTables != null && position >= 0 && position < view.effectTables.size()) {
            SSZTransitionEffectMemoryCache.getInstance().browsingHistory.put(
                    SSZTransitionEffectMemoryCache.getCacheKey(view.effectType),
                    view.effectTables.get(position).getEffectTableId());
        }
        // Passes true, where the selection of the first shown tab passes false.
        SSZEffectSelectView.onTabSelected(view, position, true);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
