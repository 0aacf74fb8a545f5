package com.dalveren.live.livestreaming.feature.share;

import android.app.Dialog;
import android.content.Context;

/** The room's share panel; {@link #isShowing} holds while it shows. */
public class SharePanel extends Dialog {
    public boolean isShowing;

    public SharePanel(Context context) {
        super(context);
    }

    @Override
    public void show() {
        super.show();
        isShowing = true;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        isShowing = false;
    }
}
