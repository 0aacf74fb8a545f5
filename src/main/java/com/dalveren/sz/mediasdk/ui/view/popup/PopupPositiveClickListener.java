package com.dalveren.sz.mediasdk.ui.view.popup;

import android.view.View;

/**
 * The positive button of a common popup: closes it and tells the listener to discard.
 */
public class PopupPositiveClickListener implements View.OnClickListener {
    private final CommonPopupDialog dialog;
    private final CommonPopupDialog.CommonPopupListener listener;

    public PopupPositiveClickListener(CommonPopupDialog dialog, CommonPopupDialog.CommonPopupListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        if (listener != null) {
            listener.onDiscard(dialog);
        }
    }
}
