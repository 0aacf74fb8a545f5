/*
 * Drives the camera page's add-music button and the music panels (main list, search, volume and
 * trim view) that slide in and out of a shared container, along with one audio player that is
 * created on first use. Music state codes arrive through onMusicUpdate, which maps them to idle,
 * loading or ready and updates the button through updateMusicState and bindMusicInfo. Every panel
 * transition goes through switchPanel: it slides the outgoing view down, runs the per-pair side
 * effects in switchPanelInternal when the animation starts, and then slides the next view in. A
 * magic effect whose music button state is 3 locks music, and while it is locked togglePanel
 * refuses to show. The helper registers with the default EventBus in its constructor and in
 * onResume, unregisters in onPause, and while registered feeds BGM progress to the trim view.
 */
package com.dalveren.sz.mediasdk.ui.view.music;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.garena.android.appkit.tools.StringTools;
import com.dalveren.br.R;
import com.dalveren.sz.audioplayer.SspAudioPlayer;
import com.dalveren.sz.audioplayer.event.BgmProgressEvent;
import com.dalveren.sz.mediasdk.MediaSdkLog;
import com.dalveren.sz.mediasdk.bgm.trim.BGMVoiceCutView;
import com.dalveren.sz.mediasdk.bgm.trim.TrimAudioParams;
import com.dalveren.sz.mediasdk.config.SSZMediaCameraConfig;
import com.dalveren.sz.mediasdk.config.SSZMediaMagicModel;
import com.dalveren.sz.mediasdk.config.SSZMediaMusicConfig;
import com.dalveren.sz.mediasdk.data.AdaptRegion;
import com.dalveren.sz.mediasdk.data.MusicInfo;
import com.dalveren.sz.mediasdk.editpage.panel.music.MusicEditPanel;
import com.dalveren.sz.mediasdk.editpage.panel.music.SSZMusicPanelViewModel;
import com.dalveren.sz.mediasdk.event.MusicEvent;
import com.dalveren.sz.mediasdk.magic.MagicBinding;
import com.dalveren.sz.mediasdk.magic.MagicEffectBuildInConfig;
import com.dalveren.sz.mediasdk.magic.SSZMediaMagicEffectEntity;
import com.dalveren.sz.mediasdk.mediautils.utils.DimenUtils;
import com.dalveren.sz.mediasdk.mediautils.utils.StringUtils;
import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLogger;
import com.dalveren.sz.mediasdk.mediautils.utils.media.MediaUtils;
import com.dalveren.sz.mediasdk.ui.view.edit.music.SSZMusicPanelViewV3;
import com.dalveren.sz.mediasdk.ui.view.edit.music.SSZMusicSearchView;
import com.dalveren.sz.mediasdk.ui.view.edit.music.SSZMusicVolumePanelV3;
import com.dalveren.sz.mediasdk.ui.view.tool.ToolPanelController;
import com.dalveren.sz.mediasdk.ui.view.tool.bean.ToolStateBean;
import com.dalveren.sz.mediasdk.ui.view.tool.iview.BaseToolView;
import com.dalveren.sz.mediasdk.ui.view.tool.iview.PostRunnable;
import com.dalveren.sz.mediasdk.util.ConfigUtils;
import com.dalveren.sz.mediasdk.util.DeviceUtils;
import com.dalveren.sz.mediasdk.util.track.BiTrackReporter;
import com.dalveren.sz.mediasdk.util.track.BiTracker;
import com.dalveren.sz.mediasdk.widget.SSZDisableMultiFingerView;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicPanelHelper extends BaseToolView implements MusicEditPanel,
        com.dalveren.sz.mediasdk.ui.view.tool.iview.IToolComponent {
    private static final String TAG = "MusicPanelHelper";

    /**
     * Source bits: hasFlag tests them against panelFlags, and onMusicUpdate uses them as
     * handledSources keys.
     */
    public static final int MUSIC_SOURCE_MEDIA_CREATE = 0x01;
    public static final int MUSIC_SOURCE_MASTER = 0x02;

    /**
     * Duration in milliseconds of every slide animation here, both in and out.
     */
    private static final int DURATION_ANIMATION_DISTANCE = 300;

    /**
     * Values held in panelState: idle means no music is bound, loading disables the button and
     * shows the spinner, and ready binds the music to the button.
     */
    private static final int PANEL_STATE_IDLE = 0;
    private static final int PANEL_STATE_LOADING = 1;
    private static final int PANEL_STATE_READY = 2;

    public final ViewGroup container;

    /**
     * Host for the views added by createPanel; it is looked up by id inside container.
     */
    public FrameLayout panelContainer;
    public MusicAddButton musicButton;

    public SSZMusicPanelViewModel viewModel;
    public MagicBinding magicBinding;
    /**
     * Read without a null check in onCaptureStateChanged (ready state) and in bindMusicInfo
     * (non-null music with a tool controller), so it must be set before either can reach those
     * paths.
     */
    public MusicInfoProvider musicStateProvider;
    /**
     * The bound music; only bindMusicInfo assigns it, and showing the panel, the shown music
     * button and the volume writes all depend on it.
     */
    public MusicInfo musicInfo;
    public int panelState;
    /**
     * Bit set that hasFlag tests; setMusicSource shows the panel only when the source bit is
     * present here.
     */
    public int panelFlags;
    public int musicSource;
    /**
     * Mirrors onPreview from the last onCaptureStateChanged; while true, the ready state keeps the
     * button disabled.
     */
    public boolean isCapturing;

    /**
     * These panel views are not built in this class and may be null, which is why most callers
     * check them first.
     */
    public BGMVoiceCutView voiceCutView;
    public SSZMusicVolumePanelV3 volumePanel;
    public SSZMusicPanelViewV3 musicPanel;
    public SSZMusicSearchView searchView;
    public SSZDisableMultiFingerView previewContainer;
    public SSZDisableMultiFingerView disableFingerView;

    public boolean pendingShow;
    /**
     * Set when the trim view opens in onMusicSelected and cleared at the end of any switchPanel
     * hide animation; while it is set, the volume and search panels won't open, and
     * hideCurrentPanel closes the trim view instead.
     */
    public boolean isPanelBusy;
    /**
     * Written by onPause (only while a panel is visible) and by dismissPanel, then read by
     * onResume to decide whether to resume playback.
     */
    public boolean wasPlayingBeforePause;
    /**
     * Panel closed by dismissPanel; onResume restores the panels through the tool controller when
     * this is set and nothing is visible, and binding non-null music clears it.
     */
    public View resumeView;
    public BiTracker tracker;

    public View.OnLayoutChangeListener layoutChangeListener;

    /**
     * Sources that have already reached a loading state; each key is written at most once per
     * helper.
     */
    public HashMap<Integer, Boolean> handledSources = new HashMap<>();
    /**
     * Created on demand by getAudioPlayer; code that reads this field directly skips its work
     * while it is still null.
     */
    public SspAudioPlayer audioPlayer;
    /** The camera modes (1 photo, 2 video) the take page's music stands for. */
    public int supportMode;
    public com.dalveren.sz.mediasdk.ui.view.tool.ToolWrapper toolWrapper;

    @Override
    public void setToolWrapper(com.dalveren.sz.mediasdk.ui.view.tool.ToolWrapper toolWrapper) {
        this.toolWrapper = toolWrapper;
    }

    /**
     * Builds the add-music button and centres it horizontally in container; it stays hidden until
     * showMusicButton.
     */
    public MusicPanelHelper(ViewGroup container) {
        this.container = container;
        panelContainer = container.findViewById(R.id.music_panel_container);
        tracker = BiTrackReporter.tracker;
        Context context = container.getContext();
        musicButton = new MusicAddButton(context);
        // Padding is 10, 12, 10 and 10 dp; applyAdaptRegion later replaces the top value.
        musicButton.setPadding(DimenUtils.dpToPx(context, 10),
                DimenUtils.dpToPx(context, 12),
                DimenUtils.dpToPx(context, 10),
                DimenUtils.dpToPx(context, 10));
        container.addView(musicButton, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL));
        // INVISIBLE rather than GONE keeps the button in layout, so getLeft in showMusicButton
        // gives a real position.
        musicButton.setVisibility(View.INVISIBLE);
        musicButton.setOnClickListener(new AddMusicClickListener(this));
        layoutChangeListener = new LayoutChangeHandler(this);
        // Kept in a field so the same listener instance stays reachable after it is attached.
        musicButton.addOnLayoutChangeListener(layoutChangeListener);
        // The trim view follows the music's progress events.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    public void onMusicUpdate(MusicInfo musicInfo) {
        if (musicInfo != null) {
            MediaSdkLog.appendAndLog(new StringBuilder("onMusicUpdate, state: ").append(musicInfo.state)
                    .append(", musicId: ").append(musicInfo.musicId).append(", title: "), musicInfo.title, TAG);
            // Codes -2 and -1 reset to idle; 1, 2, 4 and 5 go to loading; 6 goes to ready. Codes 0
            // and 3, and any other value, leave panelState unchanged.
            switch (musicInfo.state) {
                case -2:
                case -1:
                    updateMusicState(null, PANEL_STATE_IDLE);
                    break;
                case 0:
                    break;
                case 1:
                case 2:
                case 4:
                case 5:
                    if (!handledSources.containsKey(musicSource)) {
                        handledSources.put(musicSource, true);
                        // For take-same-style music the other source is marked as handled too
                        if (musicInfo.fromTakeSameStyle) {
                            // With musicSource 0x02 the other key is 0x01; any other value,
                            // including 0x01, maps to 0x02.
                            int part = (musicSource == MUSIC_SOURCE_MASTER) ? MUSIC_SOURCE_MEDIA_CREATE : MUSIC_SOURCE_MASTER;
                            handledSources.put(part, true);
                        }
                    }
                    updateMusicState(musicInfo, PANEL_STATE_LOADING);
                    break;
                case 3:
                    break;
                case 6:
                    updateMusicState(musicInfo, PANEL_STATE_READY);
                    break;
            }
        } else {
            MediaLogger.warn(TAG, "onMusicUpdate, musicInfo is null");
            // A null update counts as a reset: the button is re-enabled and the bound music
            // cleared.
            updateMusicState(null, PANEL_STATE_IDLE);
        }
    }

    @Override
    public void bindMagicEffect(MagicBinding magicBinding) {
        super.bindMagicEffect(magicBinding);
        // isMagicMusicLocked reads this field, so it must be assigned before the check below.
        this.magicBinding = magicBinding;
        boolean hasMagicMusic = isMagicMusicLocked();
        boolean magicMusicIsSet = hasMagicMusic && magicInfoIsSet();
        if (hasMagicMusic && !magicMusicIsSet) {
            // 有特效音乐且没有生效成功，隐藏音乐面板
            togglePanel(false);
            toolController.setMusicBtnState(3);
        }
    }

    @Override
    public void setMusicSource(int musicSource) {
        // After storing the source, the panel is shown only if panelFlags has that bit, and the
        // bound music is replayed through onMusicUpdate so that loading bookkeeping runs against
        // the new source.
        this.musicSource = musicSource;
        boolean has = hasFlag(musicSource);
        togglePanel(has);
        onMusicUpdate(musicInfo);
    }

    @Override
    public void showPanel() {
        togglePanel(true);
        setButtonEnabled(true);
    }

    @Override
    public void hidePanel() {
        togglePanel(false);
        setButtonEnabled(false);
    }

    @Override
    public void applyAdaptRegion(AdaptRegion adaptRegion) {
        Context context = container.getContext();
        int padding = DimenUtils.dpToPx(context, 10);
        // Top padding is 15 dp plus the region's top margin; for example, with 1 dp equal to 2 px
        // and a 40 px margin the top is 30 + 40 = 70 px.
        int topMargin = DimenUtils.dpToPx(context, 15) + adaptRegion.getMarginTop();
        musicButton.setPadding(padding, topMargin, padding, padding);
    }

    @Override
    public void showVolumePanel() {
        // Ignored while the trim view is open.
        if (!isPanelBusy) {
            switchPanel(musicPanel, volumePanel, false, null);
        }
    }

    @Override
    public void showMusicButton() {
        // The button's left edge is reported under tool id 1003 before it is shown;
        // hideMusicButton reports 0 for the same id.
        if (toolController != null) {
            toolController.updateToolPosition(1003, musicButton.getLeft());
        }
        musicButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideMusicButton() {
        if (toolController != null) {
            toolController.updateToolPosition(1003, 0);
        }
        musicButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void showMainPanel(int panel) {
        // The argument is not read; the switch is always volume panel to main panel.
        switchPanel(volumePanel, musicPanel, false, null);
    }

    @Override
    public void onSearchPanelSwitch(int type) {
        // Type 0 goes back from search to the main list; type 1 closes search with no panel after
        // it, hides the main panel and stops playback. Other values do nothing.
        if (type == 0) {
            switchPanel(searchView, musicPanel, false, null);
        } else if (type == 1) {
            switchPanel(searchView, null, false, new SearchCloseTask(this));
            if (musicPanel != null) {
                musicPanel.hidePanel();
            }
            if (audioPlayer != null) {
                audioPlayer.stop();
            }
        }
    }

    @Override
    public void stopMusic() {
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
    }

    /**
     * Checks the search, main, trim and volume views in that order and closes the first visible
     * one; when the trim view is open over search or the main list (isPanelBusy), only the trim
     * view closes.
     */
    public void hideCurrentPanel() {
        if (searchView != null && searchView.getVisibility() == View.VISIBLE) {
            if (!isPanelBusy) {
                switchPanel(searchView, musicPanel, true, null);
            } else {
                if (voiceCutView != null) {
                    // A null tag makes switchPanelInternal restart the listened music as the trim
                    // view hides.
                    voiceCutView.setTag(null);
                }
                switchPanel(voiceCutView, null, false, null);
            }
        } else if (musicPanel != null && musicPanel.getVisibility() == View.VISIBLE) {
            if (!isPanelBusy) {
                switchPanel(musicPanel, null, true, new HidePanelTask(this));
            } else {
                if (voiceCutView != null) {
                    voiceCutView.setTag(null);
                }
                switchPanel(voiceCutView, null, false, null);
            }
        } else if (voiceCutView != null && voiceCutView.getVisibility() == View.VISIBLE) {
            voiceCutView.setTag(null);
            switchPanel(voiceCutView, null, false, null);
        } else if (volumePanel != null && volumePanel.getVisibility() == View.VISIBLE) {
            switchPanel(volumePanel, musicPanel, false, null);
        }
    }

    @Override
    public void showSearchPanel() {
        if (!isPanelBusy) {
            // The focus runnable runs when the main panel's slide-out ends, just after the search
            // view's slide-in has started.
            switchPanel(musicPanel, searchView, false, new Runnable() {
                @Override
                public void run() {
                    if (searchView != null) {
                        searchView.focusSearchInput();
                    }
                }
            });
        }
    }

    @Override
    public void onMusicSelected(@NonNull MusicInfo musicInfo) {
        // Marks the trim view as open, which blocks the volume and search switches until a
        // switchPanel animation ends.
        isPanelBusy = true;
        if (previewContainer != null) {
            previewContainer.setVisibility(View.VISIBLE);
            previewContainer.setBackground(StringTools.getDrawable(R.drawable.media_sdk_background_music_panel_v3));
        }
        if (voiceCutView != null) {
            // Minimum duration in milliseconds becomes whole seconds, e.g. 3500 gives 3.
            long minDurationSec = viewModel.getGlobalConfig().getCameraConfig().getMinDuration() / 1000;
            SspAudioPlayer player = getAudioPlayer();
            // Trim start is in milliseconds and the player takes seconds, e.g. 2500 ms gives 2.5.
            player.play(musicInfo.musicPath, musicInfo.loudness, (double) musicInfo.getTrimStartTime() / 1000);
            // The player gets half the music's volume, e.g. 0.8 gives 0.4; applyMusicInfo,
            // switchPanelInternal and onVolumeChanged use the same halving.
            player.setVolume(musicInfo.volume * 0.5);
            // The duration is read from the file again for each of the three duration arguments.
            voiceCutView.setData(musicInfo, MediaUtils.getMediaDuration(musicInfo.musicPath), 0L, false, MediaUtils.getMediaDuration(musicInfo.musicPath), minDurationSec, MediaUtils.getMediaDuration(musicInfo.musicPath));
            if (voiceCutView != null) {
                voiceCutView.setAudioPlayController(new AudioPlayController(this));
                voiceCutView.setTrimAction(new TrimActionHandler(this));
            }
            // slideInView exempts the trim view from being set invisible first, so it slides
            // straight in.
            slideInView(voiceCutView);
        }
    }

    @Override
    public void onMusicPlayback(MusicInfo musicInfo, boolean play, boolean fromUser) {
        // Only the play flag is read; the player is created if it does not exist yet.
        if (play) {
            getAudioPlayer().resume();
        } else {
            getAudioPlayer().pause();
        }
    }

    @Override
    public void onProgressChanged(boolean forTrim, float progress, boolean resume) {

    }

    @Override
    public boolean isShowing() {
        // Visibility of the button, not of any panel, is what counts as showing.
        return musicButton.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onCaptureStateChanged(int state, boolean onPreview) {
        isCapturing = onPreview;
        if (onPreview) {
            // Music counts as ready while loading, or when ready and the provider holds priority
            // music with priority 2.
            boolean musicReady = panelState == PANEL_STATE_LOADING
                    || (panelState == PANEL_STATE_READY
                    && musicStateProvider.getPriorityMusic() != null
                    && musicStateProvider.getPriority() == 2);

            // Requires a magic binding whose model carries a non-empty music id.
            boolean hasMusicModel = magicBinding != null && !StringUtils.isEmpty(magicBinding.effectEntity.getMediaMagicModel().getMusicId());
            boolean noRecordedClips = toolController.getRecordedClipCount() <= 0;

            final boolean magicMusicUnlocked = !isMagicMusicLocked();
            // In preview the button appears only for state 1001 with all four conditions true, and
            // even then it is shown disabled.
            if (state == 1001 && musicReady && hasMusicModel && noRecordedClips && magicMusicUnlocked) {
                showMusicButton();
                setButtonEnabled(false);
            } else {
                hideMusicButton();
            }
        } else if (toolController != null) {
            // shouldShowMusicButton decides from the camera state and the bound music; the source
            // type is passed through.
            int sourceType = getSourceType(toolController.getSource());
            int cameraState = toolController.getCurrentState();
            boolean show = shouldShowMusicButton(sourceType, cameraState);
            if (show) {
                showMusicButton();
            } else {
                hideMusicButton();
            }
            // Outside preview the button is enabled only when music is not loading and no clips
            // have been recorded.
            setButtonEnabled(panelState != PANEL_STATE_LOADING && toolController.getRecordedClipCount() <= 0);
        }
    }

    private boolean shouldShowMusicButton(int sourceType, int cameraState) {
        // Since && binds tighter than ||, this reduces to: not locked, and either camera state 0
        // or music bound. For example, state 5 with music shows the button, and state 2 without
        // music hides it.
        return !isMagicMusicLocked()
                && (cameraState == 0 || (cameraState == 2 || cameraState == 3) && musicInfo != null || musicInfo != null);
    }

    @Override
    public void onToolStateChanged(ToolStateBean stateBean) {
        // The panel is shown exactly when music is bound, subject to the magic lock in
        // togglePanel.
        togglePanel(musicInfo != null);
    }

    @Override
    public void onMenuSelected(int menuId) {
    }

    @Override
    public void togglePanel(boolean show) {
        // A locked magic effect overrides any request to show; the base class is still told to
        // hide.
        if (show && isMagicMusicLocked()) {
            MediaLogger.warn(TAG, "toggle show panel, but can't show.");
            super.togglePanel(false);
            return;
        }
        super.togglePanel(show);
    }

    @Override
    public void onMusicChosen(boolean trimMode, MusicInfo musicInfo, boolean panelChanged, boolean enter) {
        // When the panel changed, the music is only applied. Otherwise trim mode with music posts
        // a type 1 MusicEvent marked as coming from the panel and then plays it; non-trim mode
        // posts the event with null music and stops the player. Trim mode with null music does
        // nothing.
        if (panelChanged) {
            applyMusicInfo(trimMode, musicInfo, enter);
        } else {
            if (trimMode && musicInfo != null) {
                musicInfo.fromSource = "media_create";
                MusicEvent event = new MusicEvent(musicInfo, 1);
                event.fromMusicPanel = true;
                org.greenrobot.eventbus.EventBus.getDefault().post(event);
                applyMusicInfo(true, musicInfo, enter);
            } else if (!trimMode) {
                MusicEvent event = new MusicEvent(null, 1);
                event.fromMusicPanel = true;
                org.greenrobot.eventbus.EventBus.getDefault().post(event);
                getAudioPlayer().stop();
            }
        }
    }

    @Override
    public void onResume() {
        // EventBus rejects a second registration of the same subscriber, hence the check; onPause
        // is the matching unregister.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
        // With no panel visible, a remembered dismissal restores the panels and resumes playback
        // once. With a panel visible, only playback resumes. wasPlayingBeforePause is not cleared
        // here.
        if (!isAnyPanelVisible()) {
            if (resumeView != null) {
                if (toolController != null) {
                    toolController.restorePanel();
                }
                if (wasPlayingBeforePause) {
                    if (audioPlayer != null) {
                        audioPlayer.resume();
                    }
                }
                resumeView = null;
            }
        } else {
            if (wasPlayingBeforePause) {
                if (audioPlayer != null) {
                    audioPlayer.resume();
                }
            }
        }
    }

    @Override
    public void onPause() {
        // Unregisters every time; the playing flag is recorded only while a panel is visible and
        // otherwise keeps its earlier value.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        if (isAnyPanelVisible()) {
            if (audioPlayer != null && audioPlayer.isPlaying) {
                wasPlayingBeforePause = true;
                audioPlayer.pause();
            } else {
                wasPlayingBeforePause = false;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Keep
    public void onReceiveBgmProgressEvent(BgmProgressEvent event) {
        BGMVoiceCutView view = voiceCutView;
        if (event == null || view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        view.updateProgress(event.getFraction());
        // A fraction of 1.0 or more marks playback as finished in the trim view.
        if (event.getFraction() >= 1.0) {
            view.onPlayComplete();
        }
    }

    @Override
    public boolean isVoiceCutVisible() {
        return voiceCutView != null && voiceCutView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void runInBackground() {
        // The load task gets the current job id, camera source and state provider, is wrapped in a
        // PostRunnable and is handed to bolts.h.c.
        if (toolController != null && musicStateProvider != null) {
            String cameraSource = toolController.getSource();
            String jobId = toolController.getJobId();
            MusicLoadTask task = new MusicLoadTask(this, jobId, cameraSource, musicStateProvider);
            bolts.h.c(new PostRunnable(task));
        }
    }

    public final void updateMusicState(MusicInfo musicInfo, int state) {
        // panelState is stored before the button changes so that later readers such as
        // onCaptureStateChanged see the new state.
        panelState = state;
        switch (state) {
            case PANEL_STATE_IDLE:
                setButtonEnabled(true);
                bindMusicInfo(null);
                break;
            case PANEL_STATE_LOADING:
                setButtonEnabled(false);
                // Show the loading state on the button
                musicButton.setEnabled(false);
                // Swaps the add icon for the spinner and a loading title; bindMusicInfo restores
                // the normal look.
                musicButton.titleView.setText(StringTools.getString(R.string.media_sdk_loading));
                musicButton.addIcon.setVisibility(View.GONE);
                musicButton.loadingView.setVisibility(View.VISIBLE);
                musicButton.setDivVisible(false);
                break;
            case PANEL_STATE_READY:
                // Ready enables the button only when not capturing and no clips are recorded; the
                // case then falls into default, which does nothing.
                setButtonEnabled(!isCapturing && toolController.getRecordedClipCount() <= 0);
                bindMusicInfo(musicInfo);
            default:
                break;
        }
    }

    public void setButtonEnabled(boolean enabled) {
        musicButton.setEnabled(enabled);
    }

    /**
     * Panels sit at the bottom of panelContainer, full width, with the given top margin, and start
     * invisible so that a slide-in can reveal them.
     */
    public final void createPanel(View panel, int top) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        params.topMargin = top;
        panel.setVisibility(View.INVISIBLE);
        panel.setLayoutParams(params);
        panelContainer.addView(panel);
        MediaLogger.debug(TAG, "createPanel: panel= " + panel);
    }

    /**
     * Lazily created. The feature flag comes from the tool controller's job id (false without a
     * controller) and is fixed once the player exists.
     */
    public final SspAudioPlayer getAudioPlayer() {
        if (audioPlayer == null) {
            boolean featureEnabled = false;
            if (toolController != null) {
                featureEnabled = DeviceUtils.INSTANCE.isFeatureEnabled(toolController.getJobId());
            }
            audioPlayer = new SspAudioPlayer(featureEnabled);
        }
        return audioPlayer;
    }

    public final void slideInViewThen(View view, Runnable andThen) {
        // The trim view is left as it is; any other view is hidden until the animation starts and
        // sets it visible.
        if (view != voiceCutView) {
            view.setVisibility(View.INVISIBLE);
        }
        // Slides up from one view height below its resting place to 0; a view that has not been
        // laid out has height 0 and would not move.
        ObjectAnimator animation = ObjectAnimator.ofFloat(view, "translationY", (float) view.getHeight(), 0);
        animation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The follow-up runs only once the slide has ended.
                if (andThen != null) {
                    andThen.run();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animation.setDuration(DURATION_ANIMATION_DISTANCE);
        animation.start();
    }

    /**
     * Height 0 is taken to mean the view is not laid out yet, so the slide is posted to run after
     * layout; a null view is ignored.
     */
    public final void slideInWhenLaidOut(View view, Runnable andThen) {
        if (view != null) {
            int height = view.getHeight();
            if (height > 0) {
                slideInViewThen(view, andThen);
            } else {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        slideInViewThen(view, andThen);
                    }
                });
            }
        }
    }

    /**
     * Same slide as slideInViewThen, without a follow-up.
     */
    public final void slideInView(View view) {
        if (view != voiceCutView) {
            view.setVisibility(View.INVISIBLE);
        }
        ObjectAnimator animation = ObjectAnimator.ofFloat(view, "translationY", (float) view.getHeight(), 0);
        animation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animation.setDuration(DURATION_ANIMATION_DISTANCE);
        animation.start();
    }

    public final void switchPanel(View fromView, View toView, boolean fromBottomBar, Runnable afterHide) {
        // Nothing happens for a null or INVISIBLE view: no side effects, no next panel and no
        // afterHide. A GONE view still passes the check and animates. fromBottomBar is not read.
        if (fromView != null && fromView.getVisibility() != View.INVISIBLE) {
            ObjectAnimator animation = ObjectAnimator.ofFloat(fromView, "translationY", 0f, (float) fromView.getHeight());
            animation.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Side effects for the pair run when the slide-out starts, before the next
                    // panel appears.
                    switchPanelInternal(MusicPanelHelper.this, fromView, toView);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The busy flag is cleared by any finished hide, not only by hiding the trim
                    // view.
                    isPanelBusy = false;
                    if (toView != null) {
                        // Slide the next panel in once it has been laid out
                        if (toView.getHeight() > 0) {
                            slideInView(toView);
                        } else {
                            // A next view with no height yet is slid in after layout through a
                            // posted task.
                            toView.post(new SlideInTask(MusicPanelHelper.this, toView));
                        }
                    }
                    // Made GONE only after the slide-out and after the next view's slide-in has
                    // been started.
                    fromView.setVisibility(View.GONE);
                    if (afterHide != null) {
                        afterHide.run();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animation.setDuration(DURATION_ANIMATION_DISTANCE);
            animation.start();
        }
    }

    private void switchPanelInternal(MusicPanelHelper helper, View fromView, View toView) {
        // Only the first matching branch runs, so the order of these tests matters: main to
        // volume, then from trim, main to search, main to nothing, main to anything else, and
        // finally from search.
        if (fromView == helper.musicPanel
                && toView == helper.volumePanel) {
            // The volume panel is refreshed from the bound music before it slides in.
            helper.volumePanel.updateVolumes(helper.musicInfo, false, 0, 0, true, false);
            if (helper.musicPanel != null) {
                helper.musicPanel.setMusicPanelShow(false);
            }
        } else if (fromView == helper.voiceCutView) {
            if (helper.previewContainer != null) {
                helper.previewContainer.setVisibility(View.GONE);
            }
            helper.disableFingerView.setVisibility(View.VISIBLE);
            if (helper.voiceCutView != null) {
                // A null tag means the trim view is closing without a choice, so listening
                // resumes: with the music being tried in search when search is visible, and
                // otherwise with the bound music.
                if (helper.voiceCutView.getTag() == null) {
                    MusicInfo musicInfo;
                    if (helper.searchView != null && helper.searchView.getVisibility() == View.VISIBLE) {
                        musicInfo = helper.searchView.getMCurrentTryingListenMusic();
                    } else {
                        musicInfo = helper.musicInfo;
                    }
                    if (musicInfo != null) {
                        helper.getAudioPlayer().play(musicInfo.musicPath, musicInfo.loudness, (double) musicInfo.getTrimStartTime() / 1000);
                        helper.getAudioPlayer().setVolume(musicInfo.volume * 0.5);
                    }
                }
                helper.voiceCutView.onHidden();
            }
            if (helper.musicPanel != null && helper.musicPanel.getVisibility() == View.VISIBLE) {
                helper.musicPanel.onMusicSelected(helper.musicInfo, false, 0, 0, true, false);
            }
        } else if (toView == helper.searchView && fromView == helper.musicPanel) {
            if (helper.musicPanel != null) {
                helper.musicPanel.setMusicPanelShow(false);
            }
            if (helper.audioPlayer != null) {
                helper.audioPlayer.pause();
            }
        } else if (fromView == helper.musicPanel && toView == null) {
            if (helper.musicPanel != null) {
                helper.musicPanel.hidePanel();
            }
            if (helper.audioPlayer != null) {
                helper.audioPlayer.pause();
            }
        } else if (fromView == helper.musicPanel) {
            if (helper.musicPanel != null) {
                helper.musicPanel.hidePanel();
            }
        } else if (fromView == helper.searchView) {
            if (helper.searchView != null) {
                helper.searchView.hideSoftInput();
                helper.searchView.resetSearch();
            }
            if (helper.audioPlayer != null) {
                helper.audioPlayer.stop();
            }
            // Returning from search to the main list replays the bound music with enter true,
            // which keeps its trim selection.
            if (toView == helper.musicPanel && helper.musicInfo != null) {
                helper.musicInfo.isPlaying = true;
                applyMusicInfo(true, helper.musicInfo, true);
            }
            if (toView == helper.musicPanel && helper.musicPanel != null) {
                helper.musicPanel.onMusicSelected(helper.musicInfo, false, 0, 0, true, false);
            }
        }
    }

    /**
     * Static entry point for helper classes; it only forwards to switchPanel.
     */
    public static void switchPanelStatic(MusicPanelHelper helper, View fromView, View toView, boolean fromBottomBar, Runnable afterHide) {
        helper.switchPanel(fromView, toView, fromBottomBar, afterHide);
    }

    public boolean hasFlag(int flag) {
        // The argument is cut down to its low two bits before the test; e.g. flag 3 with
        // panelFlags 2 gives 3 & 2 = 2, so true, while flag 4 gives 0 and is always false.
        int value = 0;
        if ((flag & 0x2) > 0) {
            value |= 0x2;
        }
        if ((flag & 0x1) > 0) {
            value |= 0x1;
        }
        return (panelFlags & value) > 0;
    }

    public final void bindMusicInfo(MusicInfo musicInfo) {
        if (musicInfo != null) {
            if (toolController != null && DeviceUtils.INSTANCE.isFeatureEnabled(toolController.getJobId())) {
                int cameraModel = musicInfo.cameraModel;
                // Applies when the feature is enabled: take-same-style music for camera model 2
                // without bit 0x01 set, or for model 1 without bit 0x02 set, is also bound as a
                // copy with the model value given below.
                boolean matchL2L = cameraModel == 2 && !hasFlag(0x01);
                boolean matchV2V = cameraModel == 1 && !hasFlag(0x02);
                int value = cameraModel == 2 ? 0x01 : 0x02;
                // Take-same-style music is also bound for the other camera model
                if ((matchL2L || matchV2V) && musicInfo.fromTakeSameStyle) {
                    try {
                        MusicInfo music = (MusicInfo) musicInfo.clone();
                        music.cameraModel = value;
                        music.fromTakeSameStyle = false;
                        // The copy has fromTakeSameStyle cleared, so the recursion stops after one
                        // level; this outer call then continues and binds the original, so
                        // musicInfo ends up as the original. A clone failure skips the copy.
                        bindMusicInfo(music);
                    } catch (CloneNotSupportedException e) {

                    }
                }
            }
            if (resumeView != null) {
                resumeView = null;
            }
        }
        this.musicInfo = musicInfo;
        // Resets the loading look left by updateMusicState before the title is set for the bound
        // or cleared state.
        musicButton.titleView.setText(StringTools.getString(R.string.media_sdk_btn_name_add_music));
        musicButton.addIcon.setVisibility(View.VISIBLE);
        musicButton.loadingView.setVisibility(View.GONE);
        musicButton.setDivVisible(false);
        if (musicInfo == null) {
            musicButton.setTitle(StringTools.getString(R.string.media_sdk_btn_name_add_music));
            musicButton.setSelected(false);
        } else {
            musicButton.setTitle(musicInfo.getMusicTitle());
            musicButton.setSelected(true);
            musicButton.setDivVisible(true);
            if (toolController == null) {
                return;
            }
            // With priority-2 music no length tip is shown.
            if (musicStateProvider.getPriority() == 2) {
                return;
            }
            String jobId = toolController.getJobId();
            SSZMediaCameraConfig cameraConfig = ConfigUtils.getCameraConfig(jobId);
            SSZMediaMusicConfig musicConfig = ConfigUtils.getMusicConfig(jobId);
            if (cameraConfig == null
                    || musicConfig == null) {
                return;
            }
            long duration = MusicInfoProviderImpl.getEffectiveDuration(musicInfo);
            int minLimit = cameraConfig.getMinDuration();
            int maxLimit = cameraConfig.getMaxDuration();
            int tipLimit = musicConfig.getTipDuration() * 1000;
            // The tip limit is given in seconds and must fall within the camera's min and max in
            // milliseconds; e.g. tip 15 gives 15000, which fits min 3000 and max 60000, and 12000
            // ms of music then shows a tip reading 12 seconds.
            if (tipLimit < minLimit || tipLimit > maxLimit) {
                return;
            }
            if (duration <= tipLimit) {
                int seconds = (int) (duration / 1000L);
                // Removing the pending hide first means each bind restarts the 5 second timer
                // instead of an older one hiding the new tip early.
                musicButton.tipView.removeCallbacks(musicButton.hideTipTask);
                musicButton.tipArrow.setVisibility(View.VISIBLE);
                musicButton.tipView.setVisibility(View.VISIBLE);
                musicButton.tipView.setText(StringTools.getFormattedString(R.string.media_sdk_tip_music_maxlimitation,
                        Integer.valueOf(seconds)));
                musicButton.tipView.postDelayed(musicButton.hideTipTask, 5000L);
            }
        }
    }

    public final void applyMusicInfo(boolean trimMode, MusicInfo musicInfo, boolean enter) {
        if (musicInfo != null) {
            // Missing trim parameters are created from the music's duration.
            if (musicInfo.trimAudioParams == null) {
                TrimAudioParams.Builder builder = new TrimAudioParams.Builder();
                builder.musicDuration = musicInfo.getDurationMs();
                musicInfo.trimAudioParams = new TrimAudioParams(builder);
            }
            // enter false resets the selection and offsets to the start; enter true keeps them.
            if (!enter) {
                musicInfo.trimAudioParams.setMusicPlayTimeOffsetVideo(0);
                musicInfo.trimAudioParams.setSelectionStartByTrimmerOffsetTime(0);
                musicInfo.trimAudioParams.setNeedRestSelectionStartTime(false);
                musicInfo.trimAudioParams.setSelectionStart(0);
            }
            // Every applied music is tagged with this source string, as onMusicChosen does too.
            musicInfo.fromSource = "media_create";
            SspAudioPlayer player = getAudioPlayer();
            if (trimMode) {
                player.play(musicInfo.musicPath, musicInfo.loudness, (double) musicInfo.getTrimStartTime() / 1000);
                player.setVolume(musicInfo.volume * 0.5);
            } else {
                player.stop();
            }
        }
    }

    /**
     * True only when the bound magic effect's camera config has music button state 3; any missing
     * link in the chain gives false.
     */
    public final boolean isMagicMusicLocked() {
        SSZMediaMagicEffectEntity effect = null;
        if (magicBinding != null) {
            effect = magicBinding.effectEntity;
        }
        if (effect == null) {
            return false;
        }
        MagicEffectBuildInConfig magicConfig = effect.getMagicConfig();
        if (magicConfig == null) {
            return false;
        }
        MagicEffectBuildInConfig.CameraConfig cameraConfig = magicConfig.getCameraConfig();
        return cameraConfig != null && cameraConfig.getMusicBtnState() == 3;
    }

    private boolean magicInfoIsSet() {
        if (musicInfo != null) {
            SSZMediaMagicModel magicModel = null;
            // Uses the base class's effect entity rather than magicBinding; TextUtils.equals
            // counts two nulls as equal, so a null music id matches a null model id.
            SSZMediaMagicEffectEntity effectEntity = getMagicEffectEntity();
            if (effectEntity != null) {
                magicModel = effectEntity.getMediaMagicModel();
            }
            return magicModel != null && TextUtils.equals(musicInfo.musicId, magicModel.getMusicId());
        }
        return false;
    }

    public boolean isAnyPanelVisible() {
        boolean panelShown = musicPanel != null && musicPanel.getVisibility() == View.VISIBLE;
        boolean searchShown = searchView != null && searchView.getVisibility() == View.VISIBLE;
        boolean volumeShown = volumePanel != null && volumePanel.getVisibility() == View.VISIBLE;
        // The trim view does not count as a panel here.
        return volumeShown || panelShown || searchShown;
    }

    @Override
    public void dismissPanel() {
        View targetView;
        // Closes search when it is visible and the main list otherwise; if the main list is null,
        // switchPanel does nothing and the callbacks never run.
        boolean isSearchPanel = searchView != null && searchView.getVisibility() == View.VISIBLE;
        targetView = isSearchPanel ? searchView : musicPanel;
        if (audioPlayer != null && audioPlayer.isPlaying) {
            wasPlayingBeforePause = true;
            audioPlayer.pause();
        } else {
            wasPlayingBeforePause = false;
        }
        // Remembered so that onResume can restore the panels when no panel is visible.
        resumeView = targetView;
        MusicPanelHelper helper = this;
        switchPanel(targetView, null, false, new Runnable() {
            @Override
            public void run() {
                if (helper.dismissListener != null) {
                    helper.dismissListener.onDismiss();
                }
                if (toolController != null) {
                    toolController.onPanelDismissed();
                }
            }
        });
    }

    @Override
    public void onPanelTabChanged(int tab) {
        // Tab 1 is the volume panel; any other tab goes back to the main list.
        if (tab == 1) {
            showVolumePanel();
        } else {
            showMainPanel(tab);
        }
    }

    @Override
    public boolean isTrimming() {
        return isVoiceCutVisible();
    }

    @Override
    public void onPanelClosed() {
        hideCurrentPanel();
    }

    @Override
    public void onMusicPrepared(MusicInfo musicInfo, boolean autoPlay, boolean fromUser) {
        // autoPlay becomes trim mode with enter false, so prepared music with autoPlay is
        // announced, its trim selection reset and playback started.
        onMusicChosen(autoPlay, musicInfo, false, false);
    }

    @Override
    public void onMusicProgress(boolean playing, float progress, boolean fromUser) {
        onProgressChanged(false, progress, playing);
    }

    @Override
    public void onMusicPositionChanged(int position) {
    }

    @Override
    public void onMusicStopped() {
        stopMusic();
    }

    @Override
    public void onMusicCleared() {
        // Posts a null-music event and stops the player.
        onMusicChosen(false, null, false, false);
    }

    @Override
    public void onPanelHeightChanged(int height) {
    }

    @Override
    public void onMusicItemClick(boolean play, MusicInfo musicInfo, boolean playControl, boolean fromUser) {
        onMusicPlayback(musicInfo, play, fromUser);
    }

    @Override
    public void stopBgmPlayback() {
        stopMusic();
    }

    @Override
    public void onVolumeChanged(boolean original, float value, boolean fromUser) {
        // Changes to the original sound are ignored; the music keeps the full value and the player
        // gets half, e.g. 1.0 is stored and 0.5 is played.
        if (!original && musicInfo != null) {
            musicInfo.volume = value;
            if (audioPlayer != null) {
                audioPlayer.setVolume(value * 0.5);
            }
        }
    }

    @Override
    public void refreshPanelVisibility() {
        // Same rule as onToolStateChanged: shown only while music is bound.
        togglePanel(musicInfo != null);
    }
}
