package com.dalveren.sz.mediasdk.ui.activity;

import com.dalveren.sz.mediasdk.data.SSZTrimmerEntity;
import com.dalveren.sz.mediasdk.trim.SSZMediaTrimView;
import com.dalveren.sz.mediasdk.trim.data.TrimVideoParams;
import com.dalveren.sz.mediasdk.ui.view.trimmer.TrimmerResultManager;

/**
 * The trimmer's top bar: close tells the entrance's listeners that the trim was cancelled and
 * closes the page; next (or done) hands them the chosen span with the picked media (or the edited
 * entity), and they close the page when they take it.
 */
final class MediaTrimViewListener implements SSZMediaTrimView.TrimViewListener {
    private final SSZMediaTrimmerActivity activity;

    MediaTrimViewListener(SSZMediaTrimmerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClose() {
        TrimmerResultManager.getInstance().notifyCancel(activity.fromSource, activity);
        activity.finish();
    }

    @Override
    public void onNext() {
        TrimVideoParams params = activity.trimView.getTrimVideoEditParam();
        SSZTrimmerEntity entity = activity.bottomBarEntity != null && activity.bottomBarEntity.getTrimmerEntity() != null
                ? activity.bottomBarEntity.getTrimmerEntity() : new SSZTrimmerEntity();
        entity.setTrimVideoParams(params);
        entity.setVideoStartTime(params.getChooseLeftTime());
        entity.setVideoEndTime(params.getChooseRightTime());
        entity.setFromSource(activity.fromSource);
        entity.setTrimAudioParams(activity.trimAudioParams);
        Object data = activity.entrance != null ? activity.entrance.localMedia : activity.source;
        TrimmerResultManager.getInstance().notifyResult(activity.fromSource, activity, entity, data);
    }
}
