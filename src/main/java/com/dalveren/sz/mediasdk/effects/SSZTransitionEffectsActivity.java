/*
 * Runs the transition-effects editing screen for one media job. onCreate reads the bottom-bar
 * entity and trim window from the launching intent and keeps copies of the starting effect list.
 * It then builds a paused, non-looping player positioned at the trim start and connects the
 * timeline frame view, effect picker, undo button and top bar to callback objects. Effects live in
 * mEffectList: setupMasks turns them into colored highlight ranges on the timeline, and updateMask
 * also pushes them to the player as stickers. On back or exit, hasOperated compares the list with
 * the starting copies to choose between posting an EffectsChangedEvent and finishing, or asking
 * for confirmation first.
 */
package com.dalveren.sz.mediasdk.effects;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalveren.br.R;
import com.dalveren.sz.mediasdk.SSZMediaManager;
import com.dalveren.sz.mediasdk.data.AdaptRegion;
import com.dalveren.sz.mediasdk.data.SSZTrimmerEntity;
import com.dalveren.sz.mediasdk.editpage.EditPageManager;
import com.dalveren.sz.mediasdk.editpage.utils.EditPageStickerUtils;
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2;
import com.dalveren.sz.mediasdk.mediautils.utils.notch.NotchManager;
import com.dalveren.sz.mediasdk.mediautils.utils.notch.core.NotchListener;
import com.dalveren.sz.mediasdk.mediautils.utils.notch.core.NotchProperty;
import com.dalveren.sz.mediasdk.mediautils.utils.notch.helper.NotchHelper;
import com.dalveren.sz.mediasdk.mediautils.utils.view.ViewUtils;
import com.dalveren.sz.mediasdk.trim.MediaTrimHighlightView;
import com.dalveren.sz.mediasdk.trim.MediaTrimTopView;
import com.dalveren.sz.mediasdk.trim.data.TrimVideoParams;
import com.dalveren.sz.mediasdk.trim.utils.TrimUtils;
import com.dalveren.sz.mediasdk.ui.activity.BaseActivity;
import com.dalveren.sz.mediasdk.ui.view.bottombar.MediaEditBottomBarEntity;
import com.dalveren.sz.mediasdk.util.JobUtils;
import com.dalveren.sz.mediasdk.util.MediaStickerUtils;
import com.dalveren.sz.mediasdk.util.track.EffectSubmitTrack;
import com.dalveren.sz.mediasdk.util.track.PageViewTrack;
import com.dalveren.sz.mediasdk.util.track.TrackReporter;
import com.dalveren.sz.mediasdk.util.track.TrackUtils;
import com.dalveren.sz.mediasdk.voiceover.SSZVoiceoverMediaFrameView;
import com.dalveren.sz.mediauicomponent.dialog.ConfirmDialog;
import com.dalveren.sz.picuploadsdk.PlayerTimeUtils;
import com.dalveren.sz.player.component.PlayerComponent;
import com.dalveren.sz.player.component.PlayerControlEvent;
import com.dalveren.sz.player.controller.ControllerView;
import com.dalveren.sz.sszplayer.SSZBusinessVideoPlayer;
import com.dalveren.sz.mediasdk.trim.view.SnapshotComponent;
import com.dalveren.sz.videoengine.extension.VideoEngineExtension;
import com.dalveren.szconfigurationcenter.ConfigCenter;

import java.util.ArrayList;

public class SSZTransitionEffectsActivity extends BaseActivity implements NotchListener
{
    private static final String TAG = "SSZTransitionEffectsActivity";

    public static final int DEFAULT_INDEX = 0;

    public int mCurrentIndex = 0;
    /**
     * Current effects, taken from the entity's transition list in onCreate; they drive the masks,
     * the undo button and the exit comparison.
     */
    public ArrayList<SSZTransitionEffectData> mEffectList = new ArrayList<>();
    /**
     * Filled once in onCreate with one copy-constructed item per starting effect, as the baseline
     * for hasOperated; being final, the list reference is never replaced.
     */
    public final ArrayList<SSZTransitionEffectData> mOriginalEffectList = new ArrayList<>();

    public MediaTrimTopView mTopView;
    public SSZVoiceoverMediaFrameView mEffectFrameView;
    public View mEffectFrameGestureView;
    public LinearLayout mUndoBtn;

    public SSZEffectSelectView mSSZEffectSelectView;

    public SSZBusinessVideoPlayer mSSZVideoPlayer;

    public TrimVideoParams mTrimVideoParams;
    public MediaEditBottomBarEntity mMediaEditBottomBarEntity;

    public volatile long mLastUpdateTime = 0;
    /**
     * Set to true by updateMask; nothing in this class sets it back to false.
     */
    public boolean mMaskDirty = false;

    public long mLastSeekTime = -1;

    public final VideoEngineExtension mVideoExtension = new VideoEngineExtension();

    public SnapshotComponent mSnapshotComponent;
    /**
     * Caller page name from the pre_page extra; it stays empty when onCreate finishes early, and
     * it goes into every track report.
     */
    public String prePage = "";

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Logger2.log(TAG, "onCreate");
        setContentView(R.layout.media_sdk_activity_effect);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.media_sdk_black));

        // The adapt flag is set before adapt runs here, and again before refresh when focus
        // returns.
        NotchHelper.adaptEnabled = true;
        NotchManager.Holder.INSTANCE.adapt(this, this);

        mTopView = findViewById(R.id.effect_top_view);
        mEffectFrameView = findViewById(R.id.effect_frame_view);
        mEffectFrameGestureView = findViewById(R.id.effect_frame_gesture);
        mUndoBtn = findViewById(R.id.ll_undo);

        TextView tvUndo = findViewById(R.id.tv_undo);
        tvUndo.setText(ConfigCenter.getString(R.string.media_sdk_btn_undo));

        mSSZEffectSelectView = findViewById(R.id.view_effect_select);
        // Effect picker events are routed to EffectActionCallback, which is given this activity.
        mSSZEffectSelectView.setEffectActionListener(new EffectActionCallback(this));
        mSSZEffectSelectView.source = "from_ordinary";

        TextView tvTip = findViewById(R.id.tv_remind_tip);
        tvTip.setText(ConfigCenter.getString(R.string.media_sdk_tip_effects));

        // The whole setup needs at least one media job; with none the page finishes at once but
        // still sends a page view at the end of the method.
        if (SSZMediaManager.getInstance().getMediaJobCount() > 0)
        {
            Bundle bundle = getIntent().getExtras();
            // Missing extras or a missing effect_entity end the page; mTrimVideoParams then stays
            // null, and the check after this block returns early.
            if (bundle == null)
            {
                Logger2.log(TAG, "finish : bundle = null");
                finish();
            }
            else
            {
                mMediaEditBottomBarEntity = (MediaEditBottomBarEntity) bundle.getSerializable("effect_entity");
                // Effect type defaults to 0 when the extra is absent and is passed on to the
                // picker's initData.
                int effectType = bundle.getInt("effect_magictype", 0);
                if (mMediaEditBottomBarEntity == null)
                {
                    Logger2.log(TAG, "finish : mMediaEditBottomBarEntity = null");
                    finish();
                }
                else
                {
                    // 无裁剪数据
                    SSZTrimmerEntity trimmerEntity = mMediaEditBottomBarEntity.getTrimmerEntity();
                    TrimVideoParams trimVideoParams = null;
                    if (trimmerEntity != null)
                    {
                        trimVideoParams = trimmerEntity.getTrimVideoParams();
                    }
                    // With no stored trim parameters, a full-range set (normalized 0 to 1 over the
                    // entity's path) is built and handed to the trimmer entity when one exists.
                    if (trimVideoParams == null)
                    {
                        trimVideoParams = new TrimVideoParams();

                        if (trimmerEntity != null)
                        {
                            trimmerEntity.setTrimVideoParams(trimVideoParams);
                        }

                        trimVideoParams.setVideoPath(mMediaEditBottomBarEntity.getPath());
                        trimVideoParams.setNormalizedMinValue(0);
                        trimVideoParams.setNormalizedMaxValue(1);
                    }
                    // Choose times are read only after normalizing; an empty or reversed window
                    // (left >= right) ends the page, so t1 - t0 in setupMasks is positive whenever
                    // masks are drawn.
                    TrimUtils.normalizeParams(trimVideoParams);
                    if (trimVideoParams.getChooseLeftTime() >= trimVideoParams.getChooseRightTime())
                    {
                        Logger2.log(TAG, "finish : trimVideoParams.getChooseLeftTime(): " + trimVideoParams.getChooseLeftTime());
                        Logger2.log(TAG, "finish : trimVideoParams.getChooseRightTime():" + trimVideoParams.getChooseRightTime());
                        finish();
                    }
                    else
                    {
                        // Max trim time is the window length: for example left 2000 and right 7000
                        // give 5000, with the long difference cast to int.
                        trimVideoParams.setTrimMaxTime((int) (trimVideoParams.getChooseRightTime() - trimVideoParams.getChooseLeftTime()));
                        mEffectList = mMediaEditBottomBarEntity.getTransitionEffectList();
                        prePage = bundle.getString("pre_page", "");
                        int bgWidth = mMediaEditBottomBarEntity.calculateAndGetVideoWidth();
                        int bgHeight = mMediaEditBottomBarEntity.calculateAndGetVideoHeight();
                        mSSZEffectSelectView.initData(mMediaEditBottomBarEntity.getJobId(), effectType, bgWidth, bgHeight);
                        mTrimVideoParams = trimVideoParams;
                        //打点
                        ArrayList<SSZTransitionEffectData> list = mMediaEditBottomBarEntity.getTransitionEffectList();
                        // The submit event carries an info string built from the list and trim
                        // window, plus "0" when the list is null or empty and "1" otherwise.
                        String effectInfo = PreloadTask.getTrackInfo(list, mTrimVideoParams);
                        new EffectSubmitTrack(TrackReporter.getInstance(), JobUtils.getBusinessId(mMediaEditBottomBarEntity.getJobId()), prePage,
                                mMediaEditBottomBarEntity.getJobId(), list == null || list.size() == 0 ? "0" : "1", effectInfo).report();

                        mEffectList = mMediaEditBottomBarEntity.getTransitionEffectList();
                        // The baseline is filled only on this successful path, so it stays empty
                        // whenever mTrimVideoParams is null.
                        for (SSZTransitionEffectData effectData : mMediaEditBottomBarEntity.getTransitionEffectList())
                        {
                            mOriginalEffectList.add(new SSZTransitionEffectData(effectData));
                        }
                    }
                }
            }

            // Reached after any early finish in the extras handling; it reports the page view here
            // and returns, skipping the report at the end so only one is sent.
            if (mTrimVideoParams == null)
            {
                new PageViewTrack(TrackReporter.getInstance(), TrackUtils.parseBusinessId(JobUtils.getBusinessId(getJobId())), prePage, getJobId()).report();
                return;
            }

            Intent intent = getIntent();
            if (intent != null)
            {
                intent.getIntExtra("KEY_POSITION", 0);
            }

            mSSZVideoPlayer = new SSZBusinessVideoPlayer(this, "SSP/Player");
            // 设置生命周期感知
            getLifecycle().addObserver(mSSZVideoPlayer);

            mSSZVideoPlayer.replaceMediaList(MediaStickerUtils.getMediaList(mMediaEditBottomBarEntity));

            FrameLayout container = findViewById(R.id.video_container);
            mSSZVideoPlayer.setContainer(container);

            // The player is paused and placed at the trim start, so its opening frame lines up
            // with the start of the window rather than the start of the video.
            mSSZVideoPlayer.pause();
            mSSZVideoPlayer.setStartPosition(getTrimStartTime());

            // 自定义视频页面的控制层
            ControllerView controllerView = new ControllerView(this);

            // 视频缩略图
            PlayerComponent component = new PlayerComponent(this);
            component.setCoverPath(mMediaEditBottomBarEntity.getCoverPath());
            controllerView.addComponent(component);

            PlayerControlEvent event = new PlayerControlEvent(this);
            event.setControlEventListener(new PlayerControlCallback(this));
            controllerView.addComponent(event);

            // 截屏组件
            mSnapshotComponent = new SnapshotComponent(TAG);
            controllerView.addComponent(mSnapshotComponent);
            if (mMediaEditBottomBarEntity != null)
            {
                // The snapshot component gets the entity's collected stickers and the same trim
                // start time the player starts at.
                mSnapshotComponent.setSnapshotData(EditPageStickerUtils.INSTANCE.collectStickers(mMediaEditBottomBarEntity));
                mSnapshotComponent.setSnapshotTime(getTrimStartTime());
            }

            mSSZVideoPlayer.setController(controllerView);
            // Neither looping nor auto play is on; positions at or past the trim end are treated
            // as out of range by isBeyondTrimRange.
            mSSZVideoPlayer.setLooping(false);
            mSSZVideoPlayer.autoPlay = false;

            // Size comes from the edit page manager by job id, with index 0 read as width and
            // index 1 as height.
            int[] temp = EditPageManager.getInstance().getVideoSize(getJobId());
            mSSZVideoPlayer.setVideoSize(temp[0], temp[1]);

            mSSZVideoPlayer.businessListener = new ChooseCoverArtCallback(this);

            mSSZVideoPlayer.eventListener = new CoverArtTextEditView(this);

            mMediaEditBottomBarEntity.getMediaPickLayerMsg();
            // Initial player effects come from buildRenderable; each later updateMask replaces
            // them with stickers built from the sorted effect list.
            mSSZVideoPlayer.setEffects(MediaStickerUtils.buildRenderable(mMediaEditBottomBarEntity, true, true));
            MediaStickerUtils.configurePlayer(mSSZVideoPlayer, mMediaEditBottomBarEntity);

            mTopView.getTvTitle().setText(ConfigCenter.getString(R.string.media_sdk_btn_name_effects));
            mTopView.getTvTitle().setVisibility(View.VISIBLE);
            mTopView.showDoneOnly();
            mTopView.setMediaTopViewCallback(new MediaTopViewCallback(this));

            //更新蒙层以及撤销按钮可见性
            if (mEffectList != null)
            {
                updateUndoVisibility();
                setupMasks();
            }

            // Frame view progress starts at the trim start, matching the player's start position.
            mEffectFrameView.updateProgress(getTrimStartTime());  // seek

            ViewUtils.setEnabled(mEffectFrameGestureView, false);
            ViewUtils.setEnabled(mSSZEffectSelectView, false);

            mEffectFrameView.setVoiceoverMediaFrameViewListener(new VoiceoverFrameCallback(this));
            mUndoBtn.setOnClickListener(new UndoClickListener(this));

            // Trim params and the left/right range are given to the frame view before thumbnails
            // are generated over that same window from the entity's path, at the trim params'
            // width and height.
            mEffectFrameView.setTrimParams(mTrimVideoParams);
            mEffectFrameView.setRangeTime(mTrimVideoParams.getChooseLeftTime(), mTrimVideoParams.getChooseRightTime());
            mEffectFrameView.generateThumbnails(Uri.parse(mMediaEditBottomBarEntity.getPath()), mTrimVideoParams.getWidth(), mTrimVideoParams.getHeight()
                    , mTrimVideoParams.getChooseLeftTime(), mTrimVideoParams.getChooseRightTime());
        }
        else
        {
            Logger2.log(TAG, "finish : mediaJobCount <= 0");
            finish();
        }

        // Reached on the no-job path and on every path that built the player; getJobId falls back
        // to an empty string when no entity was read.
        new PageViewTrack(TrackReporter.getInstance(), TrackUtils.parseBusinessId(JobUtils.getBusinessId(getJobId())), prePage, getJobId()).report();
    }

    @Override
    public final String getJobId()
    {
        // An empty string is returned when no entity was read, as happens on each early finish in
        // onCreate.
        return mMediaEditBottomBarEntity != null ? mMediaEditBottomBarEntity.getJobId() : "";
    }

    @Override
    public final boolean isBackHandled()
    {
        return false;
    }

    @Override
    public final void handleFinishState(boolean isActivityResumed)
    {
        Logger2.log(TAG, "release Resource");

        // Voiceover Frame View释放
        mEffectFrameView.release();

        mSSZEffectSelectView.destroy();
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus)
    {
        androidx.appcompat.d.f("has Focus = ", hasFocus, TAG);
        // Only gaining focus re-enables notch adaptation and refreshes it with this activity as
        // listener.
        if (hasFocus)
        {
            NotchHelper.adaptEnabled = true;
            NotchManager.Holder.INSTANCE.refresh(this, this);
        }
        super.onWindowFocusChanged(hasFocus);
    }

    // NotchListener
    @Override
    public final void onNotchAdapted(NotchProperty notchProperty)
    {
        AdaptRegion adaptModel = androidx.appcompat.resources.a.b(this, notchProperty);

        ViewGroup.LayoutParams lp = mTopView.getLayoutParams();
        // The cast requires the top view to carry LinearLayout params; only its top margin
        // changes, set to the adapted region's top margin.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lp;
        params.topMargin = adaptModel.getMarginTop();
        mTopView.setLayoutParams(params);
    }

    public final void exitPage()
    {
        boolean hasOperated = hasOperated();
        androidx.appcompat.d.f("exit : hasOperated = ", hasOperated, TAG);
        if (hasOperated)
        {
            // With edits present a confirm dialog opens and the outcome is left to
            // ExitConfirmCallback; nothing is posted or finished here.
            new ConfirmDialog().show(this, new ExitConfirmCallback(this));
        }
        else
        {
            // Without edits the current list is posted on the default EventBus before the activity
            // finishes.
            EffectsChangedEvent event = new EffectsChangedEvent(mEffectList);
            org.greenrobot.eventbus.EventBus.getDefault().post(event);
            this.finish();
        }
    }

    public final boolean hasOperated()
    {
        boolean result = false;

        // Any size change counts as an edit; otherwise items are compared in order with equals,
        // e.g. two items where only the second differs give true on the second pass.
        if (mEffectList.size() != mOriginalEffectList.size())
        {
            result = true;
        }
        else
        {
            for (int i = 0; i < mEffectList.size(); i++)
            {
                if (!mEffectList.get(i).equals(mOriginalEffectList.get(i)))
                {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }

    public final long getTrimStartTime()
    {
        // Falls back to 0 when no trim params were set, which is the case after every early finish
        // in onCreate.
        return mTrimVideoParams != null ? mTrimVideoParams.getChooseLeftTime() : 0;
    }

    public final long getTrimEndTime()
    {
        return mTrimVideoParams != null ? mTrimVideoParams.getChooseRightTime() : 0;
    }

    public final boolean isBeyondTrimRange(long time)
    {
        // Either test is enough; the trim end itself counts as beyond the range, so the window is
        // open at its right edge.
        return PlayerTimeUtils.isOutOfDuration(time, mSSZVideoPlayer)
                || time >= getTrimEndTime();
    }

    public final ArrayList<SSZTransitionEffectData> setupMasks()
    {
        // Effects are sorted first, and that sorted list is what gets returned and later turned
        // into player stickers.
        ArrayList<SSZTransitionEffectData> effects = PreloadTask.getSortedEffects(mEffectList);

        if (mEffectFrameView != null)
        {
            // Old highlights are cleared before redrawing, so repeated calls do not pile up masks.
            mEffectFrameView.clearHighlightView();
            long t0 = getTrimStartTime();
            long t1 = getTrimEndTime();

            for (int i = 0; i < effects.size(); i++)
            {
                // The color call comes right before the range call in every pass, pairing each
                // effect's mask color with its own range.
                mEffectFrameView.setHighlightColor(effects.get(i).getEffectEntity().getTransitionEffectModel().getMaskColor());

                // Progress is the position within the trim window: with t0 1000, t1 5000 and an
                // effect from 2000 to 3000, the range is 0.25 to 0.5.
                float startProgress = (effects.get(i).getVideoStartMillTime() - t0) / (float) (t1 - t0);
                float endProgress = (effects.get(i).getVideoEndMillTime() - t0) / (float) (t1 - t0);

                MediaTrimHighlightView.Pair2<Float, Float> rangeF = new MediaTrimHighlightView.Pair2<>(startProgress, endProgress);
                mEffectFrameView.setHighlightRange(rangeF);

                Logger2.log(TAG, "setup Mask(" + i + ") maskColor = " + effects.get(i).getEffectEntity().getTransitionEffectModel().getMaskColor());
                Logger2.log(TAG, "setup Mask(" + i + ") startProgress = " + startProgress + " & endProgress = " + endProgress);
            }
        }

        return effects;
    }

    public final void updateMask()
    {
        Logger2.log(TAG, "updateMask");
        // The flag is set even when the frame view is null and nothing is redrawn.
        mMaskDirty = true;
        if (mEffectFrameView != null)
        {
            ArrayList<SSZTransitionEffectData> effects = setupMasks();
            // The sorted list returned by setupMasks feeds the player, so the player and the
            // timeline use the same order.
            mSSZVideoPlayer.setEffects(PreloadTask.toStickerList(effects, mMediaEditBottomBarEntity));
        }
        else
        {
            Logger2.log(TAG, "mEffectFrameView = null ");
        }
    }

    public final void updateUndoVisibility()
    {
        // INVISIBLE, not GONE, keeps the button's layout space when no effects remain.
        if (mEffectList.size() > 0)
        {
            mUndoBtn.setVisibility(View.VISIBLE);
        }
        else
        {
            mUndoBtn.setVisibility(View.INVISIBLE);
        }
        Logger2.log(TAG, "undo btn visibility = " + mUndoBtn.getVisibility());
    }

    @Override
    public final void onBackPressed()
    {
        // super is not called, so the page closes only through exitPage or the confirm dialog's
        // callback.
        logBackBtnClick();
        exitPage();
    }

    private void logBackBtnClick()
    {
        String jobId = getJobId();
        // The close click is tagged with the fixed page name "media_effect_page" and media type
        // "video", along with the caller page and job id.
        TrackReporter.getInstance().reportCloseClick(TrackUtils.parseBusinessId(JobUtils.getBusinessId(jobId)), "media_effect_page", prePage, jobId, "", "video");
    }

}
