/*
 * Screen for choosing a magic effect on a video being edited. onCreate reads the bottom-bar entity
 * and the trimmer entity from the intent extras and derives the job id and current magic from the
 * bottom-bar entity. It then builds a non-looping player with playback, control, trim and snapshot
 * components, wires the top bar and select view, and applies the job's stickers and effects. Back
 * presses send tracking events and open a confirm dialog, notch changes move the top bar, and
 * finishing releases the select view.
 */
package com.dalveren.sz.mediasdk.magic;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dalveren.br.R;
import com.dalveren.sz.mediasdk.data.AdaptRegion;
import com.dalveren.sz.mediasdk.data.SSZTrimmerEntity;
import com.dalveren.sz.mediasdk.editpage.EditPageManager;
import com.dalveren.sz.mediasdk.editpage.utils.EditPageStickerUtils;
import com.dalveren.sz.mediasdk.external.ExternalAnalytics;
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2;
import com.dalveren.sz.mediasdk.mediautils.utils.notch.NotchManager;
import com.dalveren.sz.mediasdk.mediautils.utils.notch.core.NotchListener;
import com.dalveren.sz.mediasdk.mediautils.utils.notch.core.NotchProperty;
import com.dalveren.sz.mediasdk.mediautils.utils.notch.helper.NotchHelper;
import com.dalveren.sz.mediasdk.trim.MediaTrimTopView;
import com.dalveren.sz.mediasdk.trim.view.SnapshotComponent;
import com.dalveren.sz.mediasdk.trim.view.TrimVideoComponent;
import com.dalveren.sz.mediasdk.ui.activity.BaseActivity;
import com.dalveren.sz.mediasdk.ui.view.bottombar.MediaEditBottomBarEntity;
import com.dalveren.sz.mediasdk.util.JobUtils;
import com.dalveren.sz.mediasdk.util.MediaStickerUtils;
import com.dalveren.sz.mediasdk.util.track.BiTrackHolder;
import com.dalveren.sz.mediasdk.util.track.TrackUtils;
import com.dalveren.sz.mediasdk.util.track.TrackReporter;
import com.dalveren.sz.mediauicomponent.dialog.ConfirmDialog;
import com.dalveren.sz.picuploadsdk.PlayerIntentsKt;
import com.dalveren.sz.player.component.PlayerComponent;
import com.dalveren.sz.player.component.PlayerControlEvent;
import com.dalveren.sz.player.controller.ControllerView;
import com.dalveren.sz.sszplayer.SSZBusinessVideoPlayer;
import com.dalveren.szconfigurationcenter.ConfigCenter;

public class SSZMagicEffectEditActivity extends BaseActivity implements NotchListener {
    public static final int NO_FLAGS;
    public MediaEditBottomBarEntity bottomBarEntity;
    public SSZMediaMagicEffectEntity magicEffectEntity;
    public MediaTrimTopView topView;
    public SSZTrimmerEntity trimmerEntity;
    public SSZBusinessVideoPlayer videoPlayer;
    public MagicEffectSelectView selectView;
    public ExternalAnalytics tracker;
    /**
     * Stays "" when the intent has no extras or no bottom-bar entity, so tracking and lookups
     * receive an empty id rather than null.
     */
    public String jobId = "";
    public SnapshotComponent trimmerComponent;

    static {
        NO_FLAGS = 0;
    }

    @Override
    public final boolean isBackHandled() {
        return false;
    }

    @Override
    public final boolean isBackKeyConsumed() {
        tracker.trackBackPress(jobId, getResourceIndex());
        TrackReporter.instance.trackEvent(TrackUtils.getJobTrackInfo(JobUtils.getJob(jobId)), "magic_select_page",
                TrackUtils.getPageTrackParams(jobId, preSubPageName), jobId, "", "video");
        tracker.trackPageExit(jobId, buildMagicParams(), getResourceIndex());
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.show(this, new BackConfirmCallback(this));
        return true;
    }

    @Override
    public final void handleFinishState(boolean isPausedReleased) {
        androidx.appcompat.d.f("doReleaseResource: isPausedReleased = ", isPausedReleased, "MagicEffectEditActivity");
        selectView.release();
    }

    @Override
    public final String getJobId() {
        return this.jobId;
    }

    /**
     * Builds a one-element array. Example: uuid "m1" gives [{"magic_id":"m1"}]; with no entity it
     * gives [{"magic_id":""}].
     */
    public final JsonArray buildMagicParams() {
        JsonArray arrayBuilder = new JsonArray();
        JsonObject paramsBuilder = new JsonObject();
        paramsBuilder.addProperty("magic_id", magicEffectEntity != null ? magicEffectEntity.getUuid() : "");
        arrayBuilder.add(paramsBuilder);
        return arrayBuilder;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger2.d("MagicEffectEditActivity", "onCreate");
        setContentView(R.layout.media_sdk_activity_magic_effect_edit);
        tracker = BiTrackHolder.instance;
        Bundle bundle = getIntent().getExtras();
        // Without extras, both entities stay null and every later step falls back to defaults: an
        // empty cover path, null trim params, no snapshot data and no preselected magic.
        if (bundle != null) {
            bottomBarEntity = (MediaEditBottomBarEntity) bundle.get("magic_entity");
            trimmerEntity = (SSZTrimmerEntity) bundle.getSerializable("trimmer_entity");
            magicEffectEntity = bottomBarEntity != null ? bottomBarEntity.getMagicEffectEntity() : null;
            if (bottomBarEntity != null) {
                jobId = bottomBarEntity.getJobId();
            }
        }
        // Tracked only after jobId is resolved, so the event carries the id taken from the extras.
        tracker.trackPageEnter(jobId, getResourceIndex());
        topView = findViewById(R.id.effect_top_view);
        selectView = findViewById(R.id.magic_select_view);
        videoPlayer = new SSZBusinessVideoPlayer(this, PlayerIntentsKt.getPlayerTag(getIntent()));
        // Added as a lifecycle observer so the player follows the activity's lifecycle.
        getLifecycle().addObserver(videoPlayer);
        videoPlayer.setPlayerContainer((FrameLayout) findViewById(R.id.fl_container));
        videoPlayer.setLooping(false);

        // Only the first two elements of the returned array are used, as the two size arguments.
        int[] outputSize = EditPageManager.getInstance().getVideoSize(jobId);
        videoPlayer.setVideoSize(outputSize[0], outputSize[1]);

        ControllerView controllerView = new ControllerView(this);
        PlayerComponent playerComponent = new PlayerComponent(this);
        playerComponent.setCoverPath(null != bottomBarEntity ? bottomBarEntity.getCoverPath() : "");
        controllerView.addComponent(playerComponent);
        controllerView.addComponent(new PlayerControlEvent(this));
        controllerView.addComponent(new TrimVideoComponent(null != trimmerEntity ? trimmerEntity.getTrimVideoParams() : null));
        this.trimmerComponent = new SnapshotComponent("MagicEffectEditActivity");
        controllerView.addComponent(trimmerComponent);

        // Snapshot stickers and time exist only with a bottom-bar entity; the start time falls
        // back to 0 when there is no trimmer entity.
        if (null != bottomBarEntity) {
            this.trimmerComponent.setSnapshotData(EditPageStickerUtils.INSTANCE.collectStickers(bottomBarEntity));
            this.trimmerComponent.setSnapshotTime(null != trimmerEntity ? trimmerEntity.getVideoStartTime() : 0L);
        }
        videoPlayer.setController(controllerView);
        MediaStickerUtils.configurePlayer(videoPlayer, bottomBarEntity);

        topView.tvTitle.setText(ConfigCenter.getString(R.string.media_sdk_btn_name_magic));
        topView.tvTitle.setVisibility(View.VISIBLE);
        topView.showDoneOnly();
        topView.setMediaTopViewCallback(new TopViewCallback(this));
        selectView.setMagicEffectSelectCallback(new MagicSelectCallback(this));
        // adaptEnabled is set before each adapt or refresh call, both here and on regaining window
        // focus.
        NotchHelper.adaptEnabled = true;
        NotchManager.Holder.INSTANCE.adapt(this, this);
        selectView.setJobId(jobId);
        selectView.setPrePage(preSubPageName);
        selectView.setResourceIndexNumber(getResourceIndex());
        // Preselects the magic the job already uses, so the select view opens on it.
        if (null != magicEffectEntity) {
            selectView.defaultSelectMagic = magicEffectEntity;
        }
        selectView.setMagicTypeAndIndexNumber(getResourceIndex());
        if (null != bottomBarEntity) {
            videoPlayer.setStickerOffset(MediaStickerUtils.getStickerOffset(bottomBarEntity));
            videoPlayer.setEffects(MediaStickerUtils.buildRenderable(bottomBarEntity, true, false));
        }
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            NotchHelper.adaptEnabled = true;
            NotchManager.Holder.INSTANCE.refresh(this, this);
        }
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public final void onNotchAdapted(NotchProperty notchProperty) {
        Logger2.d("MagicEffectEditActivity", "onNotchPropertyCallback");
        AdaptRegion adaptRegion = androidx.appcompat.resources.a.b(this, notchProperty);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) topView.getLayoutParams();
        params.topMargin = adaptRegion.getMarginTop();

        topView.setLayoutParams(params);
    }

    /**
     * One-based index from the bottom-bar position: position 2 gives 3, and no entity gives 1.
     */
    public final int getResourceIndex() {
        MediaEditBottomBarEntity bottomBarEntity = this.bottomBarEntity;
        return bottomBarEntity != null ? 1 + bottomBarEntity.getPosition() : 1;
    }
}
