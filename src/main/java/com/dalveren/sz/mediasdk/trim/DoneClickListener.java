package com.dalveren.sz.mediasdk.trim;

import android.view.View;

/** The trim bar's done control: the same as next, for a bar that shows done only. */
final class DoneClickListener implements View.OnClickListener {
    private final MediaTrimTopView topView;

    DoneClickListener(MediaTrimTopView topView) {
        this.topView = topView;
    }

    @Override
    public void onClick(View v) {
        if (topView.callback != null) {
            topView.callback.onNext();
        }
    }
}
