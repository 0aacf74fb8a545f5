package com.dalveren.sz.mediasdk.effects;

import android.app.Activity;
import android.content.Intent;

import com.dalveren.sz.mediasdk.editpage.EditPageManager;
import com.dalveren.sz.mediasdk.editpage.entity.SSZEditPageComposeEntity;
import com.dalveren.sz.mediasdk.trim.MediaTrimTopView;

/**
 * The effect page's top bar: close leaves as back does; done keeps the effects on the job's edit and
 * the media, posts them as an {@link EffectsChangedEvent} and hands the edit page "has_edit" (whether
 * they changed).
 */
final class MediaTopViewCallback implements MediaTrimTopView.TopViewCallback {
    private final SSZTransitionEffectsActivity activity;

    MediaTopViewCallback(SSZTransitionEffectsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void close() {
        activity.exitPage();
    }

    @Override
    public void onNext() {
        boolean changed = activity.hasOperated();
        if (changed) {
            SSZEditPageComposeEntity composeEntity = EditPageManager.getInstance().getComposeEntity(activity.getJobId());
            if (composeEntity != null) {
                composeEntity.setTransitionEffectList(activity.mEffectList);
            }
            if (activity.mMediaEditBottomBarEntity != null) {
                activity.mMediaEditBottomBarEntity.setTransitionEffectList(activity.mEffectList);
            }
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(new EffectsChangedEvent(activity.mEffectList));
        Intent data = new Intent();
        data.putExtra("has_edit", changed);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
