package com.dalveren.sz.mediasdk.ui.view.popup;

import android.view.View;

/**
 * The negative button of a common popup: tells the listener that the user cancelled.
 */
public class PopupNegativeClickListener implements View.OnClickListener {
    private final CommonPopupDialog dialog;
    private final CommonPopupDialog.CommonPopupListener listener;

    public PopupNegativeClickListener(CommonPopupDialog dialog, CommonPopupDialog.CommonPopupListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onCancel(dialog);
        } else {
            dialog.dismiss();
        }
    }
}
