package com.dalveren.sz.mediasdk.effects;

import android.view.View;

/** The select view's retry after a failed load: loading shows and the tabs load again. */
final class RetryClickListener implements View.OnClickListener {
    private final SSZEffectSelectView view;

    RetryClickListener(SSZEffectSelectView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.showLoading();
        if (view.effectHelper != null) {
            view.effectHelper.loadEffectTabs();
        }
    }
}
