package com.dalveren.sz.mediasdk.ui.activity;

import com.dalveren.sz.mediasdk.trim.data.TrimVideoParams;
import com.dalveren.sz.mediasdk.ui.view.edit.duration.SSZMediaStickerTrimParam;

import java.util.List;
import java.util.Map;

/**
 * Reports the edit of each sticker whose duration differs from the one it had when the page
 * opened (durations are compared as the page recorded them, as strings).
 */
final class StickerDurationReportTask implements Runnable {
    private final SSZMediaStickerDurationActivity activity;

    StickerDurationReportTask(SSZMediaStickerDurationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Map<String, String> durations = activity.getDurationMap();
        List<SSZMediaStickerTrimParam> params = activity.getStickerTrimParamList();
        if (durations == null || params == null) {
            return;
        }
        for (SSZMediaStickerTrimParam param : params) {
            TrimVideoParams trim = param.getTrimVideoParams();
            if (trim != null && !String.valueOf(trim.getDuration()).equals(durations.get(param.getStickerVm().id))) {
                SSZMediaStickerDurationActivity.reportEditResult(activity, param.getStickerVm(), trim);
            }
        }
    }
}
