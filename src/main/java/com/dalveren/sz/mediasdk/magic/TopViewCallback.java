/*
 * Handles the magic page's top bar for the activity, reading the select view, job id, media and
 * tracker from it.
 */
package com.dalveren.sz.mediasdk.magic;

import android.app.Activity;
import android.content.Intent;

import com.dalveren.sz.mediasdk.editpage.EditPageManager;
import com.dalveren.sz.mediasdk.editpage.entity.SSZEditPageComposeEntity;
import com.dalveren.sz.mediasdk.trim.MediaTrimTopView;

/**
 * The magic page's top bar: close asks as back does; done keeps the picked magic on the job's
 * edit and hands the edit page whether it changed ("has_edit") with the media ("magic_entity").
 */
final class TopViewCallback implements MediaTrimTopView.TopViewCallback {
    private final SSZMagicEffectEditActivity activity;

    TopViewCallback(SSZMagicEffectEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void close() {
        // Close goes through the activity's back-key handling; its boolean result is not used
        // here.
        activity.isBackKeyConsumed();
    }

    @Override
    public void onNext() {
        MagicEffectSelectView selectView = activity.selectView;
        // The change check decides what is written: with no change the job's edit and the media
        // keep their magic, yet the page still returns RESULT_OK with has_edit false.
        boolean changed = selectView.checkChange();
        SSZMediaMagicEffectEntity magic = selectView.getEditSelectMagic();
        if (changed) {
            SSZEditPageComposeEntity composeEntity = EditPageManager.getInstance().getComposeEntity(activity.jobId);
            if (composeEntity != null) {
                composeEntity.setMagicEffectEntity(magic);
            }
            if (activity.bottomBarEntity != null) {
                activity.bottomBarEntity.setMagicEffectEntity(magic);
            }
        }
        activity.tracker.trackPageExit(activity.jobId, activity.buildMagicParams(), activity.getResourceIndex());
        Intent data = new Intent();
        data.putExtra("has_edit", changed);
        // The media sent back is the same object updated above, so after a change it already
        // carries the picked magic.
        data.putExtra("magic_entity", activity.bottomBarEntity);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
