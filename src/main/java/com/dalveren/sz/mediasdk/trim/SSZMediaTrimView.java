/*
 * Trim screen container that holds a top bar, a frame strip with a range seek bar, a crop layout
 * and a player, and turns trim parameters into their starting state. bindTrimParams is the entry
 * point: it stores the parameters, sets up the frame strip, top bar, crop and player, and may show
 * a stitch guide. getTrimVideoEditParam later reads the handles back from the frame view and
 * clamps them into a new parameter object. The player field is not assigned in this class and must
 * be set before binding. setRepeatMode must be called before binding to take effect.
 */
package com.dalveren.sz.mediasdk.trim;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.dalveren.app.manager.b0;
import com.dalveren.br.R;
import com.dalveren.sz.mediasdk.editpage.EditPageManager;
import com.dalveren.sz.mediasdk.editpage.utils.EditPageStickerUtils;
import com.dalveren.sz.mediasdk.mediautils.bean.media.MediaSource;
import com.dalveren.sz.mediasdk.mediautils.utils.SpUtils;
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2;
import com.dalveren.sz.mediasdk.trim.data.TrimVideoParams;
import com.dalveren.sz.mediasdk.trim.trimframeview.FrameViewLayoutTask;
import com.dalveren.sz.mediasdk.trim.trimframeview.MediaTrimFrameView;
import com.dalveren.sz.mediasdk.trim.view.SnapshotComponent;
import com.dalveren.sz.mediasdk.trim.view.TrimVideoViewCropLayout;
import com.dalveren.sz.mediasdk.ui.activity.SSZMediaTrimmerActivity;
import com.dalveren.sz.mediasdk.ui.view.bottombar.MediaEditBottomBarEntity;
import com.dalveren.sz.mediasdk.util.JobUtils;
import com.dalveren.sz.mediasdk.util.MediaStickerUtils;
import com.dalveren.sz.mediasdk.util.track.TrackReportTask;
import com.dalveren.sz.mediasdk.util.track.TrackReporter;
import com.dalveren.sz.mediasdk.util.track.TrackUtils;
import com.dalveren.sz.mediauicomponent.dialog.SSZMediaGuideDialog;
import com.dalveren.sz.player.component.PlayerComponent;
import com.dalveren.sz.player.component.PlayerControlEvent;
import com.dalveren.sz.player.controller.ControllerView;
import com.dalveren.sz.sszplayer.SSZBusinessVideoPlayer;
import com.dalveren.szconfigurationcenter.ConfigCenter;
import com.dalveren.videorecorder.videoengine.renderable.RenderInfo;

public class SSZMediaTrimView extends LinearLayout {

    public SSZBusinessVideoPlayer player;
    public MediaTrimFrameView     frameView;
    public MediaTrimTopView       topView;
    public TrimVideoParams        trimParams;
    public MediaSource            mediaInfo;
    public TrimVideoViewCropLayout    cropLayout;
    public SnapshotComponent      snapshotController;
    public ControllerView         playerController;
    public PlayerComponent        coverComponent;
    public PlayerControlEvent     playerComponent;
    public TrimViewListener       trimViewListener;
    public TrimViewAction         trimViewAction;
    /**
     * Asks for the clip to be repeated up to the maximum length; setupTrimFrameView clears it when
     * the clip already reaches that length.
     */
    public boolean                repeatMode;
    public boolean                interactionEnabled = true;
    public int                    scrollOffset       = 0;
    /**
     * Number of extra repeats needed to fill the maximum time; it is computed during binding, and
     * only in repeat mode.
     */
    public int                    repeatCount        = 0;
    /** Whether the player played when the page paused, so that it goes on when the page resumes. */
    public boolean                wasPlaying;

    public SSZMediaTrimView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init(context);
    }

    private void init(Context context) {
        // Inflated into this layout, so the three lookups find its children.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.media_sdk_view_trimer, this, true);
        cropLayout     = rootView.findViewById(R.id.visual_crop_view);
        topView        = rootView.findViewById(R.id.trim_top_view);
        frameView      = rootView.findViewById(R.id.trim_frame_view);

        // Both callbacks get this view, so bar and strip events come back to it.
        topView.setMediaTopViewCallback(new TrimTopViewCallback(this));
        frameView.setMediaFrameViewListener(new FrameListener(this));

    }

    /**
     * Blocks or restores touches on the top bar only; the frame strip and the player are left
     * unchanged.
     */
    public static void temporaryStopUserInteraction(SSZMediaTrimView view, boolean stop) {
        Logger2.log("SSZMediaTrimView", "temporary Stop User Interaction = " + stop);
        if (stop) {
            view.topView.disableButtonClick();
        } else {
            view.topView.enableButtonClick();
        }
    }

    public void setRepeatMode(boolean repeatMode) {
        androidx.appcompat.d.f("repeate Mode = ", repeatMode, "SSZMediaTrimView");
        this.repeatMode = repeatMode;
    }

    private void setupTrimFrameView(TrimVideoParams trimParam) {
        // Repeating only applies to a clip shorter than the maximum: a right range of 15000 with a
        // maximum of 60000 keeps it, and 60000 with 60000 drops it. This reads the field, which
        // bindTrimParams has already set to the same object.
        repeatMode = repeatMode && trimParams.getRightRange() < trimParams.getTrimMaxTime();
        frameView.setRepeatMode(repeatMode);
        frameView.initParams(trimParam);
        // Posted rather than run now, so it runs on a later pass of the message queue after this
        // setup returns.
        frameView.post(new FrameViewLayoutTask(frameView));
        frameView.postShootVideoThumbs(trimParam.getVideoPath(), trimParam.getWidth(), trimParam.getHeight(), trimParam.getLeftRange(), trimParam.getRightRange());
        // Queued only when the params carry a nonzero scroll position or offset.
        if (trimParams.getScrollPosition() != 0 || trimParams.getOffset() != 0) {

            post(new b0(this, trimParam, 11));
        }
        // In repeat mode the selectable range reaches the maximum time instead of the clip's right
        // range.
        frameView.setRangeTime(trimParam.getLeftRange(), repeatMode ? trimParam.getTrimMaxTime() : trimParam.getRightRange());
        frameView.initSeekBar(trimParam);
        frameView.updateTimeText(trimParam, true);
        // Puts the progress marker at the left handle.
        frameView.setCurrentProgress(frameView.getCurLeftPos());
    }

    public TrimVideoParams getTrimVideoEditParam() {
        // A new object on each call: fields stay at their defaults when trimParams is null, and
        // the choose times are filled only when the frame view has a seek bar.
        TrimVideoParams param = new TrimVideoParams();
        if (trimParams != null) {
            param.setVideoPath(trimParams.getVideoPath());
            param.setTrimMinTime(trimParams.getTrimMinTime());
            param.setTrimMaxTime(trimParams.getTrimMaxTime());
            param.setLeftRange(trimParams.getLeftRange());
            param.setRightRange(trimParams.getRightRange());
            param.setWidth(trimParams.getWidth());
            param.setHeight(trimParams.getHeight());
            param.setMute(trimParams.isMute());
        }
        if (frameView != null && frameView.getRangeSeekBarView() != null) {
            RangeSeekBarView rangeSeekBarView = frameView.getRangeSeekBarView();
            if (rangeSeekBarView != null) {
                param.setNormalizedMinValue(rangeSeekBarView.getNormalizedMinValue());
                param.setNormalizedMaxValue(rangeSeekBarView.getNormalizedMaxValue());
            } else {
                param.setNormalizedMinValue(trimParams.getNormalizedMinValue());
                param.setNormalizedMaxValue(trimParams.getNormalizedMaxValue());
            }
            long leftRange  = frameView.getChooseLeftTime();
            long rightRange = frameView.getChooseRightTime();
            long minRange   = trimParams.getLeftRange();
            long maxRange   = trimParams.getRightRange();
            // A right handle past the clip end is pulled back to it, and the left handle moves
            // left by the same amount but not below the left range, so range 0 to 12000 with
            // choices 3000 and 14000 gives 1000 and 12000.
            if (rightRange - maxRange > 0) {
                leftRange = Math.max(minRange, leftRange - (rightRange - maxRange));
                rightRange = maxRange;
            }
            // A selection that is too short is lengthened on the right, so a minimum of 3000 with
            // 10000 to 11000 gives 10000 to 13000, which can pass the right range again.
            if (rightRange - leftRange < param.getTrimMinTime()) {
                rightRange = param.getTrimMinTime() + leftRange;
            }
            // A maximum of zero or less means no upper limit; otherwise the right side is cut to
            // left plus maximum, so 1000 to 20000 with a maximum of 15000 becomes 1000 to 16000.
            if (param.getTrimMaxTime() > 0 && rightRange - leftRange > param.getTrimMaxTime()) {
                rightRange = rightRange - ((rightRange - leftRange) - param.getTrimMaxTime());
            }
            param.setChooseLeftTime(leftRange);
            param.setChooseRightTime(rightRange);
            // Scroll state is copied as well; when these params are bound again, a nonzero
            // position or offset queues the posted step in setupTrimFrameView.
            param.setScrollX(frameView.getScrollPos());
            param.setScrollPosition(frameView.getScrollPosition());
            param.setOffset(frameView.getScrollOffset());
        }
        return param;
    }

    public final void bindTrimParams(TrimVideoParams param, float coverTime) {
        // Stored first, because setupTrimFrameView reads the field as well as its argument.
        this.trimParams = param;

        setupTrimFrameView(param);

        topView.initParams(param);

        // Cropping turns on only with a crop rect and a positive video size; otherwise the crop
        // layout keeps its current state.
        if (param.getVisualCropRect() != null) {
            if (param.getWidth() > 0 && param.getHeight() > 0) {
                cropLayout.cropEnabled = true;
                cropLayout.cropRect = param.getVisualCropRect();
                cropLayout.videoHeight = param.getHeight();
                cropLayout.videoWidth = param.getWidth();
            }
        }

        if (repeatMode) {
            // This is ceil(max / clip) minus the original play: a maximum of 50000 over a clip of
            // 15000 gives ceil(3.33) = 4, so 3 repeats.
            repeatCount = (int) Math.ceil(1f * param.getTrimMaxTime() / param.getRightRange()) - 1;
        }

        // Playback starts at the left handle of the chosen range, not at zero.
        player.setStartPosition(param.getChooseLeftTime());

        // Entries 0 and 1 are passed as the width and height, once the job has a render size (a video
        // picked in the album is trimmed before the edit page sets one).
        int[] videoSize = EditPageManager.getInstance().getVideoSize(param.getJobId());
        if (videoSize.length >= 2) {
            player.setVideoSize(videoSize[0], videoSize[1]);
        }

        // Built before the branch, because both branches give it to the player.
        mediaInfo = new MediaSource(param.getVideoPath(), coverTime);
        if (snapshotController != null)
            snapshotController.setSnapshotTime(param.getChooseLeftTime());

        // the stitch guide is shown once per job, remembered in shared preferences
        if (null != param.getStitchId() && !SpUtils.getBoolean(getContext(), androidx.appcompat.b.d(param.getJobId(), "stitch_state"), Boolean.FALSE)) {
            SSZMediaGuideDialog guideDialog = new SSZMediaGuideDialog(getContext());
            guideDialog.setAnimation(String.format("https://cdn.example/mediasdk-live-%s/pub/lottie/", androidx.core.f.g()) + "data_stitch_guide.json", R.drawable.media_sdk_stitch_default_guide);
            guideDialog.setDefaultImage(R.drawable.media_sdk_stitch_default_guide);
            guideDialog.setConfirmText(ConfigCenter.getString(R.string.media_sdk_stitch_guide_try));
            String content = ConfigCenter.getString(R.string.media_sdk_make_stitch);
            androidx.room.util.d.e("content = ", content, "SSZMediaGuideDialog");
            guideDialog.contentTextView.setText(content);
            guideDialog.contentTextView.setVisibility(View.VISIBLE);
            guideDialog.setDescription(ConfigCenter.getString(R.string.media_sdk_stitch_guide));
            guideDialog.clickListener = new GuideClickListener(this, guideDialog);
            Dialog dialog = guideDialog.dialog;
            if (dialog != null) {
                try {
                    // A failing show, such as one with a window token that is no longer valid, is
                    // logged and does not stop the bind.
                    dialog.show();
                } catch (Exception ex) {
                    Logger2.logError(ex, "show guideDialog error");
                }
            }
            if (trimViewAction != null) {
                // Assumes the action is the trimmer activity's listener; that activity supplies
                // the job id and source used for the report.
                SSZMediaTrimmerActivity activity = ((SSZMediaTrimmerActivity.TrimmerActivityListener) trimViewAction).activity;
                TrackReporter reporter = TrackReporter.Holder.instance;
                int bizId = TrackUtils.getBusinessCode(JobUtils.getBusinessId(activity.jobId));
                String route = TrackUtils.getTrackRoute(activity.jobId, String.valueOf(activity.trackFromSource));
                new TrackReportTask(reporter, bizId, route, activity.jobId).execute();
            }
            // While the guide is up, the media is loaded through replaceMediaList and paused,
            // instead of being set as in the else branch.
            player.replaceMediaList(mediaInfo);
            player.pause();
            RangeSeekBarView seekBarView = frameView.rangeSeekBarView;
            if (seekBarView != null) {
                seekBarView.post(new SeekBarPostRunnable(seekBarView));
            }
            SpUtils.put(getContext(), androidx.appcompat.b.d(param.getJobId(), "stitch_state"), Boolean.TRUE);
        } else {
            player.setMediaItem(mediaInfo);
        }
    }

    public void setTrimVideoParams(TrimVideoParams param) {
        // Binds with a fixed cover time that is passed unchanged into MediaSource.
        bindTrimParams(param, -28.0f);
    }

    public void setEntity(MediaEditBottomBarEntity viewEntity) {
        // Each of the three targets is skipped when it is unset, but viewEntity itself is read
        // without a null check.
        if (coverComponent != null)
            coverComponent.setCoverPath(viewEntity.getCoverPath());

        if (snapshotController != null) {
            snapshotController.setSnapshotConfig(EditPageStickerUtils.INSTANCE.collectStickers(viewEntity));
        }

        if (player != null)
            player.setEffects(MediaStickerUtils.buildRenderable(viewEntity, true, false));
    }

    public void setEffect(RenderInfo renderInfo) {
        if (player != null) {
            player.setEffects(renderInfo);
        }
    }

    public MediaTrimTopView getMediaTrimTopView() {
        return topView;
    }

    public SSZBusinessVideoPlayer getPlayer() {
        return player;
    }

    public long getChooseLeftTime() {
        // Returns 0 when the strip or its seek bar is missing or when the left time is not
        // positive.
        if (frameView == null || frameView.getRangeSeekBarView() == null)
            return 0;
        if (frameView.getChooseLeftTime() > 0)
            return frameView.getChooseLeftTime();
        return 0;
    }

    public long getChooseTime() {
        if (frameView == null || frameView.getRangeSeekBarView() == null)
            return 0;
        // Length of the selection; it is 0 when there is no strip or seek bar or when the right
        // time is not positive.
        if (frameView.getChooseRightTime() > 0)
            return frameView.getChooseRightTime() - frameView.getChooseLeftTime();
        return 0;
    }

    public String getSnapshotPath() {
        if (snapshotController != null) {
            return snapshotController.getSnapshotPath();

        }
        // Returns an empty string rather than null when no snapshot controller is attached.
        return "";
    }

    public View getThumbView() {
        return frameView.getThumbView();
    }

    /**
     * When the stitch guide shows, this action is cast to the trimmer activity listener, so a host
     * on that path must pass that type.
     */
    public void setMediaTrimViewAction(TrimViewAction trimViewAction) {
        this.trimViewAction = trimViewAction;
    }

    public void setOnMediaTrimViewListener(TrimViewListener trimViewListener) {
        this.trimViewListener = trimViewListener;
    }

    public interface TrimViewAction {
        void onVideoChange(int videoCurrentTime);
    }

    public interface TrimViewListener {
        void onClose();

        void onNext();
    }
}
