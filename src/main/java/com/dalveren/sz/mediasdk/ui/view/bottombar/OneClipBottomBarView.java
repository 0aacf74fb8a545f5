package com.dalveren.sz.mediasdk.ui.view.bottombar;

import android.content.Context;

import com.dalveren.br.R;

/** The one-clip album's bottom bar: its button makes the one-clip video of the selection. */
public class OneClipBottomBarView extends BottomBarView {
    public OneClipBottomBarView(Context context) {
        super(context);
        setNextTextRes(R.string.media_sdk_oneclip_button);
        nextTv.setOnClickListener(v -> {
            if (callback != null && !entities.isEmpty()) {
                callback.onOneClipClick();
            }
        });
    }
}
