package com.dalveren.live.livestreaming.feature.product;

import android.view.View;

/** What the room does with a product card it shows by itself: its close and retry taps, its loading state. */
public interface AutoShowProductActions {
    void setCloseClickListener(View.OnClickListener clickListener);

    void setRetryClickListener(View.OnClickListener clickListener);

    void showLoading();
}
