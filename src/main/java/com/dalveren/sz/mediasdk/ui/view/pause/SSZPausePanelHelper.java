/*
 * Manages the timer-pause panel: it puts a PausePanel at the bottom of the given container, slides
 * it in and out, and gives it the recording limits and chosen music each time it opens. Music
 * playback goes through a BgmPlayer taken from MusicPlayerManager under this class's tag, and the
 * panel's seeks reach that player through seekHandler. The paused position, timer-hit flag and
 * recorded duration are fields that showPanel reads. setTimerPause and the reset event change them
 * and copy the state onto the toolbar's pause icon. cameraConfig is read without a null check when
 * the panel opens, so it must be set before showPanel.
 */
package com.dalveren.sz.mediasdk.ui.view.pause;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Keep;

import com.dalveren.app.ui.chat.cell.DispatchingClickListener;
import com.dalveren.sz.mediasdk.bgm.BgmPlayer;
import com.dalveren.sz.mediasdk.config.SSZMediaCameraConfig;
import com.dalveren.sz.mediasdk.data.MusicInfo;
import com.dalveren.sz.mediasdk.mediautils.utils.FileUtils2;
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2;
import com.dalveren.sz.mediasdk.ui.view.music.MusicInfoProviderImpl;
import com.dalveren.sz.mediasdk.ui.view.tool.ToolWrapper;
import com.dalveren.sz.mediasdk.ui.view.tool.bean.ToolEvent;
import com.dalveren.sz.mediasdk.ui.view.tool.iview.ToolMagicDataSource;
import com.dalveren.sz.mediasdk.ui.view.tool.iview.ToolViewBase;
import com.dalveren.sz.mediasdk.util.JobUtils;
import com.dalveren.sz.mediasdk.util.MusicPlayerManager;
import com.dalveren.sz.mediasdk.util.track.TrackReportTask;
import com.dalveren.sz.mediasdk.util.track.TrackReporter;
import com.dalveren.sz.mediasdk.util.track.TrackUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Pause panel tool. The constructor registers it on the default EventBus, so the timer events
 * below reach it on the main thread, until onDestroy unregisters it.
 */
public class SSZPausePanelHelper extends ToolViewBase implements com.dalveren.sz.mediasdk.ui.view.tool.iview.IPanelHelper,
        com.dalveren.sz.mediasdk.ui.view.tool.iview.IToolComponent {

    /**
     * The container's visibility is what isPanelShown reports, and its enabled state follows the
     * show and hide animations.
     */
    public final FrameLayout panelContainer;
    public PausePanel pausePanel;
    /**
     * This is the recorded duration so far, never negative, passed to the panel as the recorded
     * duration when it opens.
     */
    public long elapsedTime;

    /**
     * The panel and player are created before registering, so they exist before any event is
     * delivered.
     */
    public SSZPausePanelHelper(FrameLayout container) {
        panelContainer = container;
        initPausePanel(container);
        elapsedTime = 0;
        EventBus.getDefault().register(this);
    }


    /**
     * The panel gets this as its audio controller only when music is used; it forwards seeks to
     * bgmPlayer, truncating the millisecond value to int.
     */
    public final class SeekHandler implements PauseAudioController{

        @Override
        public final void onSeekTo(long seekTimeInMilliseconds, boolean soughtByUser) {
            Logger2.debug(TAG, "seekTo onAudioSought: seekTimeInMilliseconds "+ seekTimeInMilliseconds + " soughtByUser " + soughtByUser);
            if (bgmPlayer != null) {
                bgmPlayer.seekTo((int) seekTimeInMilliseconds);
            }
        }

    }
    public final SeekHandler seekHandler = new SeekHandler();

    public BgmPlayer bgmPlayer;

    static final String TAG = "PausePanelHelper";

    /**
     * The tag is registered with MusicPlayerManager before the player is requested under the same
     * tag. The panel is added match-parent wide and wrap-content high, with bottom gravity (80).
     */
    private void initPausePanel(FrameLayout container) {
        Logger2.info(TAG, "initPausePanel");
        Context context = container.getContext();

        MusicPlayerManager musicManager = MusicPlayerManager.getInstance();
        musicManager.register(context.getApplicationContext(), TAG);
        bgmPlayer = musicManager.getPlayer(TAG);

        PausePanel panel = new PausePanel(context);
        container.addView(panel, new FrameLayout.LayoutParams(-1, -2, 80));
        container.setOnClickListener(new DispatchingClickListener(this, 6));
        pausePanel = panel;

        pausePanel.setPausePanelListener(new PausePanelHelperListener(this));
    }

    /**
     * -1 means no pause point is chosen; setTimerPause stores the value and marks the pause icon
     * selected for any value of 0 or more.
     */
    public long pausedPosition = -1;
    /**
     * This comes from SSZTimerHitStatusEvent and is passed to the panel as isHitTimerPause.
     */
    public boolean timerHit = false;

    /**
     * This is the latest show or hide animation. Each new one cancels it first, so two slides
     * don't both drive translationY.
     */
    public ObjectAnimator panelAnimator;

    public MusicInfo music;
    public SSZMediaCameraConfig cameraConfig;


    @Override
    public final void setPanelVisible(boolean visible) {
        if (visible) {
            showPanel();
        } else {
            hidePanel();
        }
    }

    @Override
    public final boolean isPanelShowing() {
        return isPanelShown();
    }

    @Override
    public final boolean isPanelShown() {
        return panelContainer.getVisibility() == View.VISIBLE;

    }

    /**
     * The panel slides down by its own height over 300 ms. At the start, the timeline stops
     * controlling the player, the container is disabled and music pauses. Only at the end is the
     * container made invisible and dismissListener told.
     */
    @Override
    public final void hidePanel() {
        Animator currentAnimator = panelAnimator;
        if (currentAnimator != null) {
            currentAnimator.cancel();
        }

        ObjectAnimator animator = ObjectAnimator.ofFloat(pausePanel, "translationY", 0,
                pausePanel.getHeight());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                SSZPauseTimelineView timelineView = pausePanel.timelineView;
                if (timelineView != null) {
                    timelineView.setTimelineViewShouldControlPlayer(false);
                }
                panelContainer.setEnabled(false);
                if (bgmPlayer != null) {
                    bgmPlayer.pause();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                panelContainer.setVisibility(View.INVISIBLE);
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
        animator.setDuration(300);
        animator.start();
        panelAnimator = animator;
    }

    /**
     * The panel slides up from its height to 0 over 300 ms. Pause parameters are built when the
     * animation starts, from the fields as they are at that moment. After starting, a tracking
     * report is sent if toolWrapper is set.
     */
    @Override
    public final void showPanel() {
        Animator currentAnimator = panelAnimator;
        if (currentAnimator != null) {
            currentAnimator.cancel();
        }

        ObjectAnimator animator = ObjectAnimator.ofFloat(pausePanel, "translationY",
                pausePanel.getHeight(), 0);
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                panelContainer.setVisibility(View.VISIBLE);
                panelContainer.setEnabled(true);

                final MusicInfo music = SSZPausePanelHelper.this.music;
                long musicDuration = MusicInfoProviderImpl.getEffectiveDuration(music);
                int maxDuration = cameraConfig.getMaxDuration();
                SSZSetPauseParams.Builder builder = new SSZSetPauseParams.Builder();
                boolean useMusic = music != null;
                // With music, the timeline length is the shorter of the music and the max: music
                // of 45000 against a max of 60000 gives 45000. Without music, it is the max.
                int maxDurationMillis = !useMusic ? maxDuration:Math.min((int)musicDuration, maxDuration);
                boolean shouldNormalTimelineUseOldStyle = false;
                if (toolWrapper != null) {
                    ToolMagicDataSource toolMagicDataSource = toolWrapper.magicDataSource;
                    if (toolMagicDataSource != null) {
                        shouldNormalTimelineUseOldStyle = toolMagicDataSource.shouldUseOldTimelineStyle();
                    }
                }
                builder.useMusic = useMusic;
                builder.isHitTimerPause = timerHit;
                builder.minDurationMillis = cameraConfig.getMinDuration();
                builder.maxDurationMillis = maxDurationMillis;
                builder.recordedDurationMillis = elapsedTime;
                builder.currentSelectedTimeMillis = pausedPosition;
                // There are three layouts. One is a music timeline keyed by the file's MD5 for
                // local music, or by the music id otherwise. Another is the old-style timeline
                // with 9 bar groups. The last is the default, with vibration.
                if (useMusic) {
                    String hashKey = music.isLocalMusic ? FileUtils2.getFileMd5(music.musicPath) : music.musicId;
                    long trimStartTime = music.getTrimStartTime();
                    builder.hashKey = hashKey;
                    builder.musicFilePath = music.musicPath;
                    builder.trimStartTime = trimStartTime;
                    builder.pauseAudioController = seekHandler;
                } else if (shouldNormalTimelineUseOldStyle) {
                    builder.shouldNormalTimelineUseOldStyle = true;
                    builder.verticalBarGroupCount = 9;
                } else {
                    // In this branch maxDurationMillis equals maxDuration, so a max of 60000 gives
                    // 6 groups and 180000 gives 9.
                    builder.useVibrate = true;
                    // one bar group per 10s up to one minute, per 20s above
                    builder.verticalBarGroupCount = maxDurationMillis <= 60000L ? maxDuration / 10000 : maxDuration / 20000;
                }
                SSZSetPauseParams params = new SSZSetPauseParams(builder);
                pausePanel.setPauseParameters(params);
            }

        });
        animator.setDuration(300);
        animator.start();
        panelAnimator = animator;
        // Tracking needs the wrapper's source key, so it is skipped without one.
        if (toolWrapper == null) {
            return;
        }

        String sourceKey = toolWrapper.getSourceKey();
        int businessId = 0;
        // A missing or unparsable business id leaves it at 0 instead of breaking the opening.
        try {
            String sourceKeyBusinessId = JobUtils.getBusinessId(sourceKey);
            if (!TextUtils.isEmpty(sourceKeyBusinessId)) {
                businessId = Integer.parseInt(sourceKeyBusinessId);
            }
        } catch (Exception e) {
            Logger2.error("SSZPausePanelHelper", "fail to parse business id", e);
        }

        TrackReporter trackReporter = TrackReporter.Holder.instance;
        String fromSource = TrackUtils.getFromSource(sourceKey, "");
        // Both reports use the same business id, from-source and source key; the button click is
        // named timer_to_pause.
        new TrackReportTask(trackReporter, businessId, fromSource, sourceKey).execute();

        trackReporter.reportButtonClick(businessId, "video_create_page", TrackUtils.getFromSource(sourceKey, ""), sourceKey, "timer_to_pause", toolWrapper.getTrackInfo());

    }

    /**
     * A null event is ignored and the flag stays as it was.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Keep
    public void onTimerHitStatusEvent(SSZTimerHitStatusEvent event) {
        if (event != null) {
            timerHit = event.isHit();
        }
    }

    /**
     * This clears the pause icon's selection and the pause point. If the event asks for a
     * callback, setTimerPause(-1, ...) runs as a non-manual change. Because pausedPosition is
     * already -1 by then, magicDataSource is told the timeline position did not change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Keep
    public void onResetTimerPauseIconEvent(SSZResetTimerPauseEvent event) {
        if (toolWrapper != null) {
            View pauseIcon = toolWrapper.getToolView(getToolPosition(toolWrapper.getTools()), 8);
            if (pauseIcon != null) {
                if (pauseIcon.isSelected()) {
                    pauseIcon.setSelected(false);
                }
            }
        }

        pausedPosition = -1;
        if (event.isTriggerCallback()) {
            setTimerPause((int) pausedPosition, music != null, false);
        }


    }


    /**
     * Negative totals are clamped to 0.
     */
    public final void setElapsedTime(int totalDuration) {

        elapsedTime = Math.max(0, totalDuration);

    }

    /**
     * A value below 0 clears the pause point. The change flag is computed before the field is
     * overwritten: 5000 after -1 reports true, and the same 5000 again reports false.
     */
    public final void setTimerPause(int milli, boolean useMusic,boolean isManualTimer) {
       boolean timelinePositionChanged = pausedPosition != (long) milli;

        pausedPosition = milli;

        if (toolWrapper != null) {
            View pauseIcon = toolWrapper.getToolView(getToolPosition(toolWrapper.getTools()), 8);
            if (pauseIcon != null) {
                pauseIcon.setSelected(milli >= 0);
            }
            if (toolWrapper.magicDataSource != null) {
                toolWrapper.magicDataSource.onTimerPauseChanged(milli, useMusic, isManualTimer, timelinePositionChanged);
            }
        }

    }

    /**
     * The finished recording's total becomes the recorded duration the panel shows next time it
     * opens.
     */
    @Override
    public final void onRecordFinished(ToolEvent event) {

        int totalDuration = event.totalDuration;
        Logger2.info("TimerPause", "onCameraRecordFinished: totalDuration = " + totalDuration);
        setElapsedTime(totalDuration);
    }

    /**
     * Only the elapsed time is reset; pausedPosition and timerHit keep their values.
     */
    @Override
    public final void reset() {

        setElapsedTime(0);
    }

    @Override
    public final void onPause() {

    }

    /**
     * This ends the EventBus delivery that the constructor started.
     */
    @Override
    public final void onDestroy() {
        EventBus.getDefault().unregister(this);
    }


    /**
     * The wrapper supplies the pause icon, magicDataSource, timeline style and tracking data;
     * every use of it is skipped while it is null.
     */
    @Override
    public final void setToolWrapper(ToolWrapper toolWrapper) {
        this.toolWrapper = toolWrapper;
    }


}
