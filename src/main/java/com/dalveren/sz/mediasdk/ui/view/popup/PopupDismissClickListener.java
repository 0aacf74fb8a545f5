package com.dalveren.sz.mediasdk.ui.view.popup;

import android.view.View;

/**
 * A tap on a popup's mask: closes the popup.
 */
public class PopupDismissClickListener implements View.OnClickListener {
    private final BasePopup popup;

    public PopupDismissClickListener(BasePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        popup.dismiss();
    }
}
