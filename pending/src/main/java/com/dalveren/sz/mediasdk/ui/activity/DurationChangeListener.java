package com.dalveren.sz.mediasdk.ui.activity;

import com.dalveren.sz.mediasdk.ui.view.edit.duration.SSZStickerDurationView;

/**
 * Holds only a final reference to the SSZMediaStickerDurationActivity it was created with.
 */
public final class DurationChangeListener implements SSZStickerDurationView.OnDurationChangeListener {
    public final SSZMediaStickerDurationActivity activity;

    public DurationChangeListener(final SSZMediaStickerDurationActivity activity) {
        this.activity = activity;
    }
}
