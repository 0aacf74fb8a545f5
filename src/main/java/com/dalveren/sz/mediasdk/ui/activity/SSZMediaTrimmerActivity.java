/*
 * Runs the video trim page. onCreate reads the launch extras, which hold either trim params or an
 * entrance bean the params are derived from. It wires a business video player and its controller
 * components into the trim view. When the bottom-bar entity carries music, it clones or builds
 * audio trim params. The trim view reports the video position through TrimmerActivityListener,
 * which moves the music selection start by the music's play offset. fromSource decides which
 * top-bar buttons show, whether back opens a discard dialog and which analytics fire. finish stops
 * the job for stitch sessions unless a successful launched page cleared shouldStopJob first.
 */
package com.dalveren.sz.mediasdk.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Keep;

import com.alibaba.fastjson.serializer.h0;
import com.google.android.play.core.splitinstall.l0;
import com.google.gson.JsonObject;
import com.dalveren.br.R;
import com.dalveren.sz.mediasdk.SSZMediaJob;
import com.dalveren.sz.mediasdk.SSZMediaManager;
import com.dalveren.sz.mediasdk.SSZMediaSdkHelper;
import com.dalveren.sz.mediasdk.bgm.trim.TrimAudioParams;
import com.dalveren.sz.mediasdk.config.SSZMediaGlobalConfig;
import com.dalveren.sz.mediasdk.config.SSZMediaStitchConfig;
import com.dalveren.sz.mediasdk.data.AdaptRegion;
import com.dalveren.sz.mediasdk.data.MusicInfo;
import com.dalveren.sz.mediasdk.data.SSZTrimEntranceBean;
import com.dalveren.sz.mediasdk.data.SSZTrimmerEntity;
import com.dalveren.sz.mediasdk.event.MediaActivityFinishEvent;
import com.dalveren.sz.mediasdk.external.ExternalAnalytics;
import com.dalveren.sz.mediasdk.external.SSZMediaTrackEventEntity;
import com.dalveren.sz.mediasdk.mediautils.utils.FileUtils2;
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2;
import com.dalveren.sz.mediasdk.mediautils.utils.notch.NotchManager;
import com.dalveren.sz.mediasdk.mediautils.utils.notch.core.NotchListener;
import com.dalveren.sz.mediasdk.mediautils.utils.notch.core.NotchProperty;
import com.dalveren.sz.mediasdk.mediautils.utils.notch.helper.NotchHelper;
import com.dalveren.sz.mediasdk.mediautils.utils.view.ViewUtils;
import com.dalveren.sz.mediasdk.trim.MediaTrimTopView;
import com.dalveren.sz.mediasdk.trim.SSZMediaTrimView;
import com.dalveren.sz.mediasdk.trim.TrimPlayerBusinessListener;
import com.dalveren.sz.mediasdk.trim.TrimPlayerControlListener;
import com.dalveren.sz.mediasdk.trim.TrimPlayerEventListener;
import com.dalveren.sz.mediasdk.trim.data.TrimVideoParams;
import com.dalveren.sz.mediasdk.trim.trimframeview.MediaTrimFrameView;
import com.dalveren.sz.mediasdk.trim.utils.TrimUtils;
import com.dalveren.sz.mediasdk.trim.view.SnapshotComponent;
import com.dalveren.sz.mediasdk.ui.view.bottombar.MediaEditBottomBarEntity;
import com.dalveren.sz.mediasdk.ui.view.trimmer.TrimmerCallbackRegistry;
import com.dalveren.sz.mediasdk.util.JobUtils;
import com.dalveren.sz.mediasdk.util.MediaStickerUtils;
import com.dalveren.sz.mediasdk.util.track.BiTrackHolder;
import com.dalveren.sz.mediasdk.util.track.EditPageImpressionEvent;
import com.dalveren.sz.mediasdk.util.track.ExportTrackReporter;
import com.dalveren.sz.mediasdk.util.track.TrackReporter;
import com.dalveren.sz.mediasdk.util.track.TrackTrimPageViewEvent;
import com.dalveren.sz.mediasdk.util.track.TrackUtils;
import com.dalveren.sz.mediauicomponent.dialog.CommonDialog;
import com.dalveren.sz.mediauicomponent.dialog.ConfirmDialog;
import com.dalveren.sz.picuploadsdk.PlayerIntentsKt;
import com.dalveren.sz.player.business.PlayerRenderMode;
import com.dalveren.sz.player.component.PlayerComponent;
import com.dalveren.sz.player.component.PlayerControlEvent;
import com.dalveren.sz.player.controller.ControllerView;
import com.dalveren.sz.sszplayer.SSZBusinessVideoPlayer;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SSZMediaTrimmerActivity extends BaseActivity implements NotchListener {
    /**
     * Audio trim state for the attached music. onCreate either clones the music's saved params or
     * builds new ones, and the field stays null when there is no music or the clone fails. It is
     * also stored in the bottom-bar entity's trimmer entity.
     */
    public TrimAudioParams trimAudioParams;
    public static final int defaultIndex = 0;
    /**
     * Read from the "key_reseek" extra; when true, confirming the discard dialog sets result code
     * 101 before finishing.
     */
    public boolean keyReseek;
    public SSZMediaTrimView trimView;
    public MediaEditBottomBarEntity bottomBarEntity;
    /**
     * Launch source from the "from_source" extra. Sources 0 and 2 show the done button and go
     * fullscreen. Sources 0, 2 and 4 route back through the discard dialog. Source 2 is the
     * template flow, and source 1 is reported as "media_library".
     */
    public int fromSource;
    /**
     * Passed to the page-view event as a number and to the impression event as a string.
     */
    public int trackFromSource = defaultIndex;
    public String templateId;
    public ExternalAnalytics analytics;
    /**
     * Starts at 1 and is reported as "num_media" by reportEditWithTrim.
     */
    public int numMedia = 1;
    public TrimVideoParams trimVideoParams;
    /**
     * Set by onActivityResult for any request; once true, reportEditWithTrim reports its
     * from_source as "media_edit_back".
     */
    public boolean resultReceived;
    /**
     * Assigned only when trim params are bound in onCreate; onResume checks that this file still
     * exists before resuming playback.
     */
    public String videoPath = null;
    /**
     * These interaction flags feed the "action_type" objects of the edit and template reports, and
     * are reset after any request-105 result.
     */
    public boolean stoppedVideo;
    public boolean playedVideo;
    public boolean movedSlider;
    public boolean adjustedTrimmer;
    public boolean movedFocusFrame;

    public MusicInfo musicInfo;
    public Parcelable source;
    /**
     * Cleared by the result launcher after an OK result with data, so the following finish leaves
     * the stitch job running.
     */
    public boolean shouldStopJob = true;
    public ActivityResultLauncher<Intent> activityResultLauncher;
    /**
     * Starts empty but is replaced by the "jobid" extra, which Bundle.getString returns as null
     * when the key is absent.
     */
    public String jobId = "";
    /**
     * Entrance bean from the "trim_entrance" extra; trim params are built from it only when no
     * "trim" params were passed.
     */
    public SSZTrimEntranceBean entrance;

    /**
     * Keeps the music selection in step with the trimmed video position.
     */
    public final SSZMediaTrimView.TrimViewAction trimViewListener = new TrimmerActivityListener(this);

    /** The page's side of the trim view: the video's position moves the music selection. */
    public static final class TrimmerActivityListener implements SSZMediaTrimView.TrimViewAction {
        public final SSZMediaTrimmerActivity activity;

        public TrimmerActivityListener(SSZMediaTrimmerActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onVideoChange(int videoCurrentTime) {
            // Both fields are read from the activity on every call, so music params assigned after
            // this listener is created are still used.
            MusicInfo musicInfo = activity.musicInfo;
            TrimAudioParams trimAudioParams = activity.trimAudioParams;
            try {
                if (musicInfo != null) {
                    if (trimAudioParams != null) {
                        // The music selection start follows the video position minus the music's
                        // play offset. For example, video at 5000 ms with offset 2000 gives 3000,
                        // and video at 1000 ms gives -1000, clamped to 0. Nothing happens while
                        // either the music info or the audio params is null.
                        long musicLocalSelectionStartTime = videoCurrentTime - trimAudioParams.getMusicPlayTimeOffsetVideo();
                        if (musicLocalSelectionStartTime <= 0) {
                            musicLocalSelectionStartTime = 0;
                        }
                        trimAudioParams.setSelectionStartByTrimmerOffsetTime(musicLocalSelectionStartTime);
                    }
                }
            } catch (Exception e) {
                // Any exception raised while updating the params is caught here, so it does not
                // propagate back into the trim view's callback.
                androidx.concurrent.futures.a.d(e, new StringBuilder("onVideoChange():"), "SSZMediaTrimmerActivity");
            }
        }
    }

    /**
     * Reports whether the chosen left and right times differ from a baseline. With a bottom-bar
     * entity, the baseline is its saved trim params, or else zero and the entity duration. Without
     * an entity, it is the activity's own trim params. Example: entity duration 10000 with no
     * saved params, chosen 0..10000 gives false and 0..8000 gives true. The result is false when
     * checkTrim is false or no baseline exists; the passed params must be non-null whenever a
     * baseline exists.
     */
    public static boolean hasTrimChanged(SSZMediaTrimmerActivity activity, boolean checkTrim, TrimVideoParams trimVideoParams) {
        boolean checkHasTrim = false;

        if (checkTrim && activity.bottomBarEntity != null) {
            if (activity.bottomBarEntity.getTrimmerEntity() == null || activity.bottomBarEntity.getTrimmerEntity().getTrimVideoParams() == null) {
                boolean leftChanged = trimVideoParams.getChooseLeftTime() != 0;
                boolean rightChanged = trimVideoParams.getChooseRightTime() != activity.bottomBarEntity.getDuration();
                checkHasTrim = leftChanged || rightChanged;
            } else {
                TrimVideoParams trimVideoParamsDefault = activity.bottomBarEntity.getTrimmerEntity().getTrimVideoParams();
                boolean leftChanged = trimVideoParams.getChooseLeftTime() != trimVideoParamsDefault.getChooseLeftTime();
                boolean rightChanged = trimVideoParams.getChooseRightTime() != trimVideoParamsDefault.getChooseRightTime();
                checkHasTrim = leftChanged || rightChanged;
            }
        } else if (checkTrim && activity.trimVideoParams != null) {
            boolean leftChanged = trimVideoParams.getChooseLeftTime() != activity.trimVideoParams.getChooseLeftTime();
            boolean rightChanged = trimVideoParams.getChooseRightTime() != activity.trimVideoParams.getChooseRightTime();
            checkHasTrim = leftChanged || rightChanged;
        }
        androidx.appcompat.d.f("checkHasTrim = ", checkHasTrim, "SSZMediaTrimmerActivity");
        return checkHasTrim;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger2.logDebug("SSZMediaTrimmerActivity", " onCreate");
        TrimmerCallbackRegistry registry = TrimmerCallbackRegistry.getInstance();
        // fromSource still holds its default 0 here because it is read from the extras further
        // down, so the source key is read from the extras directly. A page opened with an entrance
        // and no trim params takes the entrance's source.
        Bundle prepareExtras = getIntent() != null ? getIntent().getExtras() : null;
        Integer sourceKey = fromSource;
        if (prepareExtras != null) {
            SSZTrimEntranceBean prepareEntrance = (SSZTrimEntranceBean) prepareExtras.getSerializable("trim_entrance");
            // Example: extras with an entrance whose fromSource is 4 and no "trim" entry give key
            // 4. Otherwise the "from_source" int is used, defaulting to 0.
            sourceKey = prepareExtras.getSerializable("trim") == null && prepareEntrance != null ? prepareEntrance.fromSource : prepareExtras.getInt("from_source", 0);
        }
        // Callbacks registered for this source get onPrepare before the layout is inflated. A key
        // mapped to a null list is skipped.
        if (registry.callbacks.containsKey(sourceKey)) {
            List<TrimmerCallbackRegistry.Callback> callbacks = registry.callbacks.get(sourceKey);
            if (callbacks != null) {
                for (TrimmerCallbackRegistry.Callback callback : callbacks) {
                    callback.onPrepare();
                }
            }
        }
        setContentView(R.layout.media_sdk_activity_trimmer);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.media_sdk_black));
        this.trimView = findViewById(R.id.media_trim_view);
        trimView.setMediaTrimViewAction(trimViewListener);
        Bundle intentExtras = getIntent() != null ? getIntent().getExtras() : null;
        if (intentExtras != null) {
            intentExtras.getString("jobid", "");
        }

        // set up the video player of the trim view
        SSZMediaTrimView mediaTrimView = trimView;
        // The player tag from the intent is the business id. Registering the player as a lifecycle
        // observer ties it to this activity's lifecycle.
        String businessId = PlayerIntentsKt.getPlayerTag(getIntent());
        SSZBusinessVideoPlayer player = mediaTrimView.player = new SSZBusinessVideoPlayer(this, businessId);
        getLifecycle().addObserver(player);
        Context context = mediaTrimView.getContext();
        FrameLayout videoContainer = (FrameLayout) mediaTrimView.findViewById(R.id.video_container);
        mediaTrimView.player.setRenderMode(PlayerRenderMode.DEFAULT);
        mediaTrimView.player.setContainer(videoContainer);
        SSZBusinessVideoPlayer videoPlayer = mediaTrimView.player;
        // The player neither autostarts nor loops. The video track starts at full volume and may
        // be muted later in onCreate for stitch sessions.
        videoPlayer.autoPlay = false;
        videoPlayer.setLooping(false);
        mediaTrimView.player.setVolume("TRACK_VIDEO", 1.0F);
        // An existing controller is reused. The snapshot, cover and control-event components are
        // then added to it in that order before it is attached to the player.
        if (mediaTrimView.playerController == null) {
            mediaTrimView.playerController = new ControllerView(context);
        }
        SnapshotComponent snapshotComponent = mediaTrimView.snapshotController = new SnapshotComponent("SSZMediaTrimView");
        mediaTrimView.playerController.addComponent(snapshotComponent);
        PlayerComponent playerComponent = mediaTrimView.coverComponent = new PlayerComponent(context);
        mediaTrimView.playerController.addComponent(playerComponent);
        (mediaTrimView.playerComponent = new PlayerControlEvent(context))
                .setControlEventListener(new TrimPlayerControlListener(mediaTrimView));
        mediaTrimView.playerController.addComponent(mediaTrimView.playerComponent);
        mediaTrimView.player.setController(mediaTrimView.playerController);
        SSZBusinessVideoPlayer listenedPlayer = mediaTrimView.player;
        // Player events and business callbacks are routed back into the trim view through these
        // listener objects.
        listenedPlayer.eventListener = new TrimPlayerEventListener(mediaTrimView);
        listenedPlayer.businessListener = new TrimPlayerBusinessListener(mediaTrimView);
        ViewUtils.setVisible(trimView.getThumbView(), false);

        analytics = BiTrackHolder.getTracker();
        NotchHelper.adaptEnabled = true;
        // This activity is passed as the notch listener, so the adapted region arrives in
        // onNotchAdapted.
        NotchManager.Holder.INSTANCE.adapt(this, this);
        trimView.setOnMediaTrimViewListener(new MediaTrimViewListener(this));

        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            trimVideoParams = (TrimVideoParams) bundle.getSerializable("trim");
            // The trimmer launcher opens the page with the picked video as its entrance instead.
            entrance = (SSZTrimEntranceBean) bundle.getSerializable("trim_entrance");
            if (trimVideoParams == null && entrance != null) {
                trimVideoParams = TrimUtils.fromEntrance(entrance);
                // Copying the entrance values into the bundle lets the reads below treat both
                // launch styles the same way.
                bundle.putInt("from_source", entrance.fromSource);
                bundle.putInt("track_from_source", entrance.trackFromSource);
                bundle.putString("jobid", entrance.jobId);
            }
            Logger2.logDebug("SSZMediaTrimmerActivity", " trim video params is null ? = " + (trimVideoParams == null));

            fromSource = bundle.getInt("from_source", 0);
            trackFromSource = bundle.getInt("track_from_source");
            templateId = bundle.getString("template_id");
            keyReseek = bundle.getBoolean("key_reseek");
            androidx.appcompat.view.menu.c.l(new StringBuilder("resource from "), fromSource, "SSZMediaTrimmerActivity");

            // Sources 0 and 2 show the done button and hide next. The title is shown only when the
            // params carry a non-empty one.
            if (fromSource == 0 || fromSource == 2) {
                MediaTrimTopView topView = trimView.getMediaTrimTopView();
                if (topView != null) {
                    topView.getIvDone().setVisibility(View.VISIBLE);
                    if (trimVideoParams != null && !TextUtils.isEmpty(trimVideoParams.getTitle())) {
                        topView.getTvTitle().setText(trimVideoParams.getTitle());
                        topView.getTvTitle().setVisibility(View.VISIBLE);
                    }
                    topView.getTvNext().setVisibility(View.GONE);
                }
            }
            jobId = bundle.getString("jobid");

            if (bundle.containsKey("source")) {
                source = bundle.getParcelable("source");
                // Only a MediaEditBottomBarEntity source sets the entity and music; any other
                // parcelable is kept in source and otherwise ignored.
                if (source instanceof MediaEditBottomBarEntity) {
                    bottomBarEntity = (MediaEditBottomBarEntity) source;
                    musicInfo = bottomBarEntity.getMusicInfo();

                    if (musicInfo != null) {
                        // The duration is updated only when the music file exists locally.
                        if (musicInfo.isMusicFileExists()) {
                            musicInfo.durationMs = (int) l0.k(musicInfo.musicPath);
                        }
                        // reuse the saved trimAudioParams or build default ones
                        if (musicInfo.trimAudioParams != null) {
                            try {
                                // The page works on a clone rather than the saved instance. A play
                                // offset of -1 means unset and is replaced by the video's chosen
                                // left time, or 0 without trim params. Example: left time 3000
                                // gives offset 3000. If cloning fails, trimAudioParams stays null.
                                trimAudioParams = (TrimAudioParams) musicInfo.trimAudioParams.clone();
                                if (trimAudioParams.getMusicPlayTimeOffsetVideo() == -1) {
                                    trimAudioParams.setMusicPlayTimeOffsetVideo(trimVideoParams != null ? trimVideoParams.getChooseLeftTime() : 0);
                                }
                            } catch (CloneNotSupportedException e) {
                                Logger2.logDebug("SSZMediaTrimmerActivity", "initData(): clone music trimAudioParams  CloneNotSupportedException " + e.getMessage());
                            }
                        } else {
                            // Local music is identified by its file name; other music is
                            // identified by its music id.
                            String musicUniqueId = musicInfo.isLocalMusic ? FileUtils2.getFileName(musicInfo.musicPath) : musicInfo.musicId;
                            long lMusicDurationMs = l0.k(musicInfo.musicPath);
                            TrimAudioParams.Builder builder = new TrimAudioParams.Builder();
                            builder.musicPath = musicInfo.musicPath;
                            builder.musicId = musicInfo.musicId;
                            builder.musicUniqueId = musicUniqueId;
                            builder.enableTrim = true;
                            int minDuration = 0;
                            // The minimum duration comes from the job's camera config and stays 0
                            // when no job exists for jobId.
                            SSZMediaJob job = SSZMediaManager.getInstance().getJob(jobId);
                            if (job != null) {
                                minDuration = job.getGlobalConfig().getCameraConfig().getMinDuration();
                                androidx.core.graphics.e.e("trim min duration = ", minDuration, "SSZMediaTrimmerActivity");
                            }
                            builder.minDuration = minDuration;
                            builder.trimStartTime = 0L;
                            builder.musicDuration = lMusicDurationMs;
                            builder.selectionStart = 0L;
                            builder.localSelectionStart = 0L;
                            builder.enableLoop = true;
                            // New params start with the unset offset -1, which is replaced below
                            // by the chosen left time when trim params exist.
                            builder.musicPlayTimeOffsetVideo = -1L;
                            builder.originalDuration = l0.k(musicInfo.musicPath);
                            TrimAudioParams trimAudioParams = new TrimAudioParams(builder);
                            Logger2.logDebug("SSZMediaTrimmerActivity", "trimAudioParams:" + trimAudioParams.toString());

                            this.trimAudioParams = trimAudioParams;
                            if (trimVideoParams != null) {
                                trimAudioParams.setMusicPlayTimeOffsetVideo(trimVideoParams.getChooseLeftTime());
                            }
                        }
                    }

                    // For the template source, entering template edit is reported with the
                    // entity's position.
                    if (2 == fromSource) {
                        analytics.enterTemplateEdit(jobId, templateId, ((MediaEditBottomBarEntity) source).getPosition());
                    }
                    trimView.setEntity(bottomBarEntity);
                }
            }
            // Params are bound only when at least one media job exists. Without one, the page
            // finishes further down.
            if (trimVideoParams != null && SSZMediaManager.getInstance().getMediaJobCount() > 0) {
                videoPath = trimVideoParams.getVideoPath();
                // Params are normalized before binding, and a non-empty template id turns on
                // repeat mode.
                TrimUtils.normalizeParams(trimVideoParams);
                trimView.setRepeatMode(!TextUtils.isEmpty(templateId));
                trimView.bindTrimParams(trimVideoParams, MediaStickerUtils.getStickerOffset(bottomBarEntity));
                String from = fromSource == 1 ? "media_library" : "media_edit";
                // The reported duration is the range width; for example, a range of 2000..12000
                // gives 10000.
                int duration = (int) (trimVideoParams.getRightRange() - trimVideoParams.getLeftRange());
                analytics.trackTrimChange(jobId, duration, from, true, getPositionIndex());
            }
            // A non-empty stitch id starts the job here. finish stops it again unless
            // shouldStopJob was cleared.
            if (trimVideoParams != null && !TextUtils.isEmpty(trimVideoParams.getStitchId())) {
                SSZMediaSdkHelper.getInstance().startJob(jobId);
                ExportTrackReporter.InstanceHolder.INSTANCE.reportStitch(jobId, "stitch");
            }
        } else {
            Logger2.logDebug("SSZMediaTrimmerActivity", "bundle = null; trimActivity finish");
            // finish() does not return from onCreate, so the steps below still run with the fields
            // at their defaults.
            finish();
        }

        SSZBusinessVideoPlayer trimPlayer = trimView.getPlayer();
        MediaStickerUtils.configurePlayer(trimPlayer, bottomBarEntity);
        SSZMediaJob currentJob = SSZMediaManager.getInstance().getJob(jobId);
        SSZMediaGlobalConfig globalConfig = (currentJob != null) ? currentJob.getGlobalConfig() : null;
        // For stitch sessions whose config bans original sound, the video track is muted.
        if (globalConfig != null && trimPlayer != null) {
            if (trimVideoParams != null && !TextUtils.isEmpty(trimVideoParams.getStitchId())) {
                SSZMediaStitchConfig stitchConfig = globalConfig.getStitchConfig();
                if (stitchConfig != null && stitchConfig.needToBanOriginalSound()) {
                    trimPlayer.setVolume("TRACK_VIDEO", 0.0F);
                    Logger2.logDebug("SSZMediaTrimmerActivity", "need to ban stitch original sound");
                }
            }
        }
        Logger2.logDebug("SSZMediaTrimmerActivity", "initAudioPlayer");

        reportTopViewActions();
        // Only sources 0 and 2 make the window fullscreen, matching the top-bar layout chosen
        // above.
        if (fromSource == 0 || fromSource == 2) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
            );
        }
        // This check runs whether or not a bundle was present, so a page with no media jobs always
        // finishes.
        if (SSZMediaManager.getInstance().getMediaJobCount() <= 0) {
            Logger2.logDebug("SSZMediaTrimmerActivity", "MediaJobCount <= 0 finish");
            finish();
        }

        TrackReporter reporter = TrackReporter.instance;
        // The page-view and impression events each build the same page id from the job id and
        // screen name.
        int jobIndex = JobUtils.getSourceType(jobId);
        String currentSessionId = TrackUtils.buildPageId(jobId, getScreenName());
        String stitchId = trimVideoParams != null ? trimVideoParams.getStitchId() : null;
        new TrackTrimPageViewEvent(reporter, jobIndex, currentSessionId, jobId, trackFromSource, stitchId).send();
        int impressionJobIndex = JobUtils.getSourceType(jobId);
        String trackSource = String.valueOf(trackFromSource);
        String impressionSessionId = TrackUtils.buildPageId(jobId, getScreenName());
        new EditPageImpressionEvent(reporter, impressionJobIndex, trackSource, "trimmer_edit_page", impressionSessionId, jobId, "").report();

        if (bottomBarEntity != null) {
            // The entity's trimmer entity is reused or created, and gets the current audio params
            // even when they are null.
            SSZTrimmerEntity sszTrimmerEntity = bottomBarEntity.getTrimmerEntity() != null ? bottomBarEntity.getTrimmerEntity() : new SSZTrimmerEntity();
            sszTrimmerEntity.setTrimAudioParams(trimAudioParams);
            bottomBarEntity.setTrimmerEntity(sszTrimmerEntity);
        }

        // Registering in onCreate is required because Activity Result launchers must be registered
        // before the activity is started. An OK result with data clears shouldStopJob and then
        // finishes the page.
        activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult activityResult) {
                if (activityResult.getData() != null && activityResult.getResultCode() == RESULT_OK) {
                    SSZMediaTrimmerActivity.this.shouldStopJob = false;
                    SSZMediaTrimmerActivity.this.finish();
                }
            }
        });
    }

    @Override
    public final void onNotchAdapted(NotchProperty notchProperty) {
        // The adapted region's top margin is applied to the trim view's top bar, whose layout
        // params must be LinearLayout params for the cast to hold.
        AdaptRegion region = androidx.appcompat.resources.a.b(this, notchProperty);
        SSZMediaTrimView mediaTrimView = trimView;
        int marginTop = region.getMarginTop();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mediaTrimView.topView.getLayoutParams();
        layoutParams.topMargin = marginTop;
        mediaTrimView.topView.setLayoutParams(layoutParams);
    }

    /**
     * Reports each top-bar button that is visible. The close button counts as "close" for source 0
     * and as "back" for other sources. This runs in onCreate and again after a cancelled
     * request-105 result.
     */
    public final void reportTopViewActions() {
        MediaTrimTopView topView = trimView.getMediaTrimTopView();
        if (topView == null) {
            return;
        }
        if (topView.getIvClose().getVisibility() == View.VISIBLE) {
            if (fromSource == 0) {
                analytics.trackCloseTrim(jobId, getPositionIndex());
            } else {
                analytics.trackBackTrim(jobId, getPositionIndex());
            }
        }
        if (topView.getIvDone().getVisibility() == View.VISIBLE) {
            analytics.trackDoneClick(jobId, getPositionIndex());
        }
        if (topView.getTvNext().getVisibility() == View.VISIBLE) {
            analytics.trackNextClick(jobId, getPositionIndex());
        }
    }

    /**
     * Called from isBackKeyConsumed, and reports leaving the trimmer page with the media type
     * "video".
     */
    public final void reportPageExit() {
        String currentSessionId = TrackUtils.buildPageId(jobId, getScreenName());

        TrackReporter.instance.reportImpressionEditPageLeave(
                JobUtils.getSourceName(jobId),
                "trimmer_edit_page",
                currentSessionId,
                jobId,
                "",
                "video"
        );
    }

    /**
     * Reports only for source 2. The location is the 1-based position index minus 1, which is the
     * entity's own position; for example, entity position 2 gives index 3 and location 2.
     */
    public final void reportTemplateAction() {
        if (fromSource == 2) {
            JsonObject parameter = new JsonObject();
            parameter.addProperty("stopped_video", stoppedVideo);
            parameter.addProperty("played_video", playedVideo);
            parameter.addProperty("moved_slider", movedSlider);
            parameter.addProperty("moved_focus_frame", movedFocusFrame);

            int location = getPositionIndex() - 1;
            JsonObject params = new JsonObject();
            analytics.addCommonParams(params, jobId);
            params.add("action_type", parameter);
            params.addProperty("template_id", templateId);
            params.addProperty("location", location);
            SSZMediaTrackEventEntity entity = new SSZMediaTrackEventEntity();
            entity.setPage_type("media_template_trim");
            entity.setOperation("action_edit_template_media");
            BiTrackHolder.report(params, entity);
        }
    }

    /**
     * The from_source label is "media_library" for source 1 and "media_edit" otherwise. After any
     * activity result it becomes "media_edit_back".
     */
    public final void reportEditWithTrim() {
        JsonObject parameter = new JsonObject();
        parameter.addProperty("stopped_video", stoppedVideo);
        parameter.addProperty("played_video", playedVideo);
        parameter.addProperty("adjusted_trimmer", adjustedTrimmer);
        parameter.addProperty("moved_focus_frame", movedFocusFrame);
        parameter.addProperty("moved_slider", movedSlider);
        String fromSource = this.fromSource == 1 ? "media_library" : "media_edit";
        if (resultReceived) {
            fromSource = "media_edit_back";
        }
        int indexNumber = getPositionIndex();
        JsonObject params = new JsonObject();
        analytics.addCommonParams(params, jobId);
        params.addProperty("num_media", numMedia);
        params.add("action_type", parameter);
        params.addProperty("index_number", indexNumber);
        params.addProperty("from_source", fromSource);
        analytics.reportEvent(jobId, "media_edit_with_trim_action_edit_media", params);
    }

    /**
     * A 1-based position: the entity position plus one, or 1 when there is no bottom-bar entity.
     */
    public final int getPositionIndex() {
        return bottomBarEntity != null ? 1 + bottomBarEntity.getPosition() : 1;
    }

    /**
     * Uses the trim view's chosen time first. If that is not positive and a right time is set, it
     * falls back to right minus left, then clamps at 0. Example: chosen time 0 with left 1000 and
     * right 6000 gives 5000.
     */
    public final int getVideoDuration() {
        int duration = (int) trimView.getChooseTime();
        if (duration <= 0 && trimVideoParams.getChooseRightTime() > 0) {
            duration = (int) (trimVideoParams.getChooseRightTime() - trimVideoParams.getChooseLeftTime());
        }
        if (duration <= 0) {
            duration = 0;
        }
        Logger2.logDebug("SSZMediaTrimmerActivity",
                "current video left time = " + trimVideoParams.getChooseLeftTime() + " | right time = " + trimVideoParams.getChooseRightTime() + " | duration = " + duration);
        return duration;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Keep
    public void OnMediaActivityFinishMsg(MediaActivityFinishEvent event) {
        if (event != null) {
            // Finishes when the event names this job or asks to finish all pages; an event with an
            // empty job id matches only through finishAll.
            if ((!TextUtils.isEmpty(event.jobId) && event.jobId.equals(jobId)) || event.finishAll) {
                Logger2.logDebug("SSZMediaTrimmerActivity", "MediaActivity finish lead to trimActivity finish");
                finish();
            }
        }
    }

    @Override
    public final void finish() {
        Logger2.logInfo("SSZMediaTrimmerActivity", " finish trim page");
        SSZMediaJob job = SSZMediaManager.getInstance().getJob(jobId);
        SSZMediaGlobalConfig mediaConfig = (job != null) ? job.getGlobalConfig() : null;
        // The job is stopped only on the first finish call while the page is not already
        // finishing, for a stitch session whose job config exists and whose shouldStopJob is still
        // set.
        if (!isFinishing() && trimVideoParams != null && trimVideoParams.getStitchId() != null) {
            if (mediaConfig != null && shouldStopJob) {
                SSZMediaSdkHelper.getInstance().stopJob(mediaConfig.getJobId());
            }
        }
        super.finish();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Sources 0, 2 and 4 consume back and show the discard dialog; template source 2
            // reports a 0-based location. Other sources report their edit actions and pass the key
            // to the superclass.
            if (fromSource == 0 || fromSource == 2 || fromSource == 4) {
                analytics.trackBackPress(jobId, getPositionIndex());
                showDiscardDialog();
                if (fromSource == 2) {
                    analytics.trackTemplateBackDiscard(jobId, getVideoDuration(), getPositionIndex() - 1);
                } else {
                    analytics.trackBackDiscard(jobId, getVideoDuration(), getPositionIndex());
                }
                return true;
            } else {
                reportEditWithTrim();
                reportTemplateAction();
                analytics.trackBackExit(jobId, getPositionIndex());
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void showDiscardDialog() {
        new ConfirmDialog().show(this, new CommonDialog.ActionCallback() {
            @Override
            public void onPositive(Dialog dialog) {
                Logger2.logDebug("SSZMediaTrimmerActivity", "Close page:Confirm to discard changes");
                // The 101 result is set before finish so that it is delivered to the caller.
                if (keyReseek) {
                    setResult(101);
                }
                // The page id is built before finish, and the reports below still run after finish
                // has been called.
                String currentSessionId = TrackUtils.buildPageId(jobId, getScreenName());
                finish();
                // The template source marks the template state false and reports template actions;
                // other sources report edit-with-trim actions.
                if (fromSource == 2) {
                    analytics.updateTemplateState(jobId, templateId, false);
                    reportTemplateAction();
                } else {
                    reportEditWithTrim();
                }
                // The trim-done report uses a 0-based location for the template source and the
                // 1-based index otherwise.
                TrackReporter.instance.reportTrimDone(
                        JobUtils.getJobType(jobId),
                        currentSessionId,
                        jobId,
                        getVideoDuration(),
                        fromSource == 2 ? (getPositionIndex() - 1) : getPositionIndex(),
                        fromSource
                );
                // This is skipped for source 4. For every other source, bottomBarEntity is
                // dereferenced here when it exists.
                if (fromSource != 4 && bottomBarEntity != null) {
                    h0.M(
                            analytics,
                            jobId,
                            bottomBarEntity,
                            "video_trim_cancel",
                            bottomBarEntity.getPosition() + 1,
                            trimAudioParams,
                            trimView.getTrimVideoEditParam(),
                            bottomBarEntity.getMusicTrimmed()
                    );
                }
            }

            @Override
            public void onNegative(Dialog dialog) {
                Logger2.logDebug("SSZMediaTrimmerActivity", "Close page:Cancel to discard changes");
                if (fromSource == 2) {
                    int duration = getVideoDuration();
                    int location = getPositionIndex() - 1;
                    JsonObject params = com.appsflyer.internal.g.b(analytics, jobId);
                    params.addProperty("video_duration", duration);
                    params.addProperty("job_id", jobId);
                    params.addProperty("location", location);
                    SSZMediaTrackEventEntity entity = new SSZMediaTrackEventEntity();
                    entity.setPage_type("media_template_trim");
                    entity.setPage_section("give_up_edit_popup");
                    entity.setOperation("click");
                    entity.setTarget_type("cancel");
                    BiTrackHolder.report(params, entity);
                } else {
                    int duration = getVideoDuration();
                    int indexNumber = getPositionIndex();
                    JsonObject params = new JsonObject();
                    analytics.addCommonParams(params, jobId);
                    params.addProperty("index_number", indexNumber);
                    params.addProperty("video_duration", duration);
                    SSZMediaTrackEventEntity entity = new SSZMediaTrackEventEntity();
                    entity.setPage_type("media_edit_with_trim");
                    entity.setOperation("click");
                    entity.setPage_section("give_up_edit_popup");
                    entity.setTarget_type("cancel");
                    BiTrackHolder.report(params, entity);
                }
            }

            @Override
            public void onDismiss() { }
        });
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result marks resultReceived. Only request 105 is handled: OK forwards the result
        // and finishes, while anything else reports a "media_edit_back" trim change and re-reports
        // the top-bar buttons. The interaction flags reset in both cases.
        this.resultReceived = true;
        if (requestCode == 105) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, data);
                finish();
            } else {
                int duration = (int) (trimVideoParams.getRightRange() - trimVideoParams.getLeftRange());
                analytics.trackTrimChange(jobId, duration, "media_edit_back", false, getPositionIndex());
                reportTopViewActions();
            }
            Logger2.logDebug("SSZMediaTrimmerActivity", "reset report state");
            playedVideo = false;
            stoppedVideo = false;
            movedSlider = false;
            adjustedTrimmer = false;
            movedFocusFrame = false;
        }
        androidx.appcompat.view.menu.c.k("onActivityResult requestCode = ", requestCode, " resultCode = ", resultCode, "SSZMediaTrimmerActivity");
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onPause() {
        Logger2.logDebug("SSZMediaTrimmerActivity", "onPause");
        SSZMediaTrimView mediaTrimView = trimView;
        // Whether the player was playing is saved on the trim view, so onResume resumes only
        // playback that pause interrupted.
        boolean playing = mediaTrimView.wasPlaying = mediaTrimView.player.isPlaying();
        MediaTrimFrameView frameView = mediaTrimView.frameView;
        if (frameView != null && playing) {
            frameView.pausePlay();
        }
        okio.t.j = true;
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        Logger2.logDebug("SSZMediaTrimmerActivity", "onDestroy");
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        Logger2.logDebug("SSZMediaTrimmerActivity", "onResume");
        // Top-bar clicks are enabled again each time the page resumes.
        trimView.getMediaTrimTopView().enableButtonClick();
        // Playback resumes only when the source file still exists; a missing file shows a confirm
        // dialog instead.
        if (videoPath != null) {
            File videoFile = new File(videoPath);
            if (videoFile.exists()) {
                SSZMediaTrimView mediaTrimView = trimView;
                MediaTrimFrameView frameView = mediaTrimView.frameView;
                if (frameView != null && mediaTrimView.wasPlaying) {
                    frameView.resumePlay();
                }
            } else {
                new ConfirmDialog().show(this, new ResumeDialogCallback(this));
            }
        }
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        androidx.appcompat.d.f("onWindowFocusChanged hasFocus = ", hasFocus, "SSZMediaTrimmerActivity");
        // The notch adaptation is refreshed each time the window regains focus.
        if (hasFocus) {
            NotchHelper.adaptEnabled = true;
            NotchManager.Holder.INSTANCE.refresh(this, this);
        }
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public final boolean isBackKeyConsumed() {
        // Reports the page exit and returns false, leaving the back press unconsumed.
        Logger2.logInfo("SSZMediaTrimmerActivity", " onBackKeyPressed  trim page");
        reportPageExit();
        okio.t.j = true;
        return false;
    }

    @Override
    public final void handleFinishState(boolean isFinish) {
        // Releases the frame view whatever the value of isFinish.
        MediaTrimFrameView frameView = trimView.frameView;
        if (frameView != null) {
            frameView.release();
        }
        Logger2.logDebug("SSZMediaTrimmerActivity", "release resource：audioPlayer & videoPlayer & MediaTrimView");
    }

    @Override
    public final boolean isBackHandled() {
        // Always returns false.
        return false;
    }

    @Override
    public final String getJobId() {
        return jobId;
    }
}
