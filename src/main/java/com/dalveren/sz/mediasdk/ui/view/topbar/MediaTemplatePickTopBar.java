package com.dalveren.sz.mediasdk.ui.view.topbar;

import android.content.Context;

/** The album top bar that tells its listener of a tap on its close, title and action buttons. */
public class MediaTemplatePickTopBar extends TopBar {

    public interface EventListener {
        void onSecondaryActionClick();

        void onTitleClick();

        void onActionClick();

        void onClose();
    }

    public MediaTemplatePickTopBar(Context context) {
        super(context);
    }

    public void setMediaTemplatePickTopBarEventListener(EventListener listener) {
        closeTv.setOnClickListener(v -> listener.onClose());
        albumTitleTv.setOnClickListener(v -> listener.onTitleClick());
        arrowTv.setOnClickListener(v -> listener.onTitleClick());
        actionTv.setOnClickListener(v -> listener.onActionClick());
    }
}
