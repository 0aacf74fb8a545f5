/*
 * Each click removes the list's last entry and then refreshes the mask and undo button; on an
 * empty list only the refresh runs, since remove(size - 1) would throw.
 */
package com.dalveren.sz.mediasdk.effects;

import android.view.View;

/** The effect page's undo: the effect added last is taken away. */
final class UndoClickListener implements View.OnClickListener {
    private final SSZTransitionEffectsActivity activity;

    UndoClickListener(SSZTransitionEffectsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.mEffectList.isEmpty()) {
            activity.mEffectList.remove(activity.mEffectList.size() - 1);
        }
        activity.updateMask();
        activity.updateUndoVisibility();
    }
}
