package com.dalveren.sz.mediasdk.ui.activity;

import android.app.Activity;
import android.content.Intent;

import com.dalveren.sz.mediasdk.sticker.framwork.model.StickerVm;
import com.dalveren.sz.mediasdk.trim.data.TrimVideoParams;
import com.dalveren.sz.mediasdk.ui.view.edit.duration.SSZStickerDurationView;

import java.util.ArrayList;

/**
 * The sticker-duration view's close and done for the SSZMediaStickerDurationActivity it was
 * created with: close is the page's back; done hands the sticker with its new span (and the
 * page's stickers) back as the page's result, closes it and reports.
 */
public final class DurationChangeListener implements SSZStickerDurationView.OnDurationChangeListener {
    public final SSZMediaStickerDurationActivity activity;

    public DurationChangeListener(final SSZMediaStickerDurationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClose() {
        activity.isBackKeyConsumed();
    }

    @Override
    public void onDurationChange(StickerVm stickerVm, TrimVideoParams params) {
        Intent data = new Intent();
        data.putExtra("current_stickerVm", (java.io.Serializable) stickerVm);
        data.putExtra("trim", params);
        if (activity.getStickerTrimParamList() != null) {
            data.putExtra("list_stickerVms", new ArrayList<>(activity.getStickerTrimParamList()));
        }
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
        activity.reportTrimStatus();
        activity.reportStickerDurations();
    }
}
