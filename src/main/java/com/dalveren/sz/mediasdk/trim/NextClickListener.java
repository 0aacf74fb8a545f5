package com.dalveren.sz.mediasdk.trim;

import android.view.View;

/** The trim bar's next control: tells the bar's callback to onNext. */
final class NextClickListener implements View.OnClickListener {
    private final MediaTrimTopView topView;

    NextClickListener(MediaTrimTopView topView) {
        this.topView = topView;
    }

    @Override
    public void onClick(View v) {
        if (topView.callback != null) {
            topView.callback.onNext();
        }
    }
}
