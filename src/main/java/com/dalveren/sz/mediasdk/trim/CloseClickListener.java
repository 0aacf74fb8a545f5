package com.dalveren.sz.mediasdk.trim;

import android.view.View;

/** The trim bar's close control: tells the bar's callback to close. */
final class CloseClickListener implements View.OnClickListener {
    private final MediaTrimTopView topView;

    CloseClickListener(MediaTrimTopView topView) {
        this.topView = topView;
    }

    @Override
    public void onClick(View v) {
        if (topView.callback != null) {
            topView.callback.close();
        }
    }
}
