/*
 * Each scroll change posts a new ScrollSettleRunnable for the select view onto its tab layout,
 * delayed by 100 milliseconds, so every scroll event schedules its own run.
 */
package com.dalveren.sz.mediasdk.effects;

import android.view.View;

public final class EffectSelectScrollListener implements View.OnScrollChangeListener {
    public final SSZEffectSelectView selectView;

    public EffectSelectScrollListener(SSZEffectSelectView selectView) {
        this.selectView = selectView;
    }

    @Override
    public final void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        this.selectView.mTabLayout.postDelayed(new ScrollSettleRunnable(this.selectView), 100);
    }
}
