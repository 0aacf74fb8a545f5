package com.facebook;

import com.dalveren.sz.mediasdk.ui.view.edit.MediaPickEditToolView;
import com.dalveren.sz.mediasdk.ui.view.edit.MediaPickMediaEditView;

/**
 * Stand-in for com.facebook.f, a name that no published library holds (an R8 lambda class): the
 * one-media edit view's tool callback. Close asks first when a media was edited, else leaves.
 */
public final class f implements MediaPickEditToolView.EditToolCallback {
    private final MediaPickMediaEditView view;

    public f(MediaPickMediaEditView view) {
        this.view = view;
    }

    @Override
    public void onClose() {
        if (view.hasEdit()) {
            view.showBackDialog();
        } else if (view.mediaEditCallback != null) {
            view.mediaEditCallback.onDismiss();
        }
    }
}
