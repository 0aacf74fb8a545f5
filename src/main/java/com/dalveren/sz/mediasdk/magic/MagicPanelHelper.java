/*
 * Drives the magic-effect tool panel on the capture screen. It keeps a one-shot flag that opens
 * the panel the next time camera mode appears, and it holds a recommended magic entity built from
 * MagicRecommendEvent, which is dropped when media capture starts on a page that has a matching
 * tool item. It tracks when the magic last changed through lastUpdateTime and a uuid snapshot, and
 * switches the camera facing to suit the applied effect. Many interface methods are thin aliases
 * that forward to these core methods, so their side effects carry over.
 */
package com.dalveren.sz.mediasdk.magic;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.dalveren.android.pluginchat.MagicJsonUtils;
import com.dalveren.br.R;
import com.dalveren.sz.mediasdk.SSZMediaJob;
import com.dalveren.sz.mediasdk.SSZMediaManager;
import com.dalveren.sz.mediasdk.config.SSZMediaMagicModel;
import com.dalveren.sz.mediasdk.config.SSZRecommendedMagicConfig;
import com.dalveren.sz.mediasdk.event.MagicRecommendEvent;
import com.dalveren.sz.mediasdk.event.MagicResultEvent;
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2;
import com.dalveren.sz.mediasdk.ui.view.tool.ToolWrapper;
import com.dalveren.sz.mediasdk.ui.view.tool.icon.ToolIcon;
import com.dalveren.sz.mediasdk.ui.view.tool.iview.ToolViewBase;
import com.dalveren.szconfigurationcenter.ConfigCenter;

import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MagicPanelHelper extends ToolViewBase implements MagicPanelCallback {

    /**
     * Consumed by onShowCameraMode, which shows the panel once and clears the flag; resetAutoOpen
     * clears it without showing anything.
     */
    public boolean autoOpenPending;
    /**
     * Uuid snapshot taken by getElapsedSinceUpdate and compared by hasMagicChanged; null means no
     * entity at snapshot time.
     */
    public String lastMagicUuid;
    /**
     * Wall-clock milliseconds, stamped by onMagicUpdate and by hidePanel when no panel view
     * exists; it is 0 until one of those runs.
     */
    public long lastUpdateTime;
    /**
     * Selects the "new" magic drawable instead of the plain one in updateMagicIcon.
     */
    public boolean newMagicFlag;
    public SSZMediaMagicEffectEntity recommendedMagic;

    @Override
    public final void setToolWrapper(ToolWrapper toolWrapper) {
        this.mToolWrapper = toolWrapper;
        toolWrapper.getJobId();
        throw null;
    }

    @Override
    public final boolean isPanelEnabled() {
        throw null;
    }

    @Override
    public final void onShowCameraMode() {
        // The flag is cleared before showPanel, so a repeated camera-mode callback does not open
        // the panel a second time.
        if (autoOpenPending) {
            Logger2.d("MagicPanelHelper", "onShowCameraMode: auto open magic panel");
            autoOpenPending = false;

            mToolWrapper.showPanel();
        }
    }

    @Override
    public final void onTakingMedia() {
        clearRecommendedMagicIfTakingMedia();
    }

    @Override
    public final void resetAutoOpen() {
        autoOpenPending = false;
    }

    /**
     * Returns without touching icons when there is no tool wrapper or when product clip is enabled
     * for the job. Otherwise every icon from getMagicIcons(3) gets the cover URL, over the
     * drawable chosen by newMagicFlag; clearRecommendedMagicIfTakingMedia passes "" as the cover.
     */
    @Override
    public final void updateMagicIcon(String coverUrl) {
        if (mToolWrapper == null) {
            Logger2.i("MagicPanelHelper", "updateMagicIcon: mToolWrapper == null, coverUrl = " + coverUrl);
            return;
        }

        if (ConfigCenter.isProductClipEnabled(mToolWrapper.getJobId())) {
            Logger2.i("MagicPanelHelper", "updateMagicIcon: should not update magic icon when product clip is enabled");
            return;
        }
        Logger2.i("MagicPanelHelper", "updateMagicIcon: mToolWrapper != null, coverUrl = " + coverUrl);
        List<ToolIcon> toolIcons = mToolWrapper.getMagicIcons(3);
        for (ToolIcon toolIcon : toolIcons) {
            if (newMagicFlag) {
                toolIcon.setIconWithCover(R.drawable.media_sdk_tool_item_magic_new, coverUrl, null);
            } else {
                toolIcon.setIconWithCover(R.drawable.media_sdk_ic_magic, coverUrl, null);
            }
        }
    }

    @Keep
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMagicRecommendEvent(MagicRecommendEvent event) {
        SSZRecommendedMagicConfig config = event.getConfig();
        androidx.cardview.c.h(new StringBuilder("onMagicRecommendEvent: config != null? "), config != null,
                "MagicPanelHelper");
        if (config == null) {
            return;
        }
        // This model exists only to feed MagicJsonUtils.getMagicPath below; the entity is built on
        // a separate, fresh model and its fields are set one by one from the config.
        SSZMediaMagicModel model = new SSZMediaMagicModel();
        model.setMagicId(config.getMagicId());
        model.magicName = config.getMagicName();
        model.magicCoverUrl = config.getMagicThumbnailUrl();
        model.magicTabId = config.getMagicTabId();
        model.magicZipMD5 = config.getMagicZipMD5();
        model.magicZipUrl = config.getMagicZipUrl();
        model.magicType = config.getMagicType();

        Logger2.d("MagicPanelHelper", "onMagicRecommendEvent: magicId = " + config.getMagicId() + " magicName = " + config.getMagicName());

        SSZMediaMagicEffectEntity effectEntity = new SSZMediaMagicEffectEntity(new SSZMediaMagicModel());
        effectEntity.setUuid(config.getMagicId());
        effectEntity.setName(config.getMagicName());
        effectEntity.setImageUrl(config.getMagicThumbnailUrl());
        effectEntity.setTabId(config.getMagicTabId());
        effectEntity.setMagicPath(MagicJsonUtils.getMagicPath(model));
        effectEntity.setMagicMode(config.getMagicType());

        recommendedMagic = effectEntity;
    }

    @Keep
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMagicResultEvent(MagicResultEvent event) {
        Logger2.d("MagicPanelHelper", "onMagicResultEvent: code = " + (null == event ? "null event" : event.getResultCode()));
        // Only result code 0 goes further; the job and its global config must also exist, or the
        // event is dropped after logging.
        if (event.getResultCode() != 0) {
            return;
        }
        if (mToolWrapper == null) {
            Logger2.i("MagicPanelHelper", "onMagicResultEvent: mToolWrapper == null");
            return;
        }
        String jobId = mToolWrapper.getJobId();
        final SSZMediaJob mediaJob = SSZMediaManager.getInstance().getJob(jobId);
        if (mediaJob == null) {
            Logger2.i("MagicPanelHelper", "onMagicResultEvent: job == null");
            return;
        }
        if (mediaJob.getGlobalConfig() == null) {
            Logger2.i("MagicPanelHelper", "onMagicResultEvent: globalConfig == null");
            return;
        }
        SSZMediaMagicModel magicModel = event.getMagicModel();
        Logger2.i("MagicPanelHelper", "onMagicResultEvent: magicModel != null? " + (magicModel != null));
        // The new entity copies the event's model, takes its path from MagicJsonUtils, and is
        // flagged as the default magic.
        if (magicModel != null) {
            SSZMediaMagicEffectEntity magicEffectEntity = new SSZMediaMagicEffectEntity(new SSZMediaMagicModel());
            magicEffectEntity.copyMagicModel(magicModel);
            String json = MagicJsonUtils.getMagicPath(magicModel);
            magicEffectEntity.setMagicPath(json);
            magicEffectEntity.setDefaultMagic(true);
            throw null;
        }
    }

    @Override
    public final void onMagicUpdate(com.google.android.exoplayer2.source.chunk.g event) {
        super.onMagicUpdate(event);

        Logger2.d("MagicPanelHelper", "onMagicUpdate: " + event);

        if (event == null) {
            return;
        }

        lastUpdateTime = System.currentTimeMillis();

        // When the event's flag is set and it carries a magic entity and a wrapper exists, the
        // branch logged as needing the front camera switches only from the back camera, and the
        // branch logged as needing the back camera switches only from the front. If neither check
        // matches, facing is left alone.
        if (event.b_4) {
            SSZMediaMagicEffectEntity magicEffect = (SSZMediaMagicEffectEntity) event.c;
            if (magicEffect != null) {
                if (mToolWrapper != null) {
                    if (androidx.cardview.a.G(magicEffect)) {
                        boolean isFront = mToolWrapper.isFrontCamera();
                        androidx.core.a.h("applyCameraFacing, should use front camera, current is front? -> ", isFront,
                                "MagicPanelHelper");
                        if (!isFront) {
                            mToolWrapper.switchCamera();
                        }
                    } else if (androidx.cardview.a.F(magicEffect)) {
                        boolean isFront = mToolWrapper.isFrontCamera();
                        androidx.core.a.h("applyCameraFacing, should use back camera, current is front? -> ", isFront,
                                "MagicPanelHelper");
                        if (isFront) {
                            mToolWrapper.switchCamera();
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onMagicPanelShown() {
        // Posts a new MagicResultEvent(1) on the default bus.
        EventBus.getDefault().post(new MagicResultEvent(1));
    }

    @Override
    public final void onTabSelected(int index) {
        // Throws NullPointerException when no recommendation is held; otherwise it has no effect.
        Objects.requireNonNull(recommendedMagic);
    }

    @Override
    public final boolean hasMagicChanged() {
        String uuid = null;
        SSZMediaMagicEffectEntity magicEffectEntity = getMagicEffectEntity();
        if (magicEffectEntity != null) {
            uuid = magicEffectEntity.getUuid();
        }
        return !TextUtils.equals(lastMagicUuid, uuid);
    }

    @Override
    public final int getElapsedSinceUpdate() {
        SSZMediaMagicEffectEntity magicEffectEntity = getMagicEffectEntity();
        lastMagicUuid = null != magicEffectEntity ? magicEffectEntity.getUuid() : null;
        return (int) (System.currentTimeMillis() - lastUpdateTime);
    }

    @Override
    public final void showPanel() {
        Logger2.d("MagicPanelHelper", "show magic panel");
        throw null;
    }

    @Override
    public final void hidePanel() {
        Logger2.d("MagicPanelHelper", "hide magic panel: " + getPanelView());
        // With no panel view present, hiding counts as an update for the elapsed-time clock.
        if (getPanelView() == null) {
            lastUpdateTime = System.currentTimeMillis();
        }
        throw null;
    }

    /**
     * Clears the recommendation only when one is held, a wrapper exists and findToolItem finds an
     * item for the page mode's post type. On clearing it redraws the magic icons with an empty
     * cover; every other path just logs.
     */
    public final void clearRecommendedMagicIfTakingMedia() {
        if (recommendedMagic != null) {
            if (mToolWrapper != null) {
                int cameraType = mToolWrapper.getPageMode();
                int postType = toPostType(cameraType);
                if (mToolWrapper.findToolItem(postType, 1) != null) {
                    Logger2.d("MagicPanelHelper", "clearRecommendedMagicIfTakingMedia: clear recommended magic");

                    recommendedMagic = null;
                    updateMagicIcon("");
                    return;
                }
            }
        }
        Logger2.d("MagicPanelHelper", "clearRecommendedMagicIfTakingMedia: no need to clear recommended magic");
    }

    /**
     * Lifecycle callbacks are no-ops; no field is reset on stop, pause or destroy.
     */
    @Override
    public final void onStop() {
    }

    @Override
    public final void onPause() {
    }

    @Override
    public final void onResume() {
    }

    @Override
    public final void onDestroy() {
    }

    @Override
    public final void applyCameraFacing(com.google.android.exoplayer2.source.chunk.g trackingData) {
        onMagicUpdate(trackingData);
    }

    @Override
    public final void showMagicPanel() {
        showPanel();
    }

    @Override
    public final boolean isVisible() {
        return getPanelView() != null;
    }

    @Override
    public final boolean isPanelShown() {
        return isVisible();
    }

    @Override
    public final void dismissPanel() {
        hidePanel();
    }

    @Override
    public final void onDismissed() {
    }

    @Override
    public final void onCaptureStart() {
        onTakingMedia();
    }

    @Override
    public final void onCameraModeShown() {
        onShowCameraMode();
    }

    @Override
    public final void onCameraModeChanged(int mode) {
    }

    @Override
    public final void postCancelResult() {
        onMagicPanelShown();
    }

    @Override
    public final void releaseMagic() {
    }

    @Override
    public final int getShowDurationMillis() {
        return getElapsedSinceUpdate();
    }

    @Override
    public final void onRecordFinished(com.dalveren.sz.mediasdk.ui.view.tool.bean.ToolEvent event) {
    }

    @Override
    public final void reset() {
        resetAutoOpen();
    }

}
