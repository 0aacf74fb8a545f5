/*
 * Registered as a tab's listener, it forwards loaded effects to the fragment, which replaces its
 * shown items; a failure only logs the tab id and leaves the page's current items.
 */
package com.dalveren.sz.mediasdk.effects.multiple;

import com.dalveren.sz.mediasdk.effects.EffectHelper;
import com.dalveren.sz.mediasdk.effects.SSZTransitionEffectEntity;
import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaSdkLog;

import java.util.List;

/** Hands a tab's loaded effects to its page. */
public final class EffectListDataListener implements EffectHelper.TableListener {
    private final EffectListFragment fragment;

    public EffectListDataListener(EffectListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEffectsLoaded(List<SSZTransitionEffectEntity> effects) {
        // Called on the main thread, so the fragment's adapter can be refreshed directly.
        fragment.setEffects(effects);
    }

    @Override
    public void onEffectsFailed() {
        MediaSdkLog.info("EffectListFragment", "effects of tab " + fragment.effectTableId + " failed to load");
    }
}
