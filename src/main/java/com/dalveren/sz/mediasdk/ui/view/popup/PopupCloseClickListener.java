package com.dalveren.sz.mediasdk.ui.view.popup;

import android.view.View;

/**
 * The close button of a common popup: closes it.
 */
public class PopupCloseClickListener implements View.OnClickListener {
    private final CommonPopupDialog dialog;

    public PopupCloseClickListener(CommonPopupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
