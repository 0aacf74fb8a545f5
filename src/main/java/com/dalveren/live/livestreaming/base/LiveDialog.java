package com.dalveren.live.livestreaming.base;

import android.app.Dialog;
import android.content.Context;

/** A dialog of a live room; {@link #isShowing} holds while it shows. */
public class LiveDialog extends Dialog {
    public boolean isShowing;

    public LiveDialog(Context context) {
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
