package com.dalveren.sz.mediasdk.ui.view.popup;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.dalveren.br.R;

/**
 * A popup with a title, a message, a positive (discard) and a negative (cancel) button and a
 * close button; its listener hears which of the two was chosen.
 */
public class CommonPopupDialog extends BasePopup {
    public static IAFz3z perfEntry;

    public final TextView titleView;
    public final TextView messageView;
    public final View positiveButton;
    public final View negativeButton;
    public final View closeButton;

    public interface CommonPopupListener {
        void onDiscard(CommonPopupDialog dialog);

        void onCancel(CommonPopupDialog dialog);
    }

    public CommonPopupDialog(Activity activity) {
        super(activity, R.layout.media_sdk_common_popup);
        View root = popupWindow.getContentView();
        titleView = root.findViewById(R.id.media_sdk_popup_title);
        messageView = root.findViewById(R.id.media_sdk_popup_message);
        positiveButton = root.findViewById(R.id.media_sdk_popup_positive);
        negativeButton = root.findViewById(R.id.media_sdk_popup_negative);
        closeButton = root.findViewById(R.id.media_sdk_popup_close);
    }
}
