/*
 * Runs a music library page. It reads the launch intent's config, current music, target, index and
 * trim or video duration, builds hot and local tab fragments in a ViewPager, and shows a
 * current-song bar with play, delete and trim controls, plus an optional search panel. A shared
 * BgmPlayer from MusicPlayerManager plays previews, and its listener keeps the play or pause icon
 * in step with it. The trim panel slides in and out through two translationY animators. A choice
 * reaches the caller as an activity result for edit or result-mode jobs when target is not 1, and
 * as a MusicEvent on EventBus otherwise. Many methods first query perfEntry through ShPerfA,
 * ShPerfB or ShPerfC and, when that call reports on, return its result instead of running their
 * own body.
 */
package com.dalveren.sz.mediasdk.music;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.appsflyer.internal.model.AFz2aModel;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dalveren.app.helper.JsonHelper;
import com.dalveren.br.R;
import com.dalveren.luban.module.cpu.business.CpuAsmEntry;
import com.dalveren.monitor.trace.TraceMonitor;
import com.dalveren.perf.ShPerfA;
import com.dalveren.perf.ShPerfB;
import com.dalveren.perf.ShPerfC;
import com.dalveren.sz.audioplayer.AudioPlayer;
import com.dalveren.sz.audioplayer.AudioPlayerRunnable;
import com.dalveren.sz.mediasdk.SSZMediaJob;
import com.dalveren.sz.mediasdk.SSZMediaManager;
import com.dalveren.sz.mediasdk.beauty.TrackEventHelper;
import com.dalveren.sz.mediasdk.bgm.BgmPlayer;
import com.dalveren.sz.mediasdk.bgm.trim.BGMVoiceCutView;
import com.dalveren.sz.mediasdk.bgm.trim.TrimAudioParams;
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig;
import com.dalveren.sz.mediasdk.data.MusicInfo;
import com.dalveren.sz.mediasdk.editpage.EditPageViewModelFactory;
import com.dalveren.sz.mediasdk.editpage.panel.music.MusicEditPanel;
import com.dalveren.sz.mediasdk.editpage.panel.music.SSZMusicPanelViewModel;
import com.dalveren.sz.mediasdk.endpoint.MediaEndpointHelper;
import com.dalveren.sz.mediasdk.event.ChangeMusicEvent;
import com.dalveren.sz.mediasdk.event.ChooseMusicEvent;
import com.dalveren.sz.mediasdk.event.DownloadMusicResultEvent;
import com.dalveren.sz.mediasdk.event.MusicEvent;
import com.dalveren.sz.mediasdk.event.MusicTabSelectedEvent;
import com.dalveren.sz.mediasdk.event.MusicTrimEvent;
import com.dalveren.sz.mediasdk.event.StopMusicEvent;
import com.dalveren.sz.mediasdk.external.MediaBiTracker;
import com.dalveren.sz.mediasdk.external.SSZMediaTrackEventEntity;
import com.dalveren.sz.mediasdk.external.TrackParamsHelper;
import com.dalveren.sz.mediasdk.mediautils.loader.ImageLoaderRequest;
import com.dalveren.sz.mediasdk.mediautils.loader.ImageLoaderTask;
import com.dalveren.sz.mediasdk.mediautils.loader.SSZMediaImageLoader;
import com.dalveren.sz.mediasdk.mediautils.utils.DimenUtils;
import com.dalveren.sz.mediasdk.mediautils.utils.FileUtils2;
import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLogger;
import com.dalveren.sz.mediasdk.mediautils.utils.media.MediaUtils;
import com.dalveren.sz.mediasdk.mediautils.utils.view.TextViewUtils;
import com.dalveren.sz.mediasdk.music.v3.MusicSelectionStore;
import com.dalveren.sz.mediasdk.trim.data.TrimVideoParams;
import com.dalveren.sz.mediasdk.track.trackv3.TrackV3Helper;
import com.dalveren.sz.mediasdk.ui.activity.BaseActivity;
import com.dalveren.sz.mediasdk.ui.view.edit.music.MusicSearchPanel;
import com.dalveren.sz.mediasdk.util.DeviceUtils;
import com.dalveren.sz.mediasdk.util.MusicPlayerManager;
import com.dalveren.sz.mediasdk.util.track.BiTrackReporter;
import com.dalveren.sz.mediasdk.util.track.BiTracker;
import com.dalveren.sz.mediasdk.util.track.MusicLibraryViewTask;
import com.dalveren.sz.mediasdk.util.track.PageImpressionReportTask;
import com.dalveren.sz.mediasdk.util.track.PageImpressionTask;
import com.dalveren.sz.mediasdk.util.track.PageViewTask;
import com.dalveren.sz.mediasdk.util.track.SSZTrackUtils;
import com.dalveren.sz.mediasdk.util.track.TrackReporter;
import com.dalveren.sz.mediasdk.widget.LoadingFailedView;
import com.dalveren.sz.mediasdk.widget.SSZNetWorkErrView;
import com.dalveren.sz.mediasdk.widget.loading.SSZMediaLoadingView;
import com.dalveren.sz.szwidget.roboto.RobotoTextView;

import com.garena.android.appkit.tools.StringTools;
import com.dalveren.sz.mediacamera.audio.AudioLogger;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SSZMusicChooseActivity extends BaseActivity implements ViewPager.OnPageChangeListener, MusicEditPanel {
    /**
     * Static hook queried at the top of many methods. Where a call site tests it for null first, a
     * null value skips the query and the method's own body runs.
     */
    public static IAFz3z perfEntry;

    public ImageView backButton;

    public ConstraintLayout currentMusicLayout;

    public ConstraintLayout contentLayout;

    public ImageView coverImage;

    public RobotoTextView titleText;

    public RobotoTextView musicNameText;

    public RobotoTextView currentSongText;

    public TabLayout tabLayout;

    public ViewPager viewPager;

    public ImageView playIcon;

    public ImageView deleteIcon;

    public ImageView trimIcon;

    public View divider;

    public RobotoTextView searchText;

    public FrameLayout searchContainer;

    /**
     * Trim panel, found in onCreate. It is shown or hidden only through showTrimPanel and
     * hideTrimPanel, and it is released in onDestroy.
     */
    public BGMVoiceCutView bgmVoiceCutView;
    /**
     * Created on the first showTrimPanel call and reused afterwards. It moves the panel from 148dp
     * below its resting place up to 0 over 300 ms, and its listeners are replaced on every call.
     */
    public ObjectAnimator showAnimator;
    /**
     * Mirror of showAnimator, moving from 0 down to 148dp over 300 ms. Its end listener sets the
     * panel and the cover view to GONE.
     */
    public ObjectAnimator hideAnimator;

    /**
     * Made visible when the show animation starts and set to GONE when the hide animation ends, so
     * it is on screen only while the trim panel is. Taps on it go to CoverClickListener.
     */
    public View coverView;
    /**
     * Read from the "trimVideoParams" extra. When present, its duration takes precedence over
     * videoDuration in getVideoDuration. While it is null, isTiming reports true.
     */
    public TrimVideoParams trimParams;
    /**
     * Video length from the "videoDuration" extra. -1 means unknown, and callers compare against
     * -1 to pick the trim panel mode.
     */
    public long videoDuration = -1;
    /**
     * Music in use when the page opened, from the "musicInfo" extra. The current-song bar, the
     * play state, isMusicPlaying and the trim-param carry-over all compare against it by musicId
     * or musicPath.
     */
    public MusicInfo currentMusic;
    /**
     * Pages in tab order, filled in onCreate in step with tabTitles, so index i of both lists
     * describes the same page. onActivityResult forwards every result to each entry.
     */
    public ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Localized tab titles at the same indexes as fragments. Tab types are recovered by comparing
     * a title with the hot and local strings, so both lists must stay aligned.
     */
    public ArrayList<String> tabTitles;
    /**
     * Id of the music present at launch. When it is empty, trackMusicResult reports the action as
     * "add"; otherwise it reports "edit".
     */
    public String initMusicId;
    /**
     * indexNumber and target default to 1 from the intent. A target other than 1 combined with an
     * edit or result-mode job sends the choice back through setResult instead of EventBus.
     */
    public int indexNumber = 1, target;
    public SSZMediaGlobalConfig globalConfig;
    /**
     * confirmOnSelect is set by onChooseMusicEvent. It makes finishWithMusic mark the music as not
     * playing and the posted event as confirmed, and it is the only case in which onBackPressed
     * delivers the music. useFullMusic makes the trim panel span the whole music instead of the
     * video length.
     */
    public boolean trimFlag, confirmOnSelect, useFullMusic;
    /**
     * Player fetched from MusicPlayerManager under the "SSZMusicChooseActivity" key. It can be
     * null, so most callers test it before use.
     */
    public BgmPlayer audioPlayer;

    /**
     * Created lazily by createViewModel. setCurUsedMusicInfo is called on it whenever music is
     * applied or found at launch.
     */
    public SSZMusicPanelViewModel viewModel;

    // 搜索页管理器
    public MusicSearchPanel searchPanel;

    // 最近一次切换的音乐，关闭搜索页时应用
    public MusicInfo pendingMusic;
    // 为 true 时关闭搜索页后应用 pendingMusic
    public boolean pendingApply;

    /**
     * Set from BiTrackReporter.tracker in onCreate. Several trackers here cast it to
     * MediaBiTracker.
     */
    public BiTracker trackHelper;

    /**
     * The exact listener instance added in onCreate, kept so that finishWithMusic, onPause and
     * onActivityResult can remove the same object.
     */
    public BgmPlayer.BgmPlayerListener audioPlayerListener;

    /**
     * Intent extra that falls back to "video" when empty; it is sent with the back-click report.
     */
    public String postType = "";

    @Override
    public void onDestroy() {
        if (ShPerfA.perf(new Object[0], this, perfEntry, false, 72, new Class[0], Void.TYPE).on) {
            return;
        }
        // The trim panel is released before the base class tears the activity down.
        BGMVoiceCutView bGMVoiceCutView = this.bgmVoiceCutView;
        if (bGMVoiceCutView != null) {
            bGMVoiceCutView.release();
        }
        super.onDestroy();
    }

    /**
     * Delivered on the main thread. The panel is re-filled with the downloaded file's measured
     * duration instead of the catalogue value in musicInfo.duration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Keep
    public void onDownloadMusicResultEvent(DownloadMusicResultEvent downloadMusicResultEvent) {
        IAFz3z entry = perfEntry;
        if (entry != null && ((Boolean) ShPerfB.perf(new Object[]{downloadMusicResultEvent}, this, entry, false, 73,
                new Class[]{DownloadMusicResultEvent.class}, Void.TYPE)[0]).booleanValue()) {
            return;
        }
        // Only refreshes the trim panel while it is visible and a player
        // exists. A finished download then re-reads the file length from musicPath.
        if (this.bgmVoiceCutView.getVisibility() == View.VISIBLE && this.audioPlayer != null) {
            // With a known video length, the selectable span is the video length, or the whole
            // music when useFullMusic is set. For example, a 15000 ms video and a 60000 ms file
            // give a span of 15000, or 60000 with useFullMusic.
            long videoDuration = getVideoDuration();
            if (-1L != videoDuration) {
                long musicDuration = MediaUtils.getMediaDuration(downloadMusicResultEvent.musicInfo.musicPath);//获取音频文件的时长
                this.bgmVoiceCutView.showWithVideoDuration(downloadMusicResultEvent.musicInfo,
                        musicDuration,
                        0L,
                        true,
                        this.useFullMusic ? musicDuration : videoDuration, getMinDurationSeconds());
            } else {
                // When the video length is -1, the panel opens without a video bound and gets only
                // the music's duration and the minimum length.
                this.bgmVoiceCutView.show(downloadMusicResultEvent.musicInfo,
                        MediaUtils.getMediaDuration(downloadMusicResultEvent.musicInfo.musicPath),
                        0L, true, getMinDurationSeconds());
            }
            ((MediaBiTracker) this.trackHelper).trackTrimPanelShow(
                    this.globalConfig.getJobId(),
                    this.indexNumber,
                    downloadMusicResultEvent.musicInfo.musicId,
                    downloadMusicResultEvent.musicInfo.title,
                    downloadMusicResultEvent.musicInfo.duration,
                    "media_edit_music",
                    FileUtils2.getMusicFileType(downloadMusicResultEvent.musicInfo.musicPath));
        }
    }

    /**
     * Handles trim requests, including those that onMusicSelected routes here. Events carrying
     * another source are dropped, so only requests tagged with this activity's name open its
     * panel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Keep
    public void onMusicTrimEventEvent(MusicTrimEvent musicTrimEvent) {
        if (ShPerfC.checkNotNull(perfEntry) &&
                ShPerfC.on(new Object[]{musicTrimEvent}, this, perfEntry, false, 77,
                        new Class[]{MusicTrimEvent.class}, Void.TYPE)) {
            ShPerfC.perf(new Object[]{musicTrimEvent}, this, perfEntry, false, 77,
                    new Class[]{MusicTrimEvent.class}, Void.TYPE);
            return;
        }
        if (!musicTrimEvent.source.equals("SSZMusicChooseActivity")) {
            return;
        }
        // Clearing nonListTrim marks the request as coming from the list flow before the panel
        // reads the MusicInfo.
        musicTrimEvent.musicInfo.nonListTrim = false;
        showTrimPanel(musicTrimEvent.musicInfo);
        // The trim click report uses the music's rank and a local-or-remote source flag, together
        // with the route built from the job id.
        TrackReporter.getInstance()
                .trackTrimClick(this.globalConfig.getGeneralConfig().getBusinessId(),
                        "music_library_page",
                        SSZTrackUtils.getRouteName(this.globalConfig.getJobId(), routeSubPageName),
                        this.globalConfig.getJobId(),
                        "",
                        musicTrimEvent.musicInfo.musicId,
                        musicTrimEvent.musicInfo.getMusicTitle(),
                        SSZTrackUtils.getMusicType(musicTrimEvent.musicInfo),
                        String.valueOf(musicTrimEvent.musicInfo.rank),
                        SSZTrackUtils.getMusicSource(musicTrimEvent.musicInfo.isLocalMusic));

    }

    /**
     * Opens the trim panel for musicInfo. When that music matches currentMusic by a non-empty id,
     * it first takes currentMusic's trim params so the panel starts from the saved selection, and
     * it shows the play icon when the music's state is 6.
     */
    public final void showTrimPanel(final MusicInfo musicInfo) {
        IAFz3z entry = perfEntry;
        if ((entry != null && ((Boolean) ShPerfB.perf(new Object[]{musicInfo}, this, entry, false, 94, new Class[]{MusicInfo.class},
                Void.TYPE)[0]).booleanValue())) {
            return;
        }
        if (currentMusic != null && !TextUtils.isEmpty(currentMusic.musicId)
                && currentMusic.musicId.equals(musicInfo.musicId)) {
            musicInfo.trimAudioParams = currentMusic.trimAudioParams;
            if (musicInfo.state == 6) {
                showPlayIcon();
            }
        }
        // The animator is built once against bgmVoiceCutView. Later calls only swap listeners, so
        // the 148dp distance is fixed at first use.
        if (showAnimator == null) {
            showAnimator = ObjectAnimator.ofFloat(bgmVoiceCutView, "translationY", DimenUtils.dp2px(mContext, 148), 0f);
            showAnimator.setDuration(300);
        }
        // Old listeners are cleared so that repeated calls do not stack callbacks, each holding a
        // different musicInfo.
        showAnimator.removeAllListeners();
        showAnimator.addListener(new Animator.AnimatorListener() {
            public static IAFz3z perfEntry;

            @Override
            public void onAnimationStart(Animator animator) {
                IAFz3z entry = perfEntry;
                if (entry != null && ((Boolean) ShPerfB.perf(new Object[]{animator}, this, entry, false, 4,
                        new Class[]{Animator.class}, Void.TYPE)[0]).booleanValue()) {
                    return;
                }
                if (audioPlayer == null) {
                    return;
                }
                bgmVoiceCutView.setVisibility(View.VISIBLE);
                long videoDuration;
                // The video length comes from hook 23 when that reports on, and from
                // getVideoDuration otherwise. As in onDownloadMusicResultEvent, -1 picks the mode
                // without a video bound.
                if (ShPerfC.checkNotNull(SSZMusicChooseActivity.perfEntry) &&
                        ShPerfC.on(new Object[]{SSZMusicChooseActivity.this}, null, SSZMusicChooseActivity.perfEntry,
                                true, 23, new Class[]{SSZMusicChooseActivity.class}, Long.TYPE)) {
                    videoDuration = (Long) ShPerfC.perf(new Object[]{SSZMusicChooseActivity.this}, null,
                            SSZMusicChooseActivity.perfEntry, true, 23, new Class[]{SSZMusicChooseActivity.class},
                            Long.TYPE);
                } else {
                    videoDuration = getVideoDuration();
                }
                if (-1L != videoDuration) {
                    long musicDuration = MediaUtils.getMediaDuration(musicInfo.musicPath);//获取音频文件的时长
                    bgmVoiceCutView.showWithVideoDuration(musicInfo,
                            musicDuration, 0L,
                            true,
                            useFullMusic ? musicDuration : videoDuration, getMinDurationSeconds());
                } else {
                    bgmVoiceCutView.show(musicInfo,
                            MediaUtils.getMediaDuration(musicInfo.musicPath),
                            0L, true, getMinDurationSeconds());
                }
                coverView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (ShPerfC.checkNotNull(perfEntry) &&
                        ShPerfC.on(new Object[]{animator}, this, perfEntry, false, 2,
                                new Class[]{Animator.class}, Void.TYPE)) {
                    ShPerfC.perf(new Object[]{animator}, this, perfEntry, false, 2,
                            new Class[]{Animator.class}, Void.TYPE);
                    return;
                }
                BiTracker tracker = trackHelper;
                String jobId = globalConfig.getJobId();
                int index;
                if (ShPerfC.checkNotNull(SSZMusicChooseActivity.perfEntry) &&
                        ShPerfC.on(new Object[]{SSZMusicChooseActivity.this}, null, SSZMusicChooseActivity.perfEntry,
                                true, 26, new Class[]{SSZMusicChooseActivity.class}, Integer.TYPE)) {
                    index = (Integer) ShPerfC.perf(new Object[]{SSZMusicChooseActivity.this}, null,
                            SSZMusicChooseActivity.perfEntry, true, 26, new Class[]{SSZMusicChooseActivity.class},
                            Integer.TYPE);
                } else {
                    index = indexNumber;
                }
                ((MediaBiTracker) tracker).trackTrimPanelShow(jobId,
                        index,
                        musicInfo.musicId,
                        musicInfo.title, musicInfo.duration,
                        "media_edit_music",
                        FileUtils2.getMusicFileType(musicInfo.musicPath));
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        // A call made while the slide is running does not restart it.
        if (!showAnimator.isRunning()) {
            showAnimator.start();
        }
    }

    /**
     * Slides the trim panel out. Visibility is switched to GONE only in onAnimationEnd, so the
     * panel stays tappable during the 300 ms slide.
     */
    public final void hideTrimPanel() {
        if (ShPerfA.perf(new Object[0], this, perfEntry, false, 51, new Class[0], Void.TYPE).on) {
            return;
        }
        if (hideAnimator == null) {
            hideAnimator = ObjectAnimator.ofFloat(bgmVoiceCutView, "translationY", 0f, DimenUtils.dp2px(mContext, 148));
            hideAnimator.setDuration(300);
        }
        // Listeners are replaced on each call for the same reason as in showTrimPanel, so only one
        // end callback hides the views.
        hideAnimator.removeAllListeners();
        hideAnimator.addListener(new Animator.AnimatorListener() {
            public static IAFz3z perfEntry;

            @Override
            public void onAnimationEnd(Animator animator) {
                if (ShPerfC.checkNotNull(perfEntry) &&
                        ShPerfC.on(new Object[]{animator}, this, perfEntry, false, 2,
                                new Class[]{Animator.class}, Void.TYPE)) {
                    ShPerfC.perf(new Object[]{animator}, this, perfEntry, false, 2,
                            new Class[]{Animator.class}, Void.TYPE);
                    return;
                }
                bgmVoiceCutView.setVisibility(View.GONE);
                coverView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
            }
        });
        // A second call during the slide leaves the running animation alone.
        if (!hideAnimator.isRunning()) {
            hideAnimator.start();
        }
    }

    /**
     * Video length used to bound the trim panel: the trimParams duration when trim params exist,
     * otherwise the videoDuration field, which stays -1 when the launch gave none.
     */
    public final long getVideoDuration() {
        AFz2aModel perf =
                ShPerfA.perf(new Object[0], this, perfEntry, false, 45, new Class[0], Long.TYPE);
        if (perf.on) {
            return ((Long) perf.result).longValue();
        }
        if (trimParams != null) {
            return trimParams.getDuration();
        }
        return videoDuration != -1 ? videoDuration : -1;
    }

    /**
     * Passes every result to each page first. For request codes 112 and 113 with data, the
     * returned "music_info" is delivered like a confirmed choice, the player link is dropped and
     * the page finishes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (perfEntry != null) {
            Object[] objArr = {Integer.valueOf(requestCode), Integer.valueOf(resultCode), intent};
            IAFz3z entry = perfEntry;
            // The class array is filled out of order, but its final order int, int, Intent matches
            // objArr.
            Class[] clsArr = new Class[3];
            clsArr[1] = int.class;
            clsArr[0] = int.class;
            clsArr[2] = Intent.class;
            if (((Boolean) ShPerfB.perf(objArr, this, entry, false, 67, clsArr,
                    Void.TYPE)[0]).booleanValue()) {
                return;
            }
        }
        Iterator<Fragment> it = fragments.iterator();
        while (it.hasNext()) {
            it.next().onActivityResult(requestCode, resultCode, intent);
        }
        // With a missing intent the page stays open. With an intent but no music_info extra it
        // still finishes, without delivering anything.
        if ((requestCode == 113 || requestCode == 112) && intent != null) {
            MusicInfo musicInfo = (MusicInfo) intent.getParcelableExtra("music_info");
            if (musicInfo != null) {
                if (ShPerfC.checkNotNull(perfEntry) &&
                        ShPerfC.on(new Object[]{musicInfo}, this, perfEntry, false, 92,
                                new Class[]{MusicInfo.class}, Void.TYPE)) {
                    ShPerfC.perf(new Object[]{musicInfo}, this, perfEntry, false, 92,
                            new Class[]{MusicInfo.class}, Void.TYPE);
                } else {
                    // The returned music is marked as not playing before it is handed on, matching
                    // finishWithMusic when confirmOnSelect is set.
                    musicInfo.isPlaying = false;

                    // Same routing as finishWithMusic: setResult for edit or result-mode jobs with
                    // a target other than 1, otherwise a MusicEvent that is always marked
                    // confirmed.
                    if (this.target != 1 && isEditJob()) {
                        setResultMusic(musicInfo);
                    } else {
                        MusicEvent musicEvent = new MusicEvent(musicInfo, this.target);
                        musicEvent.confirmed = true;
                        EventBus.getDefault().post(musicEvent);
                    }
                    if (this.audioPlayer != null) {
                        this.audioPlayer.removeListener(this.audioPlayerListener);
                    }
                    //释放强引用
                    MusicPlayerManager.getInstance().release("SSZMusicChooseActivity");
                }
            }
            finish();
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Turns the configured tab type array into a set. A null array gives null, duplicates collapse
     * ({0, 1, 0} gives {0, 1}), and the caller then iterates in the set's order, not the array's.
     */
    private HashSet<Integer> transStringToHashSet(int[] tabTypes) {
        AFz2aModel perf = ShPerfA.perf(new Object[]{tabTypes}, this, perfEntry, false, 39,
                new Class[]{int[].class}, HashSet.class);
        if (perf.on) {
            return (HashSet) perf.result;
        }
        if (tabTypes == null) {
            return null;
        }
        int length = tabTypes.length;
        HashSet<Integer> hashSet = new HashSet<>();
        for (int i = 0; i < length; i++) {
            hashSet.add(tabTypes[i]);
        }
        return hashSet;
    }

    /**
     * Reports a tab impression or click for the page at position. A position past the end of
     * tabTitles is ignored, and a title that is neither the hot nor the local string reports
     * nothing.
     */
    public final void trackTabEvent(int position, final boolean isImpression) {
        if (ShPerfA.perf(new Object[]{Integer.valueOf(position), (byte) (isImpression ? 1 : 0)}, this, perfEntry, false, 87,
                new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE).on) {
            return;
        }
        if (position >= tabTitles.size()) {
            return;
        }
        final String tabTitle = tabTitles.get(position);
        // isImpression true reports an impression of the tab and false reports a click. Hot and local tabs
        // use different page_section and target_type values.
        if (tabTitle.equals(StringTools.getString(R.string.media_sdk_music_library_tab_hot))) {
            // The hot impression nests index_number and the common params in a single
            // viewed_objects item, built through TrackEventHelper.
            if (isImpression) {
                String jobId = this.globalConfig.getJobId();
                int index = this.indexNumber;
                MediaBiTracker tracker = (MediaBiTracker) this.trackHelper;
                if (!ShPerfA.perf(new Object[]{jobId, Integer.valueOf(index)}, tracker, MediaBiTracker.perfEntry,
                        false, 198, new Class[]{String.class, Integer.TYPE}, Void.TYPE).on) {
                    JsonObject params = new JsonObject();
                    JsonArray viewedObjects = new JsonArray();
                    JsonObject viewedObject = new JsonObject();
                    viewedObject.addProperty("index_number", index);
                    tracker.addCommonParams(viewedObject, jobId);
                    SSZMediaTrackEventEntity entity = TrackEventHelper.buildViewedEntity(viewedObjects, viewedObject,
                            params, "viewed_objects", viewedObjects);
                    entity.setPage_type("media_music_library");
                    entity.setPage_section("hot_tab");
                    entity.setOperation("impression");
                    BiTrackReporter.report(tracker.reporter, params, entity);
                }
            } else {
                // The hot click puts index_number at the top level of the params and uses
                // target_type "hot_tab" instead of a page_section.
                String jobId = this.globalConfig.getJobId();
                int index = this.indexNumber;
                MediaBiTracker tracker = (MediaBiTracker) this.trackHelper;
                if (MediaBiTracker.perfEntry == null || !((Boolean) ShPerfB.perf(new Object[]{jobId,
                        Integer.valueOf(index)}, tracker, MediaBiTracker.perfEntry, false, 190,
                        new Class[]{String.class, Integer.TYPE}, Void.TYPE)[0]).booleanValue()) {
                    JsonObject params = TrackParamsHelper.createParams(tracker, jobId);
                    params.addProperty("index_number", index);
                    SSZMediaTrackEventEntity entity = new SSZMediaTrackEventEntity();
                    entity.setPage_type("media_music_library");
                    entity.setOperation("click");
                    entity.setTarget_type("hot_tab");
                    BiTrackReporter.report(tracker.reporter, params, entity);
                }
            }
        } else if (tabTitle.equals(StringTools.getString(R.string.media_sdk_music_library_tab_local))) {
            // The local impression starts its viewed object from TrackParamsHelper's params and
            // adds the index through JsonHelper, then attaches the array under viewed_objects
            // itself.
            if (isImpression) {
                String jobId = this.globalConfig.getJobId();
                int index = this.indexNumber;
                MediaBiTracker tracker = (MediaBiTracker) this.trackHelper;
                if (ShPerfC.checkNotNull(MediaBiTracker.perfEntry) && ShPerfC.on(new Object[]{jobId,
                        Integer.valueOf(index)}, tracker, MediaBiTracker.perfEntry, false, 206,
                        new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
                    ShPerfC.perf(new Object[]{jobId, Integer.valueOf(index)}, tracker, MediaBiTracker.perfEntry,
                            false, 206, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
                } else {
                    JsonObject params = new JsonObject();
                    JsonArray viewedObjects = new JsonArray();
                    JsonObject viewedObject = TrackParamsHelper.createParams(tracker, jobId);
                    JsonHelper.addIndexToArray(index, viewedObject, "index_number", viewedObjects, viewedObject);
                    params.add("viewed_objects", viewedObjects);
                    SSZMediaTrackEventEntity entity = new SSZMediaTrackEventEntity();
                    entity.setPage_type("media_music_library");
                    entity.setPage_section("local_tab");
                    entity.setOperation("impression");
                    BiTrackReporter.report(tracker.reporter, params, entity);
                }
            } else {
                // The local click has the same shape as the hot click, with target_type
                // "local_tab".
                String jobId = this.globalConfig.getJobId();
                int index = this.indexNumber;
                MediaBiTracker tracker = (MediaBiTracker) this.trackHelper;
                if (ShPerfC.checkNotNull(MediaBiTracker.perfEntry) && ShPerfC.on(new Object[]{jobId,
                        Integer.valueOf(index)}, tracker, MediaBiTracker.perfEntry, false, 191,
                        new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
                    ShPerfC.perf(new Object[]{jobId, Integer.valueOf(index)}, tracker, MediaBiTracker.perfEntry,
                            false, 191, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
                } else {
                    JsonObject params = TrackParamsHelper.createParams(tracker, jobId);
                    params.addProperty("index_number", index);
                    SSZMediaTrackEventEntity entity = new SSZMediaTrackEventEntity();
                    entity.setPage_type("media_music_library");
                    entity.setOperation("click");
                    entity.setTarget_type("local_tab");
                    BiTrackReporter.report(tracker.reporter, params, entity);
                }
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Runs on every page change, including the first selection when the adapter is attached.
     */
    @Override
    public void onPageSelected(int position) {
        if (ShPerfC.checkNotNull(perfEntry) &&
                ShPerfC.on(new Object[]{Integer.valueOf(position)}, this, perfEntry, false, 80,
                        new Class[]{Integer.TYPE}, Void.TYPE)) {
            ShPerfC.perf(new Object[]{Integer.valueOf(position)}, this, perfEntry, false, 80,
                    new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Any preview that is not the current music is paused and announced as stopped, so
        // switching tabs silences previews while the current music keeps playing.
        if (!isMusicPlaying()) {
            if (this.audioPlayer != null) {
                this.audioPlayer.pause();
            }
            showPauseIcon();
            EventBus.getDefault().post(new StopMusicEvent("SSZMusicChooseActivity"));
        }
        // The impression uses the pager's current item. The event and the fragment lookup below
        // use the selected position.
        trackTabEvent(this.viewPager.getCurrentItem(), true);
        // The current-music exposure is sent again with the new tab type from getCurrentTabType.
        trackMusicExposure();
        EventBus.getDefault().post(new MusicTabSelectedEvent(position));
        MediaLogger.info("media_sdk", "music onPageSelected");
        // The position is used directly as an index into fragments, which holds exactly the
        // adapter's pages.
        Fragment fragment = fragments.get(position);
        if (fragment != null) {
            // Only the page being selected has its exposedMusicIds cleared. Each of the two
            // fragment types has its own hook check, and pages of any other type are left
            // untouched.
            if (fragment instanceof SSZLocalMusicFragment) {
                SSZLocalMusicFragment localFragment = (SSZLocalMusicFragment) fragment;
                if (!ShPerfA.perf(new Object[0], localFragment, SSZLocalMusicFragment.perfEntry, false, 21,
                        new Class[0], Void.TYPE).on) {
                    localFragment.exposedMusicIds.clear();
                }
            }
            if (fragment instanceof SSZRemoteMusicFragment) {
                SSZRemoteMusicFragment remoteFragment = (SSZRemoteMusicFragment) fragment;
                if (ShPerfC.checkNotNull(SSZRemoteMusicFragment.perfEntry) && ShPerfC.on(new Object[0],
                        remoteFragment, SSZRemoteMusicFragment.perfEntry, false, 41, new Class[0], Void.TYPE)) {
                    ShPerfC.perf(new Object[0], remoteFragment, SSZRemoteMusicFragment.perfEntry, false, 41,
                            new Class[0], Void.TYPE);
                } else {
                    remoteFragment.exposedMusicIds.clear();
                }
            }
        }
    }

    /**
     * Static entry used by the player listener to show the paused state on the given activity.
     */
    public static void resetMusicPanel(SSZMusicChooseActivity activity) {
        IAFz3z entry = perfEntry;
        if (entry != null && ((Boolean) ShPerfB.perf(new Object[]{activity}, null, entry, true, 1,
                new Class[]{SSZMusicChooseActivity.class}, Void.TYPE)[0]).booleanValue()) {
            return;
        }
        activity.showPauseIcon();
    }

    /**
     * False when there is no current music; otherwise it reports whether a file exists at its
     * musicPath. Two hooks, one static and one on the instance, can answer first.
     */
    public static boolean isCurrentMusicFileExists(SSZMusicChooseActivity activity) {
        if (ShPerfC.checkNotNull(perfEntry) &&
                ShPerfC.on(new Object[]{activity}, null, perfEntry, true, 8,
                        new Class[]{SSZMusicChooseActivity.class}, Boolean.TYPE)) {
            return (Boolean) ShPerfC.perf(new Object[]{activity}, null, perfEntry, true, 8,
                    new Class[]{SSZMusicChooseActivity.class}, Boolean.TYPE);
        }
        AFz2aModel aFz2aModel = ShPerfA.perf(new Object[0], activity, perfEntry, false, 60, new Class[0],
                Boolean.TYPE);
        if (aFz2aModel.on) {
            return ((Boolean) aFz2aModel.result).booleanValue();
        }
        return activity.currentMusic != null && new File(activity.currentMusic.musicPath).exists();
    }

    /**
     * Static forwarder to trackMusicResult with the same arguments.
     */
    public static void trackMusicResultFor(SSZMusicChooseActivity activity, MusicInfo musicInfo, boolean musicChanged, String actionType) {
        if (ShPerfA.perf(new Object[]{activity, musicInfo, (byte) (musicChanged ? 1 : 0), actionType}, null, perfEntry, true, 3,
                new Class[]{SSZMusicChooseActivity.class, MusicInfo.class, Boolean.TYPE, String.class},
                Void.TYPE).on) {
            return;
        }
        activity.trackMusicResult(musicInfo, musicChanged, actionType);
    }

    /**
     * Static forwarder to getCurrentTabType.
     */
    public static String getCurrentTabTypeFor(SSZMusicChooseActivity activity) {
        if (ShPerfC.checkNotNull(perfEntry) &&
                ShPerfC.on(new Object[]{activity}, null, perfEntry, true, 32,
                        new Class[]{SSZMusicChooseActivity.class}, String.class)) {
            return (String) ShPerfC.perf(new Object[]{activity}, null, perfEntry, true, 32,
                    new Class[]{SSZMusicChooseActivity.class}, String.class);
        }
        return activity.getCurrentTabType();
    }

    /**
     * True only when the player is playing and its currentPath equals currentMusic's non-empty
     * musicPath. A preview of any other track gives false.
     */
    private boolean isMusicPlaying() {
        boolean playing = false;
        if (ShPerfC.checkNotNull(perfEntry) &&
                ShPerfC.on(new Object[0], this, perfEntry, false, 62, new Class[0], Boolean.TYPE)) {
            return (Boolean) ShPerfC.perf(new Object[0], this, perfEntry, false, 62, new Class[0], Boolean.TYPE);
        }
        if (audioPlayer != null && audioPlayer.isPlaying() && currentMusic != null &&
                !TextUtils.isEmpty(currentMusic.musicPath)
                && currentMusic.musicPath.equals(audioPlayer.currentPath)) {
            playing = true;
        }
        return playing;
    }

    /**
     * Final choice from a page. The store is updated first, and confirmOnSelect is set before
     * finishWithMusic so the music goes out as not playing and confirmed. The result is tracked
     * against currentMusic before the page closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Keep
    public void onChooseMusicEvent(ChooseMusicEvent chooseMusicEvent) {
        if ((perfEntry != null && ((Boolean) ShPerfB.perf(new Object[]{chooseMusicEvent}, this, perfEntry, false, 70,
                new Class[]{ChooseMusicEvent.class}, Void.TYPE)[0]).booleanValue())) {
            return;
        }
        MusicSelectionStore.Companion.getInstance().updateSelectedMusic(chooseMusicEvent.musicInfo);
        confirmOnSelect = true;
        finishWithMusic(chooseMusicEvent.musicInfo);
        MusicInfo musicInfo = chooseMusicEvent.musicInfo;
        trackMusicResult(musicInfo,
                musicInfo.checkChange(currentMusic),
                TextUtils.isEmpty(initMusicId) ? "add" : "edit");
        finish();
    }

    /**
     * Reports the music use. An unparsable business id is sent as 0. With trim params, the trimmed
     * flag is 1, the start is selectionStart and the end is selectionStart plus trimDuration; for
     * example 5000 and 15000 give an end of 20000. Without trim params, the flag is 0, the end is
     * the music's duration and the start is 0.
     */
    public final void trackMusicResult(MusicInfo musicInfo, boolean musicChanged, String actionType) {
        if ((perfEntry != null && ((Boolean) ShPerfB.perf(new Object[]{musicInfo,
                (byte) (musicChanged ? 1 : 0), actionType}, this, perfEntry, false, 100,
                new Class[]{MusicInfo.class, Boolean.TYPE, String.class},
                Void.TYPE)[0]).booleanValue())) {
            return;
        }
        MediaLogger.info("SSZMusicChooseActivity", " setResult: has change music : " + musicChanged + " action type = " + actionType);
        int businessId = 0;
        try {
            businessId = Integer.parseInt(globalConfig.getGeneralConfig().getBusinessId());
        } catch (Exception e) {
        }
        TrackReporter.getInstance().trackMusicUse(businessId,
                "music_library_page",
                SSZTrackUtils.getRouteName(globalConfig.getJobId(), routeSubPageName),
                globalConfig.getJobId(),
                musicInfo.musicId, musicInfo.trimAudioParams == null ? 0 : 1,
                musicInfo.trimAudioParams == null ? musicInfo.duration : (int) (musicInfo.trimAudioParams.getSelectionStart() + musicInfo.trimAudioParams.getTrimDuration()),
                musicInfo.trimAudioParams == null ? 0 : (int) musicInfo.trimAudioParams.getSelectionStart(),
                FileUtils2.getMusicFileType(musicInfo.musicPath),
                actionType,
                "");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Keep
    public void onChangeMusicEvent(ChangeMusicEvent changeMusicEvent) {
        if (ShPerfA.perf(new Object[]{changeMusicEvent}, this, perfEntry, false, 69,
                new Class[]{ChangeMusicEvent.class}, Void.TYPE).on) {
            return;
        }
        // Events posted by this activity, such as toggleMusicPlay's, are skipped so a change does
        // not loop back into itself.
        if ("SSZMusicChooseActivity".equals(changeMusicEvent.source)) {
            return;
        }
        MusicInfo musicInfo = changeMusicEvent.musicInfo;
        // canSwitchMusic is evaluated first on every event, so its playback toggle runs even when
        // the later tests let the event through. The update is dropped only for the same id as the
        // current music when switching is refused.
        if (!canSwitchMusic(musicInfo) && currentMusic != null
                && !TextUtils.isEmpty(musicInfo.musicId)
                && musicInfo.musicId.equals(currentMusic.musicId)) {
            return;
        }
        updateCurrentMusic(musicInfo);
        MusicSelectionStore.Companion.getInstance().updateSelectedMusic(musicInfo);
    }

    @Override
    public void onPause() {
        // The player is told the host paused on every pause. Only when the activity is finishing
        // are the listener removed and the player reference released under this activity's key.
        IAFz3z entry = perfEntry;
        if ((entry == null ||
                !((Boolean) ShPerfB.perf(new Object[0], this, entry, false, 82, new Class[0],
                        Void.TYPE)[0]).booleanValue())) {
            if (this.audioPlayer != null) {
                this.audioPlayer.onHostPause();
            }
            if (isFinishing()) {
                if (this.audioPlayer != null) {
                    this.audioPlayer.removeListener(this.audioPlayerListener);
                }
                //释放强引用
                MusicPlayerManager.getInstance().release("SSZMusicChooseActivity");
            }
            super.onPause();
        }
    }

    /**
     * Every call that passes the hook records musicInfo as pendingMusic. The icon follows
     * musicInfo.isPlaying only when it is the current music by a non-empty id. Any other music
     * clears hasPlay and shows the paused state, because the current music is no longer the one
     * playing.
     */
    public final void updateCurrentMusic(MusicInfo musicInfo) {
        IAFz3z entry = perfEntry;
        if (entry != null && ((Boolean) ShPerfB.perf(new Object[]{musicInfo}, this, entry, false, 34,
                new Class[]{MusicInfo.class}, Void.TYPE)[0]).booleanValue()) {
            return;
        }
        // 缓存最新选择的音乐，稍后在 onBackPressed 时应用
        this.pendingMusic = musicInfo;
        if (this.currentMusic != null
                && !TextUtils.isEmpty(musicInfo.musicId)
                && musicInfo.musicId.equals(this.currentMusic.musicId)) {
            this.currentMusic.hasPlay = true;
            if (musicInfo.isPlaying) {
                showPlayIcon();
            } else {
                showPauseIcon();
            }
        } else {
            if (this.currentMusic != null) {
                this.currentMusic.hasPlay = false;
            }
            showPauseIcon();
        }
    }

    /**
     * Flips the current music's play state from the icon tag, which is TRUE after showPlayIcon and
     * FALSE after showPauseIcon. A FALSE tag gives isPlaying true, and updateCurrentMusic then
     * shows the play icon. It needs currentMusic and the tag, which onCreate seeds only when
     * current music exists.
     */
    public final void toggleMusicPlay() {
        if (ShPerfC.checkNotNull(perfEntry) &&
                ShPerfC.on(new Object[0], this, perfEntry, false, 35, new Class[0], Void.TYPE)) {
            ShPerfC.perf(new Object[0], this, perfEntry, false, 35, new Class[0], Void.TYPE);
            return;
        }
        boolean booleanValue = ((Boolean) this.playIcon.getTag()).booleanValue();
        this.currentMusic.isPlaying = !booleanValue;
        updateCurrentMusic(this.currentMusic);
        // The event carries this activity's name as its source, so onChangeMusicEvent ignores it
        // while the pages receive it.
        EventBus.getDefault().post(new ChangeMusicEvent(this.currentMusic, "SSZMusicChooseActivity", false,
                "SSZMusicChooseActivity"));
    }

    /**
     * Tag FALSE marks the paused state for toggleMusicPlay. End ellipsis replaces the marquee, so
     * the title stops scrolling.
     */
    public final void showPauseIcon() {
        if (ShPerfC.checkNotNull(perfEntry) &&
                ShPerfC.on(new Object[0], this, perfEntry, false, 89, new Class[0], Void.TYPE)) {
            ShPerfC.perf(new Object[0], this, perfEntry, false, 89, new Class[0], Void.TYPE);
            return;
        }
        this.playIcon.setImageResource(R.drawable.media_sdk_ic_music_pause);
        this.playIcon.setTag(Boolean.FALSE);
        this.musicNameText.setHorizontalFadingEdgeEnabled(true);
        this.musicNameText.setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * Tag TRUE marks the playing state. The title scrolls as a marquee without a repeat limit (-1)
     * while playing.
     */
    public final void showPlayIcon() {
        if (ShPerfA.perf(new Object[0], this, perfEntry, false, 90, new Class[0], Void.TYPE).on) {
            return;
        }
        this.playIcon.setImageResource(R.drawable.media_sdk_ic_music_play);
        this.playIcon.setTag(Boolean.TRUE);
        this.musicNameText.setHorizontalFadingEdgeEnabled(true);
        this.musicNameText.setMarqueeRepeatLimit(-1);
        this.musicNameText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
    }

    /**
     * Hands musicInfo to the caller without closing the page; callers follow with finish or
     * super.onBackPressed. When confirmOnSelect is false the music keeps its isPlaying value and
     * the event goes out unconfirmed.
     */
    public final void finishWithMusic(MusicInfo musicInfo) {
        if (perfEntry != null && ((Boolean) ShPerfB.perf(new Object[]{musicInfo},
                this, perfEntry, false, 91, new Class[]{MusicInfo.class},
                Void.TYPE)[0]).booleanValue()) {
            return;
        }
        if (confirmOnSelect && musicInfo != null) {
            musicInfo.isPlaying = false;
        }

        if (target != 1 && isEditJob()) {
            setResultMusic(musicInfo);
        } else {
            MusicEvent musicEvent = new MusicEvent(musicInfo, target);
            musicEvent.confirmed = confirmOnSelect;
            EventBus.getDefault().post(musicEvent);
        }

        // Detaching the listener before the release keeps player callbacks from reaching this
        // activity after delivery.
        if (audioPlayer != null) {
            audioPlayer.removeListener(audioPlayerListener);
        }
        //释放强引用
        MusicPlayerManager.getInstance().release("SSZMusicChooseActivity");
    }

    /**
     * True when musicInfo has a non-empty id that differs from the current music's, or when
     * isTiming allows it. Otherwise it toggles playback now and again 50 ms later through
     * contentLayout, and returns false.
     */
    public boolean canSwitchMusic(MusicInfo musicInfo) {
        IAFz3z entry = perfEntry;
        if (entry != null) {
            Object[] perf = ShPerfB.perf(new Object[]{musicInfo}, this, entry, false, 37,
                    new Class[]{MusicInfo.class}, Boolean.TYPE);
            if (((Boolean) perf[0]).booleanValue()) {
                return ((Boolean) perf[1]).booleanValue();
            }
        }
        if (musicInfo != null &&
                currentMusic != null &&
                !TextUtils.isEmpty(musicInfo.musicId) &&
                !musicInfo.musicId.equals(currentMusic.musicId)) {
            return true;
        }
        if (isTiming()) {
            return true;
        }
        toggleMusicPlay();
        contentLayout.postDelayed(new Runnable() {
            public static IAFz3z perfEntry;

            @Override
            public void run() {
                IAFz3z entry = perfEntry;
                if (entry != null && ((Boolean) ShPerfB.perf(new Object[0], this, entry, false, 1,
                        new Class[0], Void.TYPE)[0]).booleanValue()) {
                    return;
                }
                // Thread CPU time is recorded at the start and passed to CpuAsmEntry with a label
                // naming this runnable. TraceMonitor brackets the run only on the main thread.
                long startTime = SystemClock.currentThreadTimeMillis();
                boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
                if (onMainThread) {
                    TraceMonitor.begin("run", "com/dalveren/sz/mediasdk/music/SSZMusicChooseActivity$13",
                            "runnable");
                }
                SSZMusicChooseActivity activity = SSZMusicChooseActivity.this;
                // The second toggle goes through static hook 27 before calling toggleMusicPlay,
                // restoring the state changed by the first toggle.
                if (!ShPerfA.perf(new Object[]{activity}, null, SSZMusicChooseActivity.perfEntry, true, 27,
                        new Class[]{SSZMusicChooseActivity.class}, Void.TYPE).on) {
                    activity.toggleMusicPlay();
                }
                if (onMainThread) {
                    TraceMonitor.end("run", "com/dalveren/sz/mediasdk/music/SSZMusicChooseActivity$13",
                            "runnable");
                }
                CpuAsmEntry.asmRunnableEntry(startTime,
                        "java/lang/Object-com/dalveren/sz/mediasdk/music/SSZMusicChooseActivity$13");
            }
        }, 50L);
        return false;
    }

    /**
     * True when trim params or the current music are missing. Otherwise it compares the music's
     * play offset inside the video with the chosen right time. For example, an offset of 3000
     * against a right time of 10000 gives true, and 12000 gives false. Without music trim params
     * the offset is 0.
     */
    private boolean isTiming() {
        AFz2aModel perf =
                ShPerfA.perf(new Object[0], this, perfEntry, false, 36, new Class[0], Boolean.TYPE);
        if (perf.on) {
            return ((Boolean) perf.result).booleanValue();
        }
        if (this.trimParams == null || this.currentMusic == null) {
            return true;
        }
        this.trimParams.getChooseLeftTime();
        long chooseRightTime = this.trimParams.getChooseRightTime();
        MusicInfo musicInfo = this.currentMusic;
        TrimAudioParams trimAudioParams = musicInfo.trimAudioParams;
        long offsetTime = 0L;
        musicInfo.getDurationMs();
        if (trimAudioParams != null) {
            offsetTime = trimAudioParams.getMusicPlayTimeOffsetVideo();
            trimAudioParams.getTrimDuration();
        }
        return offsetTime <= chooseRightTime;
    }

    /**
     * Order matters. The player is registered and fetched first, then the intent extras are read
     * and page views tracked, then views are found, tabs built, the current-song bar filled,
     * listeners attached and search set up.
     */
    @Override
    public void onCreate(Bundle bundle) {
        if (ShPerfC.checkNotNull(perfEntry) &&
                ShPerfC.on(new Object[]{bundle}, this, perfEntry, false, 71,
                        new Class[]{Bundle.class}, Void.TYPE)) {
            ShPerfC.perf(new Object[]{bundle}, this, perfEntry, false, 71,
                    new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        setContentView(R.layout.media_sdk_activity_music_choose);
        // Registering under the activity key must come before getPlayer. The same key is used in
        // every release call.
        MusicPlayerManager.getInstance().register(this, "SSZMusicChooseActivity");
        audioPlayer = MusicPlayerManager.getInstance().getPlayer("SSZMusicChooseActivity");
        if (audioPlayer != null) {
            // The listener is stored in the field as it is added, so later removal uses the same
            // instance.
            audioPlayer.addListener(audioPlayerListener = new BgmPlayer.BgmPlayerListener() {
                public static IAFz3z perfEntry;

                @Override
                public void onPlayPaused() {
                    if (ShPerfC.checkNotNull(perfEntry) &&
                            ShPerfC.on(new Object[0], this, perfEntry, false, 5, new Class[0],
                                    Void.TYPE)) {
                        ShPerfC.perf(new Object[0], this, perfEntry, false, 5, new Class[0],
                                Void.TYPE);
                        return;
                    }
                    // A pause from the player resets the bar to the paused state.
                    SSZMusicChooseActivity.resetMusicPanel(SSZMusicChooseActivity.this);
                }

                @Override
                public void onSeekComplete() {
                    IAFz3z entry = perfEntry;
                    if (entry != null && ((Boolean) ShPerfB.perf(new Object[0], this, entry, false, 4,
                            new Class[0], Void.TYPE)[0]).booleanValue()) {
                        return;
                    }
                    MediaLogger.info("media_sdk", "music onAudioPlayerSeekComplete");
                }

                @Override
                public void onPlayError() {
                    if (ShPerfC.checkNotNull(perfEntry) &&
                            ShPerfC.on(new Object[0], this, perfEntry, false, 2, new Class[0],
                                    Void.TYPE)) {
                        ShPerfC.perf(new Object[0], this, perfEntry, false, 2, new Class[0],
                                Void.TYPE);
                        return;
                    }
                    MediaLogger.info("media_sdk", "music onAudioPlayerError");
                }

                @Override
                public void onPrepared() {
                }

                // Completion shows the paused state and clears hasPlay, so a later onPlayStarted
                // will not show the play icon until updateCurrentMusic marks the current music
                // again.
                @Override
                public void onPlayCompleted() {
                    IAFz3z entry = perfEntry;
                    if (entry != null && ((Boolean) ShPerfB.perf(new Object[0], this, entry, false, 1,
                            new Class[0], Void.TYPE)[0]).booleanValue()) {
                        return;
                    }
                    resetMusicPanel(SSZMusicChooseActivity.this);
                    if (currentMusic != null) {
                        currentMusic.hasPlay = false;
                    }
                    EventBus.getDefault().post(new StopMusicEvent("SSZMusicChooseActivity"));
                }

                @Override
                public void onPlayStarted() {
                    if (ShPerfA.perf(new Object[0], this, perfEntry, false, 6, new Class[0],
                            Void.TYPE).on) {
                        return;
                    }
                    if (currentMusic != null && currentMusic.hasPlay) {
                        if (ShPerfC.checkNotNull(SSZMusicChooseActivity.perfEntry) &&
                                ShPerfC.on(new Object[]{SSZMusicChooseActivity.this}, null,
                                        SSZMusicChooseActivity.perfEntry, true, 14,
                                        new Class[]{SSZMusicChooseActivity.class}, Void.TYPE)) {
                            ShPerfC.perf(new Object[]{SSZMusicChooseActivity.this}, null,
                                    SSZMusicChooseActivity.perfEntry, true, 14,
                                    new Class[]{SSZMusicChooseActivity.class}, Void.TYPE);
                        } else {
                            showPlayIcon();
                        }
                    }
                }
            });
        }
        if (!ShPerfA.perf(new Object[0], this, perfEntry, false, 54, new Class[0],
                Void.TYPE).on) {
            globalConfig = getIntent().getParcelableExtra("globalConfig");
            currentMusic = (MusicInfo) getIntent().getSerializableExtra("musicInfo");
            if (currentMusic != null) {
                // The opened music starts as not playing. Its id is kept as initMusicId for the
                // add or edit decision, and it becomes the view model's current music.
                currentMusic.isPlaying = false;
                initMusicId = currentMusic.musicId;
                AudioLogger.appendAndLog(android.support.v4.media.b.a(" initData: initMusicId = "), initMusicId,
                        "SSZMusicChooseActivity");
                if (viewModel == null) {
                    viewModel = createViewModel();
                }
                viewModel.setCurUsedMusicInfo(currentMusic);
            }
            // Defaults when extras are missing: target 1, indexNumber 1, useFullMusic false,
            // videoDuration -1, postType "video".
            target = getIntent().getIntExtra("target", 1);
            indexNumber = getIntent().getIntExtra("indexNumber", 1);
            useFullMusic = getIntent().getBooleanExtra("useFullMusic", false);
            postType = getIntent().getStringExtra("postType");
            if (TextUtils.isEmpty(postType)) {
                postType = "video";
            }
            if (getIntent().getSerializableExtra("trimVideoParams") != null) {
                trimParams = (TrimVideoParams) getIntent().getSerializableExtra("trimVideoParams");
            }
            videoDuration = getIntent().getLongExtra("videoDuration", -1);
            trackHelper = BiTrackReporter.tracker;
            // The source sent with the page view is "media_edit" only when target is 2.
            String from = "media_create";
            if (target == 2) {
                from = "media_edit";
            }
            //embed page view track
            TrackReporter pageViewReporter = TrackReporter.getInstance();
            String businessId = this.globalConfig.getGeneralConfig().getBusinessId();
            String routeName = SSZTrackUtils.getRouteName(this.globalConfig.getJobId(), routeSubPageName);
            String jobId = this.globalConfig.getJobId();
            int index = this.indexNumber;
            if (ShPerfC.checkNotNull(TrackReporter.perfEntry) &&
                    ShPerfC.on(new Object[]{businessId, "music_library_page", routeName, jobId, (byte) 0, (byte) 1,
                                    from, Integer.valueOf(index)}, pageViewReporter, TrackReporter.perfEntry, false, 98,
                            new Class[]{String.class, String.class, String.class, String.class, Boolean.TYPE,
                                    Boolean.TYPE, String.class, Integer.TYPE}, Void.TYPE)) {
                ShPerfC.perf(new Object[]{businessId, "music_library_page", routeName, jobId, (byte) 0, (byte) 1,
                                from, Integer.valueOf(index)}, pageViewReporter, TrackReporter.perfEntry, false, 98,
                        new Class[]{String.class, String.class, String.class, String.class, Boolean.TYPE,
                                Boolean.TYPE, String.class, Integer.TYPE}, Void.TYPE);
            } else {
                // The page view sends two tasks built from the same job id and route, one specific
                // to the library carrying the index and one generic.
                pageViewReporter.track(new MusicLibraryViewTask(pageViewReporter, jobId, from, index, true),
                        new PageViewTask(pageViewReporter, businessId, "music_library_page", routeName, jobId,
                                false, true));
            }

            TrackReporter impressionReporter = TrackReporter.getInstance();
            int businessIdInt = SSZTrackUtils.parseBusinessId(this.globalConfig.getGeneralConfig().getBusinessId());
            String impressionRouteName = SSZTrackUtils.getRouteName(this.globalConfig.getJobId(), routeSubPageName);
            String impressionJobId = this.globalConfig.getJobId();
            if (!ShPerfA.perf(new Object[]{Integer.valueOf(businessIdInt), "music_library_page", impressionRouteName,
                            impressionJobId}, impressionReporter, TrackReporter.perfEntry, false, 228,
                    new Class[]{Integer.TYPE, String.class, String.class, String.class}, Void.TYPE).on) {
                // The page impression task uses the business id parsed as an int.
                impressionReporter.track(new PageImpressionTask(impressionReporter),
                        new PageImpressionReportTask(impressionReporter, businessIdInt, "music_library_page",
                                impressionRouteName, impressionJobId));
            }
            //new track v3
            TrackReporter.getInstance().trackPageViewV3(
                    SSZTrackUtils.parseBusinessId(this.globalConfig.getGeneralConfig().getBusinessId()),
                    TrackV3Helper.INSTANCE.getPageType(getName()),
                    TrackV3Helper.INSTANCE.getPageId(this.globalConfig.getJobId(), routeSubPageName),
                    this.globalConfig.getJobId(), "");
        }
        // When hook 57 reports on, view setup, tabs and listeners are all skipped.
        if (ShPerfA.perf(new Object[0], this, perfEntry, false, 57, new Class[0],
                Void.TYPE).on) {
            return;
        }
        bgmVoiceCutView = (BGMVoiceCutView) findViewById(R.id.bgm_voice_cut_view);
        coverView = findViewById(R.id.v_cover);
        backButton = (ImageView) findViewById(R.id.iv_back);
        currentMusicLayout = (ConstraintLayout) findViewById(R.id.cl_current_music);
        contentLayout = (ConstraintLayout) findViewById(R.id.cl_current_content);
        coverImage = (ImageView) findViewById(R.id.iv_cover);
        titleText = (RobotoTextView) findViewById(R.id.tv_title);
        titleText.setText(StringTools.getString(R.string.media_sdk_btn_name_music));
        TextViewUtils.setBoldTextViewWhenBurmese(titleText);
        musicNameText = (RobotoTextView) findViewById(R.id.tv_music_name);
        currentSongText = (RobotoTextView) findViewById(R.id.tv_music_current_song);
        playIcon = (ImageView) findViewById(R.id.iv_play);
        deleteIcon = (ImageView) findViewById(R.id.iv_delete);
        trimIcon = (ImageView) findViewById(R.id.iv_trimmer);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.vp_music);
        divider = findViewById(R.id.v_divider);
        ((SSZMediaLoadingView) findViewById(R.id.middle_loading)).setEnabledLoadingTip(false);
        LoadingFailedView loadingFailedView = (LoadingFailedView) findViewById(R.id.loading_failed_view);
        SSZNetWorkErrView netWorkErrView = (SSZNetWorkErrView) findViewById(R.id.network_err_view);
        searchText = (RobotoTextView) findViewById(R.id.et_music_search_text);
        TextViewUtils.setBoldTextViewWhenBurmese(searchText);
        searchText.setHint(StringTools.getString(R.string.media_music_search_default));
        searchContainer = (FrameLayout) findViewById(R.id.lyt_search_container);
        IAFz3z tabEntry = perfEntry;
        if (tabEntry == null || !((Boolean) ShPerfB.perf(new Object[0], this, tabEntry, false, 58, new Class[0],
                Void.TYPE)[0]).booleanValue()) {
            tabTitles = new ArrayList<>();
            int[] musicTabTypes = globalConfig.getMusicConfig().getTabTypes();
            HashSet<Integer> hashSet = transStringToHashSet(musicTabTypes);
            // With no configured tab types, null or empty, there is a single hot page at position
            // 0. A non-empty set holding only other values adds no page.
            if (hashSet == null || hashSet.size() <= 0) {
                fragments.add(SSZRemoteMusicFragment.newInstance("hot", globalConfig,
                        currentMusic, indexNumber, 0, trimParams, videoDuration, "SSZMusicChooseActivity"));
                tabTitles.add(StringTools.getString(R.string.media_sdk_music_library_tab_hot));
            } else {
                int pagePosition = 0;
                // Pages follow the set's iteration order, not the order in the config array. Types
                // other than 0 (hot) and 1 (local) are skipped without advancing it, so
                // pagePosition stays contiguous.
                for (Integer configuredType : hashSet) {
                    int tabType = configuredType.intValue();
                    if (tabType == 0) {
                        fragments.add(SSZRemoteMusicFragment.newInstance("hot", globalConfig,
                                currentMusic, indexNumber, pagePosition, trimParams, videoDuration, "SSZMusicChooseActivity"));
                        tabTitles.add(StringTools.getString(R.string.media_sdk_music_library_tab_hot));
                        pagePosition++;
                    } else if (tabType == 1) {
                        // Local page arguments are built here under fixed keys. pagePosition is
                        // the page's index in fragments.
                        String jobId = getJobId();
                        AFz2aModel fragmentModel = ShPerfA.perf(new Object[]{jobId, globalConfig, currentMusic,
                                        Integer.valueOf(indexNumber), Integer.valueOf(pagePosition)}, null,
                                SSZLocalMusicFragment.perfEntry, true, 30,
                                new Class[]{String.class, SSZMediaGlobalConfig.class, MusicInfo.class, Integer.TYPE,
                                        Integer.TYPE}, Fragment.class);
                        Fragment localFragment;
                        if (fragmentModel.on) {
                            localFragment = (Fragment) fragmentModel.result;
                        } else {
                            localFragment = new SSZLocalMusicFragment();
                            Bundle args = new Bundle();
                            args.putString("key_jobId", jobId);
                            args.putParcelable("globalConfig", globalConfig);
                            args.putInt("indexNumber", indexNumber);
                            args.putInt("pagePosition", pagePosition);
                            args.putParcelable("lastSelectMusic", currentMusic);
                            localFragment.setArguments(args);
                        }
                        fragments.add(localFragment);
                        tabTitles.add(StringTools.getString(R.string.media_sdk_music_library_tab_local));
                        pagePosition++;
                    }
                }
            }
            // The adapter gets the titles as an array in the same order as fragments.
            MediaLimitUiTask adapter =
                    new MediaLimitUiTask(getSupportFragmentManager(), fragments, tabTitles.toArray(new String[0]));
            viewPager.setAdapter(adapter);
            // The first page's impression is reported before the tab layout is linked to the
            // pager.
            trackTabEvent(0, true);
            tabLayout.setupWithViewPager(viewPager);
            // With one page or none, the tab strip and its divider are hidden.
            if (tabTitles.size() <= 1) {
                tabLayout.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            } else {
                tabLayout.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
            }
        }
        backButton.setOnClickListener(new BackClickListener(this));
        this.tabLayout.addOnTabSelectedListener(new MediaSelectUiTask(this));

        // The current-song bar appears only when music was passed in. The delete, play, content
        // and trim listeners are attached only in that case, and the play icon tag is seeded FALSE
        // here.
        if (this.currentMusic != null) {
            trackMusicExposure();
            currentMusicLayout.setVisibility(View.VISIBLE);
            this.currentSongText.setText(StringTools.getString(R.string.media_sdk_music_currentsong));
            this.musicNameText.setText(this.currentMusic.getMusicTitle());
            int coverSize = DimenUtils.dp2px(this, 48);
            ImageLoaderTask request = null;
            ImageLoaderRequest loader = SSZMediaImageLoader.with(this);
            // Local music covers load through an "audioimg:" URI carrying the path, songid and
            // albumid. Remote music uses its cover URL. With neither, the default image is set
            // directly and no request is made.
            if (this.currentMusic.isLocalMusic) {
                request = loader.load(Uri.parse("audioimg:" + this.currentMusic.musicPath + "?songid=" + this.currentMusic.songid + "&albumid=" + this.currentMusic.albumId).toString());
            } else if (!TextUtils.isEmpty(this.currentMusic.cover)) {
                request = loader.load(this.currentMusic.cover);
            } else {
                this.coverImage.setImageResource(R.drawable.media_sdk_ic_music_default);
            }
            if (request != null) {
                // Covers are loaded at 48dp as RGB_565 bitmaps, with the default image as
                // placeholder and as the image shown on error.
                request.smartSize(coverSize, coverSize);
                request.placeholder(R.drawable.media_sdk_ic_music_default);
                request.errorPlaceholder(R.drawable.media_sdk_ic_music_default);
                request.bitmapFormat(Bitmap.Config.RGB_565);
                request.into(this.coverImage, null);
            }
            deleteIcon.setOnClickListener(new DeleteClickListener(this));
            playIcon.setTag(false);
            contentLayout.setOnClickListener(new ContentClickListener(this));
            trimIcon.setOnClickListener(new TrimClickListener(this));

        } else {
            currentMusicLayout.setVisibility(View.GONE);
        }
        bgmVoiceCutView.setTrimAction(new TrimActionHandler(this));
        bgmVoiceCutView.setAudioPlayController(new ResolutionWarnUiTask(this));
        coverView.setOnClickListener(new CoverClickListener(this));
        SSZMusicChooseActivity.this.viewPager.addOnPageChangeListener(this);

        // Without a config the page leaves through onBackPressed, whose back-click tracking is
        // skipped when globalConfig is null.
        if (globalConfig == null) {
            onBackPressed();
        }
        if (ShPerfC.checkNotNull(perfEntry) &&
                ShPerfC.on(new Object[0], this, perfEntry, false, 56, new Class[0],
                        Void.TYPE)) {
            ShPerfC.perf(new Object[0], this, perfEntry, false, 56, new Class[0],
                    Void.TYPE);
        } else {
            // Both flags are read once from MediaEndpointHelper. Search controls the search entry
            // and the tab margin, and the red tab flag controls the pager margin and the indicator
            // style.
            boolean searchRemoteEnabled = MediaEndpointHelper.INSTANCE.isMusicSearchEnabled();
            boolean redTabEnabled = MediaEndpointHelper.INSTANCE.isRedTabEnabled();
            if (searchRemoteEnabled) {
                //搜索入口
                String trackPageId = TrackV3Helper.INSTANCE.getPageId(globalConfig.getJobId(), routeSubPageName);
                String trackPageType = getPageTag();
                String businessId = globalConfig.getGeneralConfig().getBusinessId();
                // An unparsable business id falls back to 0 for the search listener and the
                // impression report.
                int businessIdInt = 0;
                try {
                    businessIdInt = Integer.parseInt(businessId);
                } catch (Exception ignore) {
                }
                int finalBusinessId = businessIdInt;
                searchText.setVisibility(View.VISIBLE);
                searchText.setOnClickListener(new SearchClickListener(this, finalBusinessId, trackPageType, trackPageId));
                // With search shown, the tab strip gets a 12dp top margin when its layout params
                // support margins.
                ViewGroup.LayoutParams layoutParams = tabLayout.getLayoutParams();
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = DimenUtils.dp2px(this, 12);
                    tabLayout.setLayoutParams(layoutParams);
                }

                TrackReporter.getInstance().trackSearchImpression(finalBusinessId,
                        trackPageType,
                        trackPageId,
                        globalConfig.getJobId());
            } else {
                searchText.setVisibility(View.GONE);
            }
            // The red tab style adds a 16dp top margin to the pager and uses a red indicator 3dp
            // high.
            if (redTabEnabled) {
                ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = DimenUtils.dp2px(this, 16);
                    viewPager.setLayoutParams(layoutParams);
                }
                tabLayout.setSelectedTabIndicator(R.drawable.media_sdk_tab_indicator_red);
                tabLayout.setSelectedTabIndicatorHeight(DimenUtils.dp2px(this, 3));
            }
        }
    }

    /**
     * Reports the current music's impression with the tab type of the page in view; nothing is
     * sent without current music.
     */
    public final void trackMusicExposure() {
        if (ShPerfC.checkNotNull(perfEntry) &&
                ShPerfC.on(new Object[0], this, perfEntry, false, 86, new Class[0],
                        Void.TYPE)) {
            ShPerfC.perf(new Object[0], this, perfEntry, false, 86, new Class[0],
                    Void.TYPE);
            return;
        }
        if (currentMusic != null) {
            trackHelper.trackCurrentMusicImpression(globalConfig.getJobId(),
                    currentMusic.musicId,
                    currentMusic.title,
                    currentMusic.duration,
                    getCurrentTabType(),
                    FileUtils2.getMusicFileType(currentMusic.musicPath),
                    indexNumber);
        }
    }

    /**
     * Maps the pager's current page to "hot" or "local" by comparing its title with the localized
     * strings. Any other title, or an index past the end of tabTitles, gives "".
     */
    public final String getCurrentTabType() {
        AFz2aModel aFz2aModel =
                ShPerfA.perf(new Object[0], this, perfEntry, false, 42, new Class[0], String.class);
        if (aFz2aModel.on) {
            return (String) aFz2aModel.result;
        }
        String tabType = "";
        int currentItem = this.viewPager.getCurrentItem();
        if (currentItem >= tabTitles.size()) {
            return tabType;
        }
        String tabTitle = tabTitles.get(currentItem);
        if (tabTitle.equals(StringTools.getString(R.string.media_sdk_music_library_tab_hot))) {
            return "hot";
        }
        if (tabTitle.equals(StringTools.getString(R.string.media_sdk_music_library_tab_local))) {
            return "local";
        }
        return tabType;
    }

    /**
     * ViewModelProvider scoped to this activity returns the same SSZMusicPanelViewModel for
     * repeated calls, built by the factory with this page's name, route and config.
     */
    public final SSZMusicPanelViewModel createViewModel() {
        if (ShPerfC.checkNotNull(perfEntry) &&
                ShPerfC.on(new Object[0], this, perfEntry, false, 38, new Class[0],
                        SSZMusicPanelViewModel.class)) {
            return (SSZMusicPanelViewModel) ShPerfC.perf(new Object[0], this, perfEntry, false, 38, new Class[0],
                    SSZMusicPanelViewModel.class);
        }
        SSZMusicPanelViewModel panelViewModel = new ViewModelProvider(this, new EditPageViewModelFactory("SSZMusicChooseActivity", routeSubPageName, globalConfig)).get(SSZMusicPanelViewModel.class);
        return panelViewModel;
    }

    /**
     * Each press performs exactly one step after the back-click report. An open trim panel is
     * hidden and the current music replayed; otherwise an open search page is closed; otherwise
     * the page delivers a confirmed choice and exits. For example, with the trim panel open over
     * search, the first press closes only the panel.
     */
    @Override
    public void onBackPressed() {
        if (ShPerfC.checkNotNull(perfEntry) &&
                ShPerfC.on(new Object[0], this, perfEntry, false, 68, new Class[0],
                        Void.TYPE)) {
            ShPerfC.perf(new Object[0], this, perfEntry, false, 68, new Class[0],
                    Void.TYPE);
            return;
        }
        if (globalConfig != null && globalConfig.getGeneralConfig() != null) {
            TrackReporter.getInstance().trackBackClick(SSZTrackUtils.parseBusinessId(globalConfig.getGeneralConfig().getBusinessId()),
                    "music_library_page",
                    SSZTrackUtils.getRouteName(globalConfig.getJobId(), routeSubPageName),
                    globalConfig.getJobId(),
                    "",
                    postType);
        }
        // Closing the trim panel reapplies currentMusic, so playback seeks to its possibly updated
        // trim selection.
        if (bgmVoiceCutView.getVisibility() == View.VISIBLE) {
            hideTrimPanel();
            applyMusicSelection(currentMusic);
        } else {
            // 搜索页打开时先关闭搜索页
            IAFz3z entry = perfEntry;
            // The flag starts true. Hook 61 can supply the answer in element 1; without it the
            // flag becomes false when the search container is not VISIBLE.
            boolean isSearchShowing = true;
            Object[] searchResult;
            if (entry != null && ((Boolean) (searchResult = ShPerfB.perf(new Object[0], this, entry, false, 61,
                    new Class[0], Boolean.TYPE))[0]).booleanValue()) {
                isSearchShowing = (Boolean) searchResult[1];
            } else if (searchContainer.getVisibility() != View.VISIBLE) {
                isSearchShowing = false;
            }
            if (isSearchShowing) {
                if (ShPerfC.checkNotNull(perfEntry) &&
                        ShPerfC.on(new Object[0], this, perfEntry, false, 50, new Class[0],
                                Void.TYPE)) {
                    ShPerfC.perf(new Object[0], this, perfEntry, false, 50, new Class[0],
                            Void.TYPE);
                } else {
                    // The container is hidden before the panel's onHide and reset. A preview still
                    // playing is paused first.
                    searchContainer.setVisibility(View.GONE);
                    if (searchPanel != null) {
                        // 停止搜索页的播放状态
                        if (audioPlayer != null && audioPlayer.isPlaying()) {
                            audioPlayer.pause();
                        }
                        searchPanel.onHide();
                        searchPanel.reset();
                    }
                    // 应用搜索页中最近选择的音乐
                    if (pendingApply && pendingMusic != null && !TextUtils.isEmpty(pendingMusic.musicPath)) {
                        applyMusicSelection(pendingMusic);
                    }
                }
            } else {
                // Without a confirmed choice nothing is delivered and the base class handles back.
                if (confirmOnSelect) {
                    finishWithMusic(currentMusic);
                }
                super.onBackPressed();
            }
        }
    }

    /**
     * 播放所选音乐，并按裁剪参数定位播放位置
     */
    public final void applyMusicSelection(MusicInfo musicInfo) {
        // Applies a chosen music: it becomes the view model's current music, the player starts its
        // path, and with trim params playback seeks into the selection. Null music is ignored.
        if (ShPerfC.checkNotNull(perfEntry) &&
                ShPerfC.on(new Object[]{musicInfo}, this, perfEntry, false, 83,
                        new Class[]{MusicInfo.class}, Void.TYPE)) {
            ShPerfC.perf(new Object[]{musicInfo}, this, perfEntry, false, 83,
                    new Class[]{MusicInfo.class}, Void.TYPE);
            return;
        }
        if (musicInfo == null) {
            return;
        }


        if (viewModel == null) {
            viewModel = createViewModel();
        }
        viewModel.setCurUsedMusicInfo(musicInfo);

        // 播放音乐
        audioPlayer.play(musicInfo.musicPath);
        MediaLogger.info("media_sdk", "onMusicSelect music start play by click");

        // 应用裁剪参数
        if (musicInfo.trimAudioParams != null) {
            // The wrap length starts as the music's duration in ms and becomes the new music's
            // trimDuration when the current music has a positive trimDuration. For example, with
            // selectionStart 5000, an offset of 32000 and a trimDuration of 15000, 32000 % 15000 =
            // 2000, so the seek goes to 7000.
            long shouldShowTime = musicInfo.getDurationMs();
            if (this.currentMusic != null) {
                if (this.currentMusic.trimAudioParams != null) {
                    if (this.currentMusic.trimAudioParams.getTrimDuration() > 0) {
                        shouldShowTime = musicInfo.trimAudioParams.getTrimDuration();
                    }
                }
            }
            long startTime = 0;
            // A wrap length of 0 skips the modulo and seeks to selectionStart alone.
            if (shouldShowTime > 0) {
                startTime += musicInfo.trimAudioParams.getSelectionStartByTrimmerOffsetTime() % shouldShowTime;
            }
            audioPlayer.seekTo(((int) musicInfo.trimAudioParams.getSelectionStart()) + ((int) startTime));
        }
    }

    /**
     * The panel callbacks from here through onPanelHeightChanged do nothing on this page, and
     * isTrimming always reports false.
     */
    @Override
    public void onPanelTabChanged(int tab) {
    }

    @Override
    public boolean isTrimming() {
        return false;
    }

    @Override
    public void onPanelClosed() {
    }

    @Override
    public void onMusicPrepared(MusicInfo musicInfo, boolean autoPlay, boolean fromUser) {
    }

    @Override
    public void onMusicProgress(boolean playing, float progress, boolean fromUser) {
    }

    @Override
    public void onMusicPositionChanged(int position) {
    }

    @Override
    public void onMusicStopped() {
    }

    @Override
    public void onMusicCleared() {
    }

    @Override
    public void onPanelHeightChanged(int height) {
    }

    /**
     * Reuses the trim flow by wrapping the music in a trim event tagged with this activity's name,
     * so it passes that handler's source filter.
     */
    @Override
    public void onMusicSelected(@NonNull MusicInfo musicInfo) {
        IAFz3z entry = perfEntry;
        if (entry != null && ((Boolean) ShPerfB.perf(new Object[]{musicInfo}, this, entry, false, 76,
                new Class[]{MusicInfo.class}, Void.TYPE)[0]).booleanValue()) {
            return;
        }
        if (musicInfo != null) {
            // 复用裁剪事件流程
            onMusicTrimEventEvent(new MusicTrimEvent(musicInfo, "SSZMusicChooseActivity"));
        }
    }

    /**
     * With playControl, play starts the music through applyMusicSelection and stop pauses the
     * player only if it is playing; nothing happens without a player. Without playControl, a
     * non-null music is treated as a final choice, which closes the page.
     */
    @Override
    public void onMusicItemClick(boolean play, MusicInfo musicInfo, boolean playControl, boolean fromUser) {
        if (ShPerfA.perf(new Object[]{(byte) (play ? 1 : 0), musicInfo, (byte) (playControl ? 1 : 0),
                        (byte) (fromUser ? 1 : 0)}, this, perfEntry, false, 75,
                new Class[]{Boolean.TYPE, MusicInfo.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).on) {
            return;
        }
        if (playControl) {
            if (this.audioPlayer == null) {
                return;
            }
            if (play) {
                applyMusicSelection(musicInfo);
            } else if (this.audioPlayer.isPlaying()) {
                this.audioPlayer.pause();
            }
        } else if (musicInfo != null) {
            onChooseMusicEvent(new ChooseMusicEvent(musicInfo, ""));
        }
    }

    @Override
    public void stopBgmPlayback() {
        IAFz3z entry = perfEntry;
        if (entry != null && ((Boolean) ShPerfB.perf(new Object[0], this, entry, false, 49, new Class[0],
                Void.TYPE)[0]).booleanValue()) {
            return;
        }
        BgmPlayer player = this.audioPlayer;
        if (player == null) {
            return;
        }
        // Acts only while playing. It seeks the wrapped player to 0, then posts an
        // AudioPlayerRunnable on the inner AudioPlayer's handler; it is skipped when there is no
        // inner player or no handler.
        if (player.isPlaying()) {
            IAFz3z playerEntry = BgmPlayer.perfEntry;
            if ((playerEntry == null || !((Boolean) ShPerfB.perf(new Object[0], player, playerEntry, false, 31,
                    new Class[0], Void.TYPE)[0]).booleanValue()) && player.audioPlayer != null) {
                player.seekTo(0);
                AudioPlayer innerPlayer = player.audioPlayer;
                if (!ShPerfA.perf(new Object[0], innerPlayer, AudioPlayer.perfEntry, false, 21, new Class[0],
                        Void.TYPE).on) {
                    if (ShPerfC.checkNotNull(AudioPlayer.perfEntry) && ShPerfC.on(new Object[0], innerPlayer,
                            AudioPlayer.perfEntry, false, 14, new Class[0], Void.TYPE)) {
                        ShPerfC.perf(new Object[0], innerPlayer, AudioPlayer.perfEntry, false, 14, new Class[0],
                                Void.TYPE);
                    } else {
                        Handler handler = innerPlayer.handler;
                        if (handler != null) {
                            handler.post(new AudioPlayerRunnable(innerPlayer));
                        }
                    }
                }
            }
        }
    }

    /** The search page over the library's tabs. */
    @Override
    public void showSearchPanel() {
        // The panel is created on the first open and kept. onBackPressed hides the container and
        // resets the panel instead of discarding it.
        if (searchPanel == null) {
            searchPanel = new MusicSearchPanel(searchContainer);
        }
        searchContainer.setVisibility(View.VISIBLE);
    }

    /** The page plays only the music, so only the music's volume applies to its player. */
    @Override
    public void onVolumeChanged(boolean original, float value, boolean fromUser) {
        // Changes flagged as original are ignored.
        if (!original && this.audioPlayer != null) {
            this.audioPlayer.setVolume(value);
        }
    }

    /**
     * Minimum camera duration converted from ms to whole seconds by integer division, so 3500
     * gives 3. It is 0 when no job is registered under this page's job id.
     */
    public int getMinDurationSeconds() {
        if (ShPerfC.checkNotNull(perfEntry) &&
                ShPerfC.on(new Object[0], this, perfEntry, false, 47, new Class[0],
                        int.class)) {
            return (Integer) ShPerfC.perf(new Object[0], this, perfEntry, false, 47, new Class[0],
                    int.class);
        }
        SSZMediaJob mediaJob = SSZMediaManager.getInstance().getJob(getJobId());
        if (mediaJob == null) {
            return 0;
        }
        return mediaJob.getGlobalConfig().getCameraConfig().getMinDuration() / 1000;
    }

    /**
     * Starts the page for a result with request code 111. The extra keys match those read in
     * onCreate.
     */
    public static void launchForResult(Activity activity, SSZMediaGlobalConfig globalConfig, MusicInfo musicInfo, int target, int indexNumber, TrimVideoParams trimVideoParams, long videoDuration, boolean useFullMusic, String postType) {
        if (ShPerfC.checkNotNull(perfEntry) &&
                ShPerfC.on(new Object[]{activity, globalConfig, musicInfo,
                                Integer.valueOf(target), Integer.valueOf(indexNumber), trimVideoParams, Long.valueOf(videoDuration),
                                (byte) (useFullMusic ? 1 : 0), postType}, null, perfEntry, true, 98,
                        new Class[]{Activity.class, SSZMediaGlobalConfig.class, MusicInfo.class,
                                Integer.TYPE, Integer.TYPE, TrimVideoParams.class, Long.TYPE,
                                Boolean.TYPE, String.class}, Void.TYPE)) {
            ShPerfC.perf(new Object[]{activity, globalConfig, musicInfo,
                            Integer.valueOf(target), Integer.valueOf(indexNumber), trimVideoParams, Long.valueOf(videoDuration),
                            (byte) (useFullMusic ? 1 : 0), postType}, null, perfEntry, true, 98,
                    new Class[]{Activity.class, SSZMediaGlobalConfig.class, MusicInfo.class,
                            Integer.TYPE, Integer.TYPE, TrimVideoParams.class, Long.TYPE,
                            Boolean.TYPE, String.class}, Void.TYPE);
            return;
        }
        Intent intent = new Intent(activity, SSZMusicChooseActivity.class);
        intent.putExtra("globalConfig", globalConfig);
        intent.putExtra("musicInfo", (Parcelable) musicInfo);
        intent.putExtra("target", target);
        intent.putExtra("indexNumber", indexNumber);
        intent.putExtra("trimVideoParams", (Serializable) trimVideoParams);
        intent.putExtra("videoDuration", videoDuration);
        intent.putExtra("useFullMusic", useFullMusic);
        intent.putExtra("postType", postType);
        activity.startActivityForResult(intent, 111);
    }

    /**
     * Starts the page without a result. Extras not passed here take onCreate's defaults: index 1,
     * video length -1, useFullMusic false and no trim params.
     */
    public static void startFromFragment(Fragment fragment, SSZMediaGlobalConfig globalConfig, MusicInfo musicInfo, int target, String postType) {
        if (ShPerfA.perf(new Object[]{fragment, globalConfig, musicInfo, Integer.valueOf(target), postType}, null, perfEntry, true,
                99,
                new Class[]{Fragment.class, SSZMediaGlobalConfig.class, MusicInfo.class, Integer.TYPE,
                        String.class}, Void.TYPE).on) {
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), SSZMusicChooseActivity.class);
        intent.putExtra("globalConfig", globalConfig);
        intent.putExtra("musicInfo", (Parcelable) musicInfo);
        intent.putExtra("target", target);
        intent.putExtra("postType", postType);
        fragment.startActivity(intent);
    }

    @Override
    public String getPageTag() {
        return "music_library_page";
    }

    @Override
    public String getJobId() {
        if (ShPerfC.checkNotNull(perfEntry) &&
                ShPerfC.on(new Object[0], this, perfEntry, false, 44, new Class[0],
                        String.class)) {
            return (String) ShPerfC.perf(new Object[0], this, perfEntry, false, 44, new Class[0],
                    String.class);
        }
        // Empty string when no config was passed.
        return this.globalConfig != null ? this.globalConfig.getJobId() : "";
    }

    @Override
    public boolean needUploadPageView() {
        // This page sends its own page view reports from onCreate.
        return false;
    }

    /**
     * False without a config. Otherwise true for job ids that DeviceUtils reports as edit or
     * result-mode jobs.
     */
    public final boolean isEditJob() {
        AFz2aModel aFz2aModel = ShPerfA.perf(new Object[0], this, perfEntry, false, 63, new Class[0], Boolean.TYPE);
        if (aFz2aModel.on) {
            return ((Boolean) aFz2aModel.result).booleanValue();
        }
        SSZMediaGlobalConfig config = this.globalConfig;
        if (config == null) {
            return false;
        }
        String jobId = config.getJobId();
        return DeviceUtils.INSTANCE.isEditJob(jobId) || DeviceUtils.isResultModeJob(jobId);
    }

    /**
     * Sets RESULT_OK (-1) with the music under "music_info" and trimFlag under "music_trim". The
     * caller still has to finish the page.
     */
    public final void setResultMusic(MusicInfo musicInfo) {
        if (perfEntry != null && ((Boolean) ShPerfB.perf(new Object[]{musicInfo},
                this, perfEntry, false, 88, new Class[]{MusicInfo.class},
                Void.TYPE)[0]).booleanValue()) {
            return;
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("music_info", musicInfo);
        bundle.putBoolean("music_trim", this.trimFlag);
        intent.putExtras(bundle);
        setResult(-1, intent);
    }

    @Override
    public void finish() {
        if (ShPerfC.checkNotNull(perfEntry) &&
                ShPerfC.on(new Object[0], this, perfEntry, false, 41, new Class[0],
                        Void.TYPE)) {
            ShPerfC.perf(new Object[0], this, perfEntry, false, 41, new Class[0],
                    Void.TYPE);
            return;
        }
        // Closes with no enter animation (0) for the revealed screen and the media_sdk_close_exit
        // animation for this one.
        super.finish();
        overridePendingTransition(0, R.anim.media_sdk_close_exit);
    }

}
