/*
 * Turns player, pusher and network callbacks into tracking events and hands them to EventReporter,
 * either at once or through a per-session cache. A single reporter instance owns one reusable
 * event creator per event kind, so each public method first loads its creator with the call's
 * values and then passes it to one of three dispatch helpers, which build a cache entity and send
 * or cache it. Per-playback state such as times, flags, server IP and connection infos lives on
 * the LiveInfoEntity passed in. Heartbeats run through the entity's SZTrackingLoopManager, which
 * calls back into loopCallback. Session start and reset calls (reportStartPlayEvent, setVideoUrl,
 * resetData) decide which first-frame, connect and server IP data the later events carry.
 */
package com.dalveren.livetechsdk.trackreport;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.view.menu.c;

import com.google.gson.GsonBuilder;
import com.dalveren.MMCPlayerSDKProvider;
import com.dalveren.bitrateadaptive.entity.LiveStreamingVideoQualityLevelEntity;
import com.dalveren.liveplayersdk.render.NodeLagInfo;
import com.dalveren.livetechsdk.trackreport.config.LowFpsNew;
import com.dalveren.livetechsdk.trackreport.config.SZTrackingCacheEntity;
import com.dalveren.livetechsdk.trackreport.config.SZTrackingConfigEntity;
import com.dalveren.livetechsdk.trackreport.creator.AbstractSZTrackingEventCreator;
import com.dalveren.livetechsdk.trackreport.creator.LiveStreamConnEventCreator;
import com.dalveren.livetechsdk.trackreport.creator.SZStreamDynamicQualityEventCreator;
import com.dalveren.livetechsdk.trackreport.creator.SZTrackingLagEventCreator;
import com.dalveren.livetechsdk.trackreport.creator.SZTrackingStreamBundlListExceptionEventCreator;
import com.dalveren.livetechsdk.trackreport.creator.SZTrackingStreamConnSucceedEventCreator;
import com.dalveren.livetechsdk.trackreport.creator.SZTrackingStreamContentDelayEventCreator;
import com.dalveren.livetechsdk.trackreport.creator.SZTrackingStreamExceptionEventCreator;
import com.dalveren.livetechsdk.trackreport.creator.SZTrackingStreamFinalResultEventCreator;
import com.dalveren.livetechsdk.trackreport.creator.SZTrackingStreamFirstFrameEventCreator;
import com.dalveren.livetechsdk.trackreport.creator.SZTrackingStreamGeneralEventCreator;
import com.dalveren.livetechsdk.trackreport.creator.SZTrackingStreamHeartbeatEventCreator;
import com.dalveren.livetechsdk.trackreport.creator.SZTrackingStreamPullFinalResultEventCreator;
import com.dalveren.livetechsdk.trackreport.creator.SZTrackingStreamPushExceptionEventCreator;
import com.dalveren.livetechsdk.trackreport.creator.SZTrackingStreamPushFinalResultEventCreator;
import com.dalveren.livetechsdk.trackreport.creator.SZTrackingStreamPushQosStatisticsEventCreator;
import com.dalveren.livetechsdk.trackreport.creator.SZTrackingStreamSpeedTestEventCreator;
import com.dalveren.livetechsdk.trackreport.creator.SZTrackingStreamSrtNetEventCreator;
import com.dalveren.livetechsdk.trackreport.creator.SZTrackingStreamStartEventCreator;
import com.dalveren.livetechsdk.trackreport.creator.SZTrackingStreamerCommonActionEventCreator;
import com.dalveren.livetechsdk.trackreport.creator.SZTrackingStreamerGoLiveCheckEventCreator;
import com.dalveren.livetechsdk.trackreport.creator.SZTrackingVodStreamFirstFrameEventCreator;
import com.dalveren.livetechsdk.trackreport.creator.SZTrackingVodStreamHeartbeatEventCreator;
import com.dalveren.livetechsdk.trackreport.creator.SZTrackingVodStreamLagEventCreator;
import com.dalveren.livetechsdk.trackreport.creator.SZTrackingVodStreamPlayEventCreator;
import com.dalveren.livetechsdk.trackreport.proto.FinalResultAction;
import com.dalveren.livetechsdk.trackreport.proto.GeneralAction;
import com.dalveren.livetechsdk.trackreport.util.SZLiveTechConstantManager;
import com.dalveren.livetechsdk.trackreport.util.TransformUtil;
import com.dalveren.livetechsdk.trackreport.util.ping.PingNetHelper;
import com.dalveren.livetechtrackreport.EventReporter;
import com.dalveren.livetechtrackreport.data.StreamConnInfo;
import com.dalveren.shopeexlog.config.LogConfig;
import com.dalveren.sz.player.api.PlayerType;
import com.dalveren.sz.ssztransport.SSZTransportHttpDataSource;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Process-wide reporter that also serves as the heartbeat loop listener: loop type 1 sends live
 * heartbeats and type 2 sends VOD heartbeats. Creators are fields reused across calls, so values
 * set on one stay there until the next call overwrites or resets them.
 */
public class SZLiveTechTrackingReporter implements SZTrackingLoopManager.SZTrackingLoopListener {

    private static final String TAG = "SZTrackingReporter";
    /**
     * Divisor that turns a configured black-screen detect time into a count of net status
     * callbacks in onNetStatusTick.
     */
    private static final int ON_NET_STATUS_INTERVAL = 2;
    /**
     * Window in milliseconds after resetData during which handleServerIp clears the server IP
     * instead of taking it from the bundle.
     */
    private static final int INVALID_DURATION = 2000;
    /**
     * Zero marks a session id that must not report through the checked paths; the same zero is
     * also written to stop the connect ticks.
     */
    private static final long INVALID_SESSION_ID = 0;

    private Context mContext = null;

    /**
     * Black-screen tick counters: zero means idle, and a positive value is the number of net
     * status callbacks counted so far since the notify call set it to 1.
     */
    private long mFirstTimeConnectTick;
    private long mReconnectTick;
    private long mLowFpsTick;

    private SZTrackingConfigEntity mConfigEntity;
    /**
     * Holds events that could not be sent yet for a session and flushes them in resetData; checked
     * dispatch also feeds it the server IP and room id.
     */
    private SZTrackingCacheEventHelper mSZTrackingCacheEventHelper;
    private SZTrackingLagEventCreator mSZTrackingLagEventCreator;
    private SZTrackingStreamPushQosStatisticsEventCreator mSZTrackingStreamPushQosStatisticsEventCreator;
    private SZTrackingVodStreamFirstFrameEventCreator mSZTrackingVodStreamFirstFrameEventCreator;
    private SZTrackingStreamExceptionEventCreator mSZTrackingStreamExceptionEventCreator;
    private SZTrackingStreamBundlListExceptionEventCreator mSZTrackingStreamBundlListExceptionEventCreator;
    private SZTrackingStreamPushExceptionEventCreator mSZTrackingStreamPushExceptionEventCreator;
    private SZTrackingStreamSrtNetEventCreator mSZTrackingStreamSrtNetEventCreator;
    private SZTrackingVodStreamPlayEventCreator mSZTrackingVodStreamPlayEventCreator;
    private SZTrackingVodStreamLagEventCreator mSZTrackingVodStreamLagEventCreator;
    private SZTrackingVodStreamHeartbeatEventCreator mSZTrackingVodStreamHeartbeatEventCreator;
    private SZTrackingStreamGeneralEventCreator mSZTrackingStreamGeneralEventCreator;
    private SZTrackingStreamFirstFrameEventCreator mSZTrackingStreamFirstFrameEventCreator;
    private SZTrackingStreamStartEventCreator mSZTrackingStreamStartEventCreator;
    private SZTrackingStreamConnSucceedEventCreator mSZTrackingStreamConnSucceedEventCreator;
    private SZTrackingStreamFinalResultEventCreator mSZTrackingStreamFinalResultEventCreator;
    private SZTrackingStreamContentDelayEventCreator mSZTrackingStreamContentDelayEventCreator;
    private  SZTrackingStreamHeartbeatEventCreator mSZTrackingStreamHeartbeatEventCreator;
    private  SZTrackingStreamerGoLiveCheckEventCreator mSZTrackingStreamerGoLiveCheckEventCreator;
    private  SZTrackingStreamerCommonActionEventCreator mSZTrackingStreamerCommonActionEventCreator;
    private  SZTrackingStreamSpeedTestEventCreator mSzTrackingStreamSpeedTestEventCreator;
    private LiveStreamConnEventCreator mLiveStreamConnEventCreator;

    /**
     * Entity used by calls that take no entity of their own: the speed test, push QoS and SRT net
     * status reports.
     */
    private LiveInfoEntity mSZLiveTechLiveInfoEntity;

    // dynamic quality action
    private SZStreamDynamicQualityEventCreator mStreamDynamicQualityEventCreator;
    /**
     * Batch size: a dynamic quality event is sent once this many switch actions have collected on
     * the creator.
     */
    private final int MAX_QUALITY_EVENT_CNT = 10;

    private SZTrackingStreamPushFinalResultEventCreator mSZTrackingStreamPushFinalResultEventCreator;
    private SZTrackingStreamPullFinalResultEventCreator mSZTrackingStreamPullFinalResultEventCreator;

    /**
     * Volatile, so the double-checked locking in getInstance never hands out a partly built
     * reporter.
     */
    private static volatile SZLiveTechTrackingReporter sInstance;
    private int tracking_report_10001_event_interval = 0;
    /**
     * Gate for the anchor and push paths: the anchor general event, push events, push live
     * details, push QoS and SRT net status all return early while this is false.
     */
    private boolean canReport = true;

    /**
     * Handed to the general event creator before each general event, and dropped after a
     * leave-room event or by clearCameraListener.
     */
    private SZTrackingStreamGeneralEventCreator.ICameraFrontListener mICameraFrontListener;

    /**
     * Double-checked lazy singleton. The context only matters on the first call, when it builds
     * the instance, so later calls may pass null, as reportGeneralEvent does.
     */
    public static SZLiveTechTrackingReporter getInstance(Context context) {
        if (sInstance == null) {
            synchronized (SZLiveTechTrackingReporter.class) {
                if (sInstance == null) {
                    sInstance = new SZLiveTechTrackingReporter(context);
                }
            }
        }
        return sInstance;
    }

    public static boolean hasInstance() {
        return sInstance != null;
    }

    public SZTrackingConfigEntity getConfigEntity() {
        return mConfigEntity;
    }

    public int getTracking_report_10001_event_interval() {
        return tracking_report_10001_event_interval;
    }

    public void setTracking_report_10001_event_interval(int tracking_report_10001_event_interval) {
        this.tracking_report_10001_event_interval = tracking_report_10001_event_interval;
    }

    public LiveInfoEntity getmSZLiveTechLiveInfoEntity() {
        return mSZLiveTechLiveInfoEntity;
    }

    public void setmSZLiveTechLiveInfoEntity(LiveInfoEntity entity) {
        this.mSZLiveTechLiveInfoEntity = entity;
    }

    /**
     * Keeps the application context rather than the caller's context so the process-wide reporter
     * does not keep an activity alive. It falls back to the SDK provider's app when the caller
     * passes null. EventReporter is set up with the same context before any event can be sent.
     */
    private SZLiveTechTrackingReporter(Context context) {
        mSZLiveTechLiveInfoEntity = null;
        mConfigEntity = new SZTrackingConfigEntity();

        if (context != null) {
            mContext = context.getApplicationContext();
        } else if (MMCPlayerSDKProvider.sApp != null) {
            mContext = MMCPlayerSDKProvider.sApp.getApplicationContext();
        }
        EventReporter.getInstance(mContext);

        mSZTrackingCacheEventHelper = new SZTrackingCacheEventHelper();
        initEventCreators();
    }

    /**
     * Every creator is built once here and reused for the reporter's lifetime, so the public
     * report methods must set all fields they rely on before dispatching.
     */
    private void initEventCreators() {
        mSZTrackingStreamBundlListExceptionEventCreator = new SZTrackingStreamBundlListExceptionEventCreator();
        mSZTrackingStreamPushExceptionEventCreator = new SZTrackingStreamPushExceptionEventCreator();
        mSZTrackingStreamExceptionEventCreator = new SZTrackingStreamExceptionEventCreator();
        mSZTrackingStreamFirstFrameEventCreator = new SZTrackingStreamFirstFrameEventCreator();
        mSZTrackingStreamContentDelayEventCreator = new SZTrackingStreamContentDelayEventCreator();
        mSZTrackingLagEventCreator = new SZTrackingLagEventCreator();
        mSZTrackingStreamHeartbeatEventCreator = new SZTrackingStreamHeartbeatEventCreator();
        mSZTrackingStreamGeneralEventCreator = new SZTrackingStreamGeneralEventCreator();
        mSZTrackingStreamStartEventCreator = new SZTrackingStreamStartEventCreator();
        mSZTrackingStreamPushQosStatisticsEventCreator = new SZTrackingStreamPushQosStatisticsEventCreator();

        mSZTrackingVodStreamFirstFrameEventCreator = new SZTrackingVodStreamFirstFrameEventCreator();
        mSZTrackingVodStreamPlayEventCreator = new SZTrackingVodStreamPlayEventCreator();
        mSZTrackingVodStreamLagEventCreator = new SZTrackingVodStreamLagEventCreator();
        mSZTrackingVodStreamHeartbeatEventCreator = new SZTrackingVodStreamHeartbeatEventCreator();
        mSZTrackingStreamConnSucceedEventCreator = new SZTrackingStreamConnSucceedEventCreator();
        mSZTrackingStreamFinalResultEventCreator = new SZTrackingStreamFinalResultEventCreator();
        mSzTrackingStreamSpeedTestEventCreator = new SZTrackingStreamSpeedTestEventCreator();
        // pusher
        mSZTrackingStreamerGoLiveCheckEventCreator = new SZTrackingStreamerGoLiveCheckEventCreator();
        mSZTrackingStreamerCommonActionEventCreator = new SZTrackingStreamerCommonActionEventCreator();

        mStreamDynamicQualityEventCreator = new SZStreamDynamicQualityEventCreator();

        mSZTrackingStreamPushFinalResultEventCreator = new SZTrackingStreamPushFinalResultEventCreator();
        mSZTrackingStreamPullFinalResultEventCreator = new SZTrackingStreamPullFinalResultEventCreator();
        mSZTrackingStreamSrtNetEventCreator = new SZTrackingStreamSrtNetEventCreator();

        mLiveStreamConnEventCreator = new LiveStreamConnEventCreator();
    }

    /**
     * Clears both this reporter's listener and the one the general creator already holds, since
     * reportGeneralEvent copied it there earlier.
     */
    public void clearCameraListener() {
        mICameraFrontListener = null;
        if (mSZTrackingStreamGeneralEventCreator != null) {
            mSZTrackingStreamGeneralEventCreator.clearCameraListener();
        }
    }

    /**
     * Sets both action and extra data on the shared creator and sends at once without the session
     * id check.
     */
    public void reportStreamerCommonActionEvent(int action, String extra_data, @NonNull LiveInfoEntity liveInfoEntity) {
        mSZTrackingStreamerCommonActionEventCreator.action = action;
        mSZTrackingStreamerCommonActionEventCreator.extra_data = extra_data;
        handleEventReportWithNotCheckParams(mSZTrackingStreamerCommonActionEventCreator, liveInfoEntity);
    }

    /**
     * Stores the quality level entity as Gson JSON in extra data but leaves the action from the
     * previous common-action call on the creator.
     */
    public void reportStreamerCommonActionEvent(LiveStreamingVideoQualityLevelEntity streamingVideoQualityLevelEntity, @NonNull LiveInfoEntity liveInfoEntity) {
        mSZTrackingStreamerCommonActionEventCreator.setExtra_data(new GsonBuilder().create().toJson(streamingVideoQualityLevelEntity));
        handleEventReportWithNotCheckParams(mSZTrackingStreamerCommonActionEventCreator, liveInfoEntity);
    }

    /**
     * The creator's shouldReport decides whether anything happens. The entity keeps only the first
     * content delay it receives, because later values go only to the creator's host time and the
     * checked dispatch.
     */
    public void dealContentDelayEvent(long contentDelay, @NonNull LiveInfoEntity liveInfoEntity){
        if(mSZTrackingStreamContentDelayEventCreator.shouldReport(liveInfoEntity) ) {
            mSZTrackingStreamContentDelayEventCreator.updateHostTime(contentDelay);
            if (!liveInfoEntity.getHasSetContentDelay()) {
                liveInfoEntity.setContentDelay(contentDelay);
            }
            handleEventReportWithCheckParams(mSZTrackingStreamContentDelayEventCreator, liveInfoEntity);
        }
    }

    /**
     * Loads the test video URL and check result, then sends without the session check, so this
     * works before a viewing session id exists.
     */
    public void reportAnchorGoLiveEvent(String videoUrl, int checkResult, @NonNull LiveInfoEntity liveInfoEntity) {
        mSZTrackingStreamerGoLiveCheckEventCreator.setTestVideoUrl(videoUrl);
        mSZTrackingStreamerGoLiveCheckEventCreator.setGoLiveResult(checkResult);
        handleEventReportWithNotCheckParams(mSZTrackingStreamerGoLiveCheckEventCreator, liveInfoEntity);
    }

    /**
     * Joins each field across the bundles into a comma-separated string, in bundle order, and
     * skips null bundles. For example SERVER_IP values a and b give "a,b". While the running
     * string is still empty the next value replaces it without a comma, so values "" then "5" give
     * "5". A null or empty list sends nothing.
     */
    public void reportStreamSpeedTestEvent(ArrayList<Bundle> bundleArrayList, ArrayList<Integer> speedList, String videoUrl) {
        LogConfig.info(TAG, "reportStreamSpeedTestEvent -- ");
        if (bundleArrayList == null || bundleArrayList.size() == 0) {
            return;
        }
        String audioBitrate = "";
        String videoBitrate = "";
        String fps = "";
        String sidRank = "";
        String sidSpeed = "";
        int len = bundleArrayList.size();
        for(int i = 0; i < len; i++) {
            Bundle bundle = bundleArrayList.get(i);
            if(bundle !=null) {
                // The string returned by c.d for this key is added to the running video bitrate
                // list; the audio, fps and speed lists below follow the same pattern.
                String tempVideoBitrates = c.d(bundle, "VIDEO_BITRATE", new StringBuilder(), "");
                if(TextUtils.isEmpty(videoBitrate)) {
                    videoBitrate = tempVideoBitrates;
                } else {
                    videoBitrate += "," + tempVideoBitrates;
                }
                String tempAudioBitrates = c.d(bundle, "AUDIO_BITRATE", new StringBuilder(), "");
                if(TextUtils.isEmpty(audioBitrate)) {
                    audioBitrate = tempAudioBitrates;
                } else {
                    audioBitrate +=  "," + tempAudioBitrates;
                }
                String tempFps = c.d(bundle, "VIDEO_FPS", new StringBuilder(), "");
                if(TextUtils.isEmpty(fps)) {
                    fps = tempFps;
                } else {
                    fps += "," + tempFps;
                }

                // Server IP is read straight from the bundle as a string, so a missing key yields
                // null for this entry.
                String tempSidsRank = bundle.getString("SERVER_IP");
                if(TextUtils.isEmpty(sidRank)) {
                    sidRank = tempSidsRank;
                } else {
                    sidRank += "," + tempSidsRank;
                }
                String tempSidSpeeds = c.d(bundle, "NET_SPEED", new StringBuilder(), "");
                if(TextUtils.isEmpty(sidSpeed)) {
                    sidSpeed = tempSidSpeeds;
                } else {
                    sidSpeed += "," + tempSidSpeeds;
                }

            }
        }
        // Speed values are joined the same way, so [300, 450] becomes "300,450".
        String speedLists = "";
        len = speedList.size();
        for(int i = 0; i < len; i++ ) {
            if(TextUtils.isEmpty(speedLists)) {
                speedLists += String.valueOf(speedList.get(i));
            } else {
                speedLists = speedLists + ","+ speedList.get(i);

            }
        }

        // The strings above are built before this check, but nothing is sent without the shared
        // entity, because uid and the event's base data come from it.
        if (mSZLiveTechLiveInfoEntity == null)
            return;

        String uid = String.valueOf(mSZLiveTechLiveInfoEntity.mSettings.getUid());
        mSzTrackingStreamSpeedTestEventCreator.setUid(uid);
        // Overwrites the shared entity's video URL with the one tested, so later events built from
        // this entity carry it.
        mSZLiveTechLiveInfoEntity.mVideoUrl = videoUrl;
        mSzTrackingStreamSpeedTestEventCreator.setAudio_rate(audioBitrate);
        mSzTrackingStreamSpeedTestEventCreator.setVideo_rate(videoBitrate);
        mSzTrackingStreamSpeedTestEventCreator.setFps(fps);
        mSzTrackingStreamSpeedTestEventCreator.setServer_ip(sidRank);
        mSzTrackingStreamSpeedTestEventCreator.setTest_video_speed(sidSpeed);
        mSzTrackingStreamSpeedTestEventCreator.setTest_video_rate(speedLists);
        // Goes straight to EventReporter with no session check, caching or error handling, unlike
        // the dispatch helpers.
        EventReporter.getInstance(mContext).reportEvent(mSzTrackingStreamSpeedTestEventCreator.buildCacheEntity(mSZLiveTechLiveInfoEntity).buildEvent());
    }

    /**
     * Replaces the black-screen, low fps and heartbeat settings that onNetStatusTick,
     * addLowVideoFpsField and the heartbeat loop read on later calls.
     */
    public void updateConfig(int lowFpsReportInterval, int firstConnectDetectTime, int reconnectDetectTime,
                             int heartbeatInterval, LowFpsNew lowFpsNew) {
        mConfigEntity.setLow_fps_new(lowFpsNew);
        mConfigEntity.setLow_fps_report_interval(lowFpsReportInterval);
        mConfigEntity.setBlack_screen_detect_time_for_first_time_connect(firstConnectDetectTime);
        mConfigEntity.setBlack_screen_detect_time_for_reconnect(reconnectDetectTime);
        mConfigEntity.setSz_viewer_heartbeat_interval(heartbeatInterval);
    }

    /**
     * The configuration center's data source type and the entity's settings are both set to 1
     * here, whatever player type or URL is passed.
     */
    public void updateDataSourceType(String videoUrl, PlayerType playerType, LiveInfoEntity liveInfoEntity) {
        com.dalveren.szconfigurationcenter.ConfigurationCenter config = com.dalveren.szconfigurationcenter.ConfigurationCenter.getInstance();
        changePlayerType(playerType);
        Objects.requireNonNull(config);
        com.dalveren.szconfigurationcenter.ConfigurationCenter.getInstance().dataSourceType = 1;
        SSZTransportHttpDataSource.isIsLoadSoWin();
        liveInfoEntity.mSettings.setDataSourceSource(1);
    }

    /**
     * Maps each player type to a fixed code from 0 to 4, and any other enum value to -1.
     */
    private static int changePlayerType(PlayerType playerType) {
        switch (playerType) {
            case TX:
                return 0;
            case SHOPEE:
                return 1;
            case AGORA:
                return 2;
            case MMCRTC:
                return 3;
            case MMC:
                return 4;
            default:
                return -1;
        }
    }

    public void dealErrorCodeAndMsg(int errorCode, String errorMsg, int action, @NonNull LiveInfoEntity liveInfoEntity) {
        liveInfoEntity.setErrorCode(errorCode);
        liveInfoEntity.setErrorMsg(errorMsg);
    }

    /**
     * Writes the low fps threshold into the bundle under NET_STATUS_CDN_LOW_VIDEO_FPS. It uses the
     * config's value when one is set and 4 otherwise, and any error while reading the config keeps
     * 4.
     */
    public void addLowVideoFpsField(Bundle extras) {
        if (extras == null) return;
        int fps = 4;
        try {
            if(mConfigEntity.getLow_fps_new()!=null) {
                fps = mConfigEntity.getLow_fps_new().getA();
            }
        } catch (Throwable ignored) {
        }
        extras.putInt("NET_STATUS_CDN_LOW_VIDEO_FPS", fps);
    }

    /**
     * Pings the entity's server IP off the caller's thread and handles the result on the main
     * thread. A failed ping is reported as PLAY_CUSTOM_WEAK_NETWORK through the exception creator,
     * and a ping error is only logged. Nothing happens while no server IP is known.
     */
    public void checkWeakNetwork(@NonNull LiveInfoEntity socIdLiveTechLiveInfoEntity) {
        if (socIdLiveTechLiveInfoEntity == null || TextUtils.isEmpty(socIdLiveTechLiveInfoEntity.mServerIp))
            return;
        PingNetHelper.ping(socIdLiveTechLiveInfoEntity.mServerIp, mContext).observeOn(AndroidSchedulers.mainThread()).subscribe(pingSucceed -> {
            if (!pingSucceed) {
                reportCustomEvent("PLAY_CUSTOM_WEAK_NETWORK", socIdLiveTechLiveInfoEntity);
            }
        }, throwable -> LogConfig.error(TAG, "SZTrackingReporter checkWeakNetwork ping failed"));
    }

    /**
     * Marks the start of a play attempt. Start time is overwritten each time, but the first start
     * time is kept from the first call only. Both report flags are cleared so this attempt can
     * send its own first-frame and connect-succeeded events.
     */
    public void reportStartPlayEvent(@NonNull LiveInfoEntity liveInfoEntity) {
        long now = System.currentTimeMillis();
        liveInfoEntity.setStartPlayTime(now);

        if (!liveInfoEntity.isHasSetFirstStartPlayTime()) {
            liveInfoEntity.setFirstStartPlayTime(now);
        }

        liveInfoEntity.hasReportFirstFrameEvent = false;
        liveInfoEntity.hasReportConnSucceedEvent = false;
    }


    /**
     * Loop type 1 is the audience heartbeat loop, matching the type loopCallback treats as a live
     * heartbeat. Nothing happens if the entity or its loop manager is missing.
     */
    public void exitAudienceLoop(LiveInfoEntity liveInfoEntity) {
        SZTrackingLoopManager manager = null;
        if (liveInfoEntity != null) {
            manager = liveInfoEntity.getSZTrackingManager();
        }
        if (manager != null) {
            manager.exit(1);
        }
    }

    /**
     * Loop type 2 is the VOD heartbeat loop; the null handling is the same as for the audience
     * loop.
     */
    public void exitVodLoop(LiveInfoEntity liveInfoEntity) {
        SZTrackingLoopManager manager = null;
        if (liveInfoEntity != null) {
            manager = liveInfoEntity.getSZTrackingManager();
        }
        if (manager != null) {
            manager.exit(2);
        }
    }

    /**
     * Pauses the audience loop; reportHeaderBeatAudienceEvent calls this before restarting it.
     */
    public void pauseAudienceLoop(LiveInfoEntity liveInfoEntity) {
        SZTrackingLoopManager manager = null;
        if (liveInfoEntity != null) {
            manager = liveInfoEntity.getSZTrackingManager();
        }
        if (manager != null) {
            manager.pause(1);
        }
    }

    /**
     * Pauses the VOD loop; a later reportHeaderBeatVodEvent starts it again.
     */
    public void pauseVodLoop(LiveInfoEntity liveInfoEntity) {
        SZTrackingLoopManager manager = null;
        if (liveInfoEntity != null) {
            manager = liveInfoEntity.getSZTrackingManager();
        }
        if (manager != null) {
            manager.pause(2);
        }
    }

    /**
     * Loads the final result fields, including try and connect counts, onto the shared creator and
     * sends through the checked path. With no session id the values stay on the creator and no
     * event is sent.
     */
    public void reportFinalResultEvent(FinalResultAction finalResultAction, boolean isHost, int tryCnt,
                                       int connectCnt, int connectInterval, @NonNull LiveInfoEntity liveInfoEntity) {
        LogConfig.info(TAG, "SZTrackingReporter: reportFinalResultEvent host?" + isHost + ", action= " + finalResultAction.getValue() + ", tryCnt= " + tryCnt);
        mSZTrackingStreamFinalResultEventCreator.setAction(finalResultAction);
        mSZTrackingStreamFinalResultEventCreator.setIsHost(isHost);
        mSZTrackingStreamFinalResultEventCreator.setTry_cnt(tryCnt);
        mSZTrackingStreamFinalResultEventCreator.setConnect_cnt_para(connectCnt);
        mSZTrackingStreamFinalResultEventCreator.setConnect_interval_para(connectInterval);
        handleEventReportWithCheckParams(mSZTrackingStreamFinalResultEventCreator, liveInfoEntity);
    }

    public void setAbTest(String abTestString) {
        //noop
    }



    public void setEndPlayTime(@NonNull LiveInfoEntity liveInfoEntity, long nowTimeMillis) {
        liveInfoEntity.setEndPlayTime(nowTimeMillis);
    }

    /**
     * The creator's setAction result decides whether the action is reported.
     */
    public void reportVodPlayEvent(int action, @NonNull LiveInfoEntity liveInfoEntity) {
        if (mSZTrackingVodStreamPlayEventCreator.setAction(action)) {
            handleReplayEventReportWithCheckParams(mSZTrackingVodStreamPlayEventCreator, liveInfoEntity);
        }
    }

    /**
     * Sends a pending lag event when the lag creator says one can be reported; setVideoUrl calls
     * this before switching streams.
     */
    public void reportLagEvent(@NonNull LiveInfoEntity liveInfoEntity) {
        if (mSZTrackingLagEventCreator.canReportLagEvent(liveInfoEntity)) {
            handleEventReportWithNotCheckParams(mSZTrackingLagEventCreator, liveInfoEntity);
        }
    }

    /**
     * Drops calls with no entity, an incoming node named "invalid" or an event code with no mapped
     * name. The int duration is only logged. The node info goes onto the entity so the exception
     * event can read it, and is then reset to the "invalid" state with times zeroed and lag type
     * -1.
     */
    public void reportNodeLag(int eventCode, LiveInfoEntity liveInfo, @NonNull NodeLagInfo nodeLag) {
        if(liveInfo == null || nodeLag.nodeName.equals("invalid")) return;
        String eventName = StreamEventMaps.getInstance().getEventName(eventCode);
        if(eventName == null) return;
        liveInfo.setNodeLagInfo(nodeLag);
        int duration = (int)(nodeLag.endTime - nodeLag.startTime);
        LogConfig.info(TAG, "reportNodeLag, event:" + eventCode + ", node:" + nodeLag.nodeName + ", duration:" + duration);
        reportCustomEvent(eventName, liveInfo);
        NodeLagInfo nli = liveInfo.getNodeLagInfo();
        nli.nodeName = "invalid";
        nli.isLagging = false;
        nli.startTime = 0;
        nli.endTime = 0;
        nli.lagType = -1;
    }

    /**
     * VOD counterpart of reportStartPlayEvent: it resets only the start time and the first-frame
     * flag.
     */
    public void setVodStartTime(@NonNull LiveInfoEntity liveInfoEntity) {
        liveInfoEntity.setStartPlayTime(System.currentTimeMillis());
        liveInfoEntity.hasReportFirstFrameEvent = false;
    }

    public void saveConnStartTime(LiveInfoEntity liveInfoEntity, long connStartTime) {
        if (liveInfoEntity != null) {
            LogConfig.info(TAG, "saveConnStartTime: " + connStartTime);
            liveInfoEntity.setConnStartTime(connStartTime);
        }
    }

    /**
     * Records SDK init cost once per entity as the init time minus the start play time. For
     * example a start at 1000 and init at 1250 gives 250.
     */
    public void setSdkInitTime(LiveInfoEntity liveInfoEntity, long sdkInitTime) {
        if (liveInfoEntity != null && !liveInfoEntity.isHasSetSdkInitCost()) {
            LogConfig.info(TAG, "savesdkInitTime: " + sdkInitTime);
            liveInfoEntity.setSdkInitCost(sdkInitTime - liveInfoEntity.getStartPlayTime());
        }
    }

    /**
     * A connection start time of zero means no pull connection began, so there is nothing to
     * reset.
     */
    public void resetFinalPullResultEventData(@NonNull LiveInfoEntity liveInfoEntity) {
        if (liveInfoEntity.connStartTime == 0) {
            return;
        }
        liveInfoEntity.resetFinalPullStreamEvent();
    }

    /**
     * Any pending lag is reported first so it goes out under the old URL. A full reset with
     * route-change clearing follows only when the entity's setVideoUrl returns true.
     */
    public void setVideoUrl(String videoUrl, @NonNull LiveInfoEntity liveInfoEntity) {
        reportLagEvent(liveInfoEntity);
        if (liveInfoEntity != null && liveInfoEntity.setVideoUrl(videoUrl)) {
            resetData(liveInfoEntity, true);
        }
    }

    /**
     * Flushes the events cached for the current session first, so they leave with the server IP
     * they were gathered under. Its errors are logged and do not stop the reset.
     */
    public void resetData(@NonNull LiveInfoEntity liveInfoEntity, boolean isSetUrlOrChangeRoute) {
        try {
            mSZTrackingCacheEventHelper.flushEvent(liveInfoEntity.mSessionId, liveInfoEntity);
        } catch (Throwable error) {
            LogConfig.error(TAG, "resetData error ");
        }

        // On a URL or route change the per-connection stats are emptied so values from the old
        // stream are not attached to the new one.
        if (isSetUrlOrChangeRoute) {
            liveInfoEntity.mServerIp = "";
            liveInfoEntity.mLastFps = "";
            liveInfoEntity.mVideoBitRate = "";
            liveInfoEntity.mAudioBitRate = "";
            liveInfoEntity.setDownSpeed("");
            liveInfoEntity.mDownSpeeds.clear();
        }
        // Starts the window in which handleServerIp ignores bundle server IPs for the next 2000
        // ms.
        liveInfoEntity.mInvalidTime = System.currentTimeMillis();
    }

    private void reportCustomEvent(String eventName, @NonNull LiveInfoEntity liveInfoEntity) {
        reportPlayExceptionEvent(eventName, liveInfoEntity);
    }

    /**
     * The exception creator's shouldReport filters by entity and event name before the name is set
     * and the event is sent unchecked.
     */
    private void reportPlayExceptionEvent(String eventName, @NonNull LiveInfoEntity liveInfoEntity) {
        if (mSZTrackingStreamBundlListExceptionEventCreator.shouldReport(liveInfoEntity, eventName)) {
            LogConfig.info(TAG, "SZTrackingReporter: " + eventName);
            mSZTrackingStreamBundlListExceptionEventCreator.setEventName(eventName);
            handleEventReportWithNotCheckParams(mSZTrackingStreamBundlListExceptionEventCreator, liveInfoEntity);
        }
    }

    /**
     * Maps a numeric play exception code to its event name and reports it through the named
     * overload.
     */
    public void reportPlayExceptionEvent(int eventCode, @NonNull LiveInfoEntity liveInfoEntity) {
        String eventName = StreamEventMaps.getInstance().getPlayExceptionEventName(eventCode);
        reportPlayExceptionEvent(eventName, liveInfoEntity);
    }

    public void reportAnchorGeneraEvent(int action, @NonNull LiveInfoEntity liveInfoEntity) {
        if (canReport)
            reportGeneralEvent(action, true, liveInfoEntity);
    }

    public void updateInterruptCount(@NonNull LiveInfoEntity liveInfoEntity, int detectForCount) {
        liveInfoEntity.addInterruptCnt(detectForCount);
    }

    public void updateSettings(SZTrackingConfigEntity settings) {
    }

    public void reportAudienceGeneraEvent(int action, @NonNull LiveInfoEntity liveInfoEntity) {
        reportGeneralEvent(action, false, liveInfoEntity);

    }

    public void setCanReport(boolean canReport) {
        this.canReport = canReport;
    }

    /**
     * Hands the creator the current camera listener, then lets it decide whether this action is
     * reported. After a reported leave-room action it records the end play time, may add a cancel
     * event, and drops the listener.
     */
    private void reportGeneralEvent(int action, boolean isAnchor, @NonNull LiveInfoEntity liveInfoEntity) {
        mSZTrackingStreamGeneralEventCreator.setCameraListener(mICameraFrontListener);
        if (mSZTrackingStreamGeneralEventCreator.reportGeneralEvent(action, isAnchor)) {
            handleEventReportWithCheckParams(mSZTrackingStreamGeneralEventCreator, liveInfoEntity);
            if (action == GeneralAction.ACTION_LEAVE_ROOM.getValue()) {
                getInstance(null).setEndPlayTime(liveInfoEntity, System.currentTimeMillis());
                addEventReport(action, isAnchor, liveInfoEntity);
                mICameraFrontListener = null;
            }
        }
    }

    /**
     * Only a viewer's leave-room action qualifies. Leaving with neither connect success nor a
     * first frame sends USER_CANCEL. Leaving after connect success but before a first frame sends
     * USER_CANCEL_BEFORE_I_FRAME. Leaving after a first frame sends nothing extra.
     */
    private void addEventReport(int action, boolean isAnchor, @NonNull LiveInfoEntity liveInfoEntity) {
        if (isAnchor) {
            return;
        }
        if (action != GeneralAction.ACTION_LEAVE_ROOM.getValue()) {
            return;
        }
        if (liveInfoEntity == null) {
            return;
        }
        // Times above zero show that connect success or the first frame happened in this attempt.
        boolean connSucceed = liveInfoEntity.connSucceedTime > 0;
        boolean firstFrame = liveInfoEntity.mFirstFrameTime > 0;

        if (!connSucceed && !firstFrame) {
            boolean reported = mSZTrackingStreamGeneralEventCreator.reportGeneralEvent(GeneralAction.ACTION_USER_CANCEL.getValue(), false);
            if (reported) {
                handleEventReportWithCheckParams(mSZTrackingStreamGeneralEventCreator, liveInfoEntity);
            }
        }

        if (connSucceed && !firstFrame) {
            boolean reported = mSZTrackingStreamGeneralEventCreator.reportGeneralEvent(GeneralAction.ACTION_USER_CANCEL_BEFORE_I_FRAME.getValue(), false);
            if (reported) {
                handleEventReportWithCheckParams(mSZTrackingStreamGeneralEventCreator, liveInfoEntity);
            }
        }
    }

    public void saveStartTime(long startTime) {
    }

    /**
     * Starts black-screen counting for the first connect; onNetStatusTick then advances the
     * counter.
     */
    public void notifyFirstConnectStart() {
        mFirstTimeConnectTick = 1;
    }

    public void notifyReconnectStart() {
        mReconnectTick = 1;
    }

    /**
     * Stops both black-screen counters by setting them to zero.
     */
    public void notifyConnectSucceed() {
        mFirstTimeConnectTick = INVALID_SESSION_ID;
        mReconnectTick = INVALID_SESSION_ID;
    }

    /**
     * Sends at most once per play attempt, guarded by the entity flag that reportStartPlayEvent
     * clears. It marks the attempt a success and records the first-frame time before the creator
     * reads it.
     */
    public void reportFirstFrameEvent(@NonNull LiveInfoEntity liveInfoEntity) {
        if (liveInfoEntity.hasReportFirstFrameEvent) {
            return;
        }
        liveInfoEntity.success = true;
        liveInfoEntity.setFirstIFrameTime(System.currentTimeMillis());
        mSZTrackingStreamFirstFrameEventCreator.setFirstFrameTime(liveInfoEntity.mFirstFrameTime);
        handleEventReportWithCheckParams(mSZTrackingStreamFirstFrameEventCreator, liveInfoEntity);
    }

    /**
     * Only codes that map to a name are sent. For code 4002 with a bundle, the bundle's VIDEO_FPS
     * int is passed as the soft encoder format type. It is set back to 0 after sending so later
     * push events do not carry it.
     */
    public void reportPushEvent(int event, @NonNull LiveInfoEntity liveInfoEntity, Bundle bundle) {
        if (!canReport) return;
        String eventName = StreamEventMaps.getInstance().getEventName(event);
        if (!TextUtils.isEmpty(eventName)) {
            if (bundle != null) {
                if (event == 4002) {
                    mSZTrackingStreamPushExceptionEventCreator.setVideoSoftEncoderFormatType(bundle.getInt("VIDEO_FPS"));
                }
            }
            mSZTrackingStreamPushExceptionEventCreator.setEventName(eventName);
            handleEventReportWithNotCheckParams(mSZTrackingStreamPushExceptionEventCreator, liveInfoEntity);
            mSZTrackingStreamPushExceptionEventCreator.setVideoSoftEncoderFormatType(0);
        }
    }

    /**
     * One bundle feeds three consumers: the server IP, the exception creator and the push final
     * result creator. Only the exception event is sent now; the final result waits for
     * reportFinalPushResultEvent.
     */
    public void reportPushActionLiveDetails(Bundle bundle, @NonNull LiveInfoEntity liveInfoEntity) {
        if (!canReport) return;
        handleServerIp(bundle, liveInfoEntity);
        // exception report
        mSZTrackingStreamExceptionEventCreator.updateBundle(bundle);
        // final result report
        mSZTrackingStreamPushFinalResultEventCreator.updateBundle(bundle, liveInfoEntity);

        handleEventReportWithNotCheckParams(mSZTrackingStreamExceptionEventCreator, liveInfoEntity);
    }

    /**
     * Sends the push final result built up by earlier reportPushActionLiveDetails calls, through
     * the checked path.
     */
    public void reportFinalPushResultEvent(@NonNull LiveInfoEntity liveInfoEntity) {
        handleEventReportWithCheckParams(mSZTrackingStreamPushFinalResultEventCreator, liveInfoEntity);
    }

    public void resetFinalPushResultEventData(@NonNull LiveInfoEntity liveInfoEntity) {
        mSZTrackingStreamPushFinalResultEventCreator.resetLivetechInfo(liveInfoEntity);
    }

    /**
     * Uses the shared entity rather than a parameter, so the QoS event carries whatever entity was
     * set last.
     */
    public void reportPushQosStatus(Bundle bundle) {
        if (!canReport) return;
        mSZTrackingStreamPushQosStatisticsEventCreator.updateBundle(bundle);
        handleEventReportWithNotCheckParams(mSZTrackingStreamPushQosStatisticsEventCreator, mSZLiveTechLiveInfoEntity);
    }


    /**
     * Same pattern as push QoS, using the SRT net creator and the shared entity.
     */
    public void reportSrtPushNetStatus(Bundle bundle) {
        if (!canReport) return;
        mSZTrackingStreamSrtNetEventCreator.updateBundle(bundle);
        handleEventReportWithNotCheckParams(mSZTrackingStreamSrtNetEventCreator, mSZLiveTechLiveInfoEntity);
    }

    /**
     * Skipped when no connection start time was recorded, so no pull result goes out for an
     * attempt that never connected.
     */
    public void reportFinalPullResultEvent(@NonNull LiveInfoEntity liveInfoEntity) {
        if (liveInfoEntity.connStartTime == 0) {
            return;
        }
        handleEventReportWithCheckParams(mSZTrackingStreamPullFinalResultEventCreator, liveInfoEntity);
    }

    /**
     * VOD first frame uses the current time on the creator and the replay dispatch; it checks the
     * same first-frame flag as the live path.
     */
    public void reportVodFirstFrameEvent(@NonNull LiveInfoEntity liveInfoEntity) {
        if (liveInfoEntity.hasReportFirstFrameEvent) {
            return;
        }
        mSZTrackingVodStreamFirstFrameEventCreator.setFirstFrameTime(System.currentTimeMillis());
        handleReplayEventReportWithCheckParams(mSZTrackingVodStreamFirstFrameEventCreator, liveInfoEntity);
    }

    /**
     * Sends at most once per attempt, guarded by the flag reportStartPlayEvent clears. It records
     * the connect time and host role before the creator reads the entity.
     */
    public void reportConnSucceedEvent(boolean isHost, @NonNull LiveInfoEntity liveInfoEntity) {
        LogConfig.info(TAG, "SZTrackingReporter: reportConnSucceedEvent host?" + isHost + ", start_time= " + liveInfoEntity.getStartPlayTime());
        if (liveInfoEntity.hasReportConnSucceedEvent) {
            return;
        }
        liveInfoEntity.setConnSucceedTime(System.currentTimeMillis());
        liveInfoEntity.isHost = isHost;
        handleEventReportWithCheckParams(mSZTrackingStreamConnSucceedEventCreator, liveInfoEntity);
    }

    /**
     * Copies the configured interval onto the entity and pauses any running audience loop before
     * starting it again, so the loop restarts with this entity and interval.
     */
    public void reportHeaderBeatAudienceEvent(@NonNull LiveInfoEntity liveInfoEntity) {
        liveInfoEntity.mHeartbeatInterval = mConfigEntity.getSz_viewer_heartbeat_interval();
        pauseAudienceLoop(liveInfoEntity);
        liveInfoEntity.getSZTrackingLoopManager(this).start();
        liveInfoEntity.getSZTrackingLoopManager(this).executeLoop(1, mConfigEntity.getSz_viewer_heartbeat_interval(), liveInfoEntity);
    }

    /**
     * Starts the VOD loop (type 2) with the same heartbeat interval as the live loop.
     */
    public void reportHeaderBeatVodEvent(@NonNull LiveInfoEntity liveInfoEntity) {
        liveInfoEntity.getSZTrackingLoopManager(this).start();
        liveInfoEntity.getSZTrackingLoopManager(this).executeLoop(2, mConfigEntity.getSz_viewer_heartbeat_interval(), liveInfoEntity);
    }

    public void reportVodLagEvent(@NonNull LiveInfoEntity liveInfoEntity) {
        if (mSZTrackingVodStreamLagEventCreator.canReportVodLagEvent(liveInfoEntity)) {
            handleReplayEventReportWithCheckParams(mSZTrackingVodStreamLagEventCreator, liveInfoEntity);
        }
    }

    /**
     * Refreshes server IP, fps and bitrates from the bundle, then lets the VOD lag creator judge a
     * stall from the audio bitrate and config.
     */
    public void onVodNetStatus(@NonNull LiveInfoEntity liveInfoEntity, Bundle bundle) {
        if (bundle == null) return;
        handleServerIp(bundle, liveInfoEntity);
        liveInfoEntity.mLastFps = c.d(bundle, "VIDEO_FPS", new StringBuilder(), "");
        liveInfoEntity.mVideoBitRate = c.d(bundle, "VIDEO_BITRATE", new StringBuilder(), "");
        liveInfoEntity.mAudioBitRate = c.d(bundle, "AUDIO_BITRATE", new StringBuilder(), "");
        boolean hasBlocked = mSZTrackingVodStreamLagEventCreator.checkVodLag(liveInfoEntity, liveInfoEntity.mAudioBitRate, mConfigEntity);
        if (hasBlocked) {
            handleReplayEventReportWithCheckParams(mSZTrackingVodStreamLagEventCreator, liveInfoEntity);
        }
    }

    /**
     * Per-callback live stats path. It updates server IP and stream stats, records the bundle with
     * time and network type for exception events, updates download speed and enhancement stats,
     * checks for lag, and advances the black-screen ticks last.
     */
    public void onNetStatus(Bundle bundle, @NonNull LiveInfoEntity liveInfoEntity) {
        if (bundle == null) return;
        if (liveInfoEntity == null) return;

        handleServerIp(bundle, liveInfoEntity);
        liveInfoEntity.mLastFps = c.d(bundle, "VIDEO_FPS", new StringBuilder(), "");
        liveInfoEntity.mVideoBitRate = c.d(bundle, "VIDEO_BITRATE", new StringBuilder(), "");
        liveInfoEntity.mAudioBitRate = c.d(bundle, "AUDIO_BITRATE", new StringBuilder(), "");
        final long now = System.currentTimeMillis();
        liveInfoEntity.mAudienceStreamBundleCache.put(new SZTrackingStreamBundlListExceptionEventCreator.BundleRecord(bundle, now,
                String.valueOf(com.dalveren.livetechtrackreport.NetworkTypeProvider.getNetworkType())));
        liveInfoEntity.setDownSpeed(bundle.getInt("NET_SPEED") + "");

        liveInfoEntity.setVideoEnhancementStat(bundle.getString("offscreen_surface_render_stat"));

        // When a stall is found, the block count goes up by one and the block time by the lag
        // span. For example a lag start at 5000 and end at 6500 adds 1500.
        boolean hasBlocked = mSZTrackingLagEventCreator.checkLag(liveInfoEntity, liveInfoEntity.mAudioBitRate, mConfigEntity);
        if (hasBlocked) {
            liveInfoEntity.addBlockCount(1);
            liveInfoEntity.updateBlockTime((int) (liveInfoEntity.mLagEndTime - liveInfoEntity.mLagStartTime));
            handleEventReportWithCheckParams(mSZTrackingLagEventCreator, liveInfoEntity);
        }

        onNetStatusTick(bundle, liveInfoEntity);
    }

    /**
     * Each counter counts while positive and goes back to zero once it passes the detect time
     * divided by 2. With a detect time of 10 the limit is 5: the tick goes from 1 to 6 over five
     * callbacks and then resets. Integer division makes a detect time of 9 give 4.
     */
    private void onNetStatusTick(Bundle bundle, @NonNull LiveInfoEntity liveInfoEntity) {
        // black screen detection ticks, one tick per net status callback
        if (mFirstTimeConnectTick > 0) {
            mFirstTimeConnectTick++;
            if (mFirstTimeConnectTick > mConfigEntity.getBlack_screen_detect_time_for_first_time_connect() / ON_NET_STATUS_INTERVAL) {
                mFirstTimeConnectTick = 0;
            }
        }

        if (mReconnectTick > 0) {
            mReconnectTick++;
            if (mReconnectTick > mConfigEntity.getBlack_screen_detect_time_for_reconnect() / ON_NET_STATUS_INTERVAL) {
                mReconnectTick = 0;
            }
        }
        checkFps(bundle, liveInfoEntity);
    }

    /**
     * Refreshes the global network state before each dispatch and always returns false, so
     * dispatch goes ahead.
     */
    private boolean notReady() {
        SZLiveTechConstantManager.getInstance().setNetWorlkState(com.dalveren.sz.sztrackingkit.util.NetworkUtil.getNetworkState(mContext));
        return false;
    }

    /**
     * Sends at once, with no session id check and no caching. Build or send errors are logged and
     * not rethrown.
     */
    private void handleEventReportWithNotCheckParams(AbstractSZTrackingEventCreator creator, @NonNull LiveInfoEntity liveInfoEntity) {
        if (notReady()) {
            return;
        }
        try {
            SZTrackingCacheEntity cacheEntity = creator.buildCacheEntity(liveInfoEntity);
            EventReporter.getInstance(mContext).reportEvent(cacheEntity.buildEvent());
        } catch (Exception e) {
            LogConfig.error(TAG, "handleEventReportWithNotCheckParams: ");
        }
    }

    /**
     * Needs an entity with a non-zero session id. If the entity allows reporting, it first
     * refreshes the cache helper's server IP and room id, then sends. Otherwise the built entity
     * waits in the cache helper until resetData flushes it. Build errors are logged.
     */
    private void handleEventReportWithCheckParams(AbstractSZTrackingEventCreator creator, @NonNull LiveInfoEntity liveInfoEntity) {
        if (liveInfoEntity == null || INVALID_SESSION_ID == liveInfoEntity.mSessionId) {
            return;
        }
        if (notReady()) {
            return;
        }

        try {
            SZTrackingCacheEntity cacheEntity = creator.buildCacheEntity(liveInfoEntity);
            if (liveInfoEntity.isCanReportEvent()) {
                mSZTrackingCacheEventHelper.setServerIpAndRoomId(liveInfoEntity.mSessionId, liveInfoEntity);
                // EventReporter is passed null here, which depends on the constructor having
                // already built it with a context.
                EventReporter.getInstance(null).reportEvent(cacheEntity.buildEvent());
            } else {
                mSZTrackingCacheEventHelper.addEventToCache(liveInfoEntity, cacheEntity);
            }
        } catch (Throwable error) {
            LogConfig.error(TAG, "handleEventReportWithCheckParams");
        }
    }

    /**
     * Same rules as handleEventReportWithCheckParams, used for VOD events; only the log text
     * differs.
     */
    private void handleReplayEventReportWithCheckParams(AbstractSZTrackingEventCreator creator, @NonNull LiveInfoEntity liveInfoEntity) {
        if (liveInfoEntity == null || INVALID_SESSION_ID == liveInfoEntity.mSessionId) {
            return;
        }
        if (notReady()) {
            return;
        }
        try {
            SZTrackingCacheEntity cacheEntity = creator.buildCacheEntity(liveInfoEntity);
            if (liveInfoEntity.isCanReportEvent()) {
                mSZTrackingCacheEventHelper.setServerIpAndRoomId(liveInfoEntity.mSessionId, liveInfoEntity);
                EventReporter.getInstance(null).reportEvent(cacheEntity.buildEvent());
            } else {
                mSZTrackingCacheEventHelper.addEventToCache(liveInfoEntity, cacheEntity);
            }
        } catch (Throwable error) {
            LogConfig.error(TAG, "handleReplayEventReportWithCheckParams error");
        }
    }

    /**
     * Within 2000 ms of the last reset the IP is cleared. For example a reset at t and a bundle at
     * t+1500 leave it empty, while a bundle at t+2100 is taken. An empty IP, the literal "null" or
     * a zero session id is ignored. A taken IP is also passed on to the cache helper.
     */
    private void handleServerIp(Bundle bundle, @NonNull LiveInfoEntity liveInfoEntity) {
        try {
            long now = System.currentTimeMillis();
            if ((now - liveInfoEntity.mInvalidTime) >= INVALID_DURATION) {
                String serverIp = bundle.getString("SERVER_IP");
                if (!TextUtils.isEmpty(serverIp) && !TextUtils.equals(serverIp, "null") && INVALID_SESSION_ID != liveInfoEntity.mSessionId) {
                    liveInfoEntity.mServerIp = serverIp;
                    mSZTrackingCacheEventHelper.setServerIpAndRoomId(liveInfoEntity.mSessionId, liveInfoEntity);
                }
            } else {
                liveInfoEntity.mServerIp = "";
            }
        } catch (Throwable error) {
            LogConfig.error(TAG, "handleServerIp");
        }
    }

    private void checkFps(@NonNull Bundle bundle, @NonNull LiveInfoEntity liveInfoEntity) {
    }

    /**
     * Called by the entity's loop manager on each heartbeat tick: type 1 is a live heartbeat
     * through the checked path, and type 2 a VOD heartbeat through the replay path.
     */
    @Override
    public void loopCallback(int type, @NonNull LiveInfoEntity liveInfoEntity) {
        if (type == 1) {
            handleEventReportWithCheckParams(mSZTrackingStreamHeartbeatEventCreator, liveInfoEntity);
        } else if (type == 2) {
            handleReplayEventReportWithCheckParams(mSZTrackingVodStreamHeartbeatEventCreator, liveInfoEntity);
        }
    }

    /**
     * Copies only the keys present in the bundle, so StreamConnInfo keeps its own values for
     * missing ones.
     */
    public void reportStreamConnEvent(LiveInfoEntity liveInfoEntity, @NonNull Bundle bundle) {
        if (liveInfoEntity == null) {
            return;
        }
        StreamConnInfo connInfo = new StreamConnInfo();
        if (bundle.containsKey("session_id")) {connInfo.sessionId = bundle.getString("session_id");}
        if (bundle.containsKey("server_ip")) {connInfo.serverIp = bundle.getString("server_ip");}
        if (bundle.containsKey("video_url")) {connInfo.videoUrl = bundle.getString("video_url");}
        if (bundle.containsKey("play_type")) {connInfo.playType = bundle.getInt("play_type");}
        if (bundle.containsKey("sdk_init_start")) {connInfo.sdkInitStart = bundle.getLong("sdk_init_start");}
        if (bundle.containsKey("sdk_init_end")) {connInfo.sdkInitEnd = bundle.getLong("sdk_init_end");}
        if (bundle.containsKey("req_start")) {connInfo.reqStart = bundle.getLong("req_start");}
        if (bundle.containsKey("dns_start")) {connInfo.dnsStart = bundle.getLong("dns_start");}
        if (bundle.containsKey("dns_end")) {connInfo.dnsEnd = bundle.getLong("dns_end");}
        if (bundle.containsKey("connect_start")) {connInfo.connectStart = bundle.getLong("connect_start");}
        if (bundle.containsKey("connect_end")) {connInfo.connectEnd = bundle.getLong("connect_end");}
        if (bundle.containsKey("send_req")) {connInfo.sendReq = bundle.getLong("send_req");}
        if (bundle.containsKey("httpheader_recv")) {connInfo.httpheaderRecv = bundle.getLong("httpheader_recv");}
        if (bundle.containsKey("httpbody_recv")) {connInfo.httpbodyRecv = bundle.getLong("httpbody_recv");}
        if (bundle.containsKey("firstframe_decode_start")) {connInfo.firstframeDecodeStart = bundle.getLong("firstframe_decode_start");}
        if (bundle.containsKey("firstframe_decode_end")) {connInfo.firstframeDecodeEnd = bundle.getLong("firstframe_decode_end");}
        if (bundle.containsKey("firstframe_render_start")) {connInfo.firstframeRenderStart = bundle.getLong("firstframe_render_start");}
        if (bundle.containsKey("firstframe_render_end")) {connInfo.firstframeRenderEnd = bundle.getLong("firstframe_render_end");}
        if (bundle.containsKey("req_end")) {connInfo.reqEnd = bundle.getLong("req_end");}
        if (bundle.containsKey("recv_bytes_when_first_vframe_decoded")) {connInfo.recvBytesWhenFirstVframeDecoded = bundle.getLong("recv_bytes_when_first_vframe_decoded");}
        if (bundle.containsKey("recv_vpkt_when_first_vframe_decoded")) {connInfo.recvVpktWhenFirstVframeDecoded = bundle.getInt("recv_vpkt_when_first_vframe_decoded");}
        if (bundle.containsKey("recv_apkt_when_first_vframe_decoded")) {connInfo.recvApktWhenFirstVframeDecoded = bundle.getInt("recv_apkt_when_first_vframe_decoded");}
        if (bundle.containsKey("recv_video_bytes")) {connInfo.recvVideoBytes = bundle.getLong("recv_video_bytes");}
        if (bundle.containsKey("recv_audio_bytes")) {connInfo.recvAudioBytes = bundle.getLong("recv_audio_bytes");}
        if (bundle.containsKey("recv_vpackets")) {connInfo.recvVpackets = bundle.getInt("recv_vpackets");}
        if (bundle.containsKey("recv_apackets")) {connInfo.recvApackets = bundle.getInt("recv_apackets");}
        if (bundle.containsKey("loading_duration")) {connInfo.loadingDuration = bundle.getInt("loading_duration");}
        if (bundle.containsKey("loading_cnt")) {connInfo.loadingCnt = bundle.getInt("loading_cnt");}
        if (bundle.containsKey("block_duration")) {connInfo.blockDuration = bundle.getInt("block_duration");}
        if (bundle.containsKey("block_cnt")) {connInfo.blockCnt = bundle.getInt("block_cnt");}
        if (bundle.containsKey("content_delay")) {connInfo.contentDelay = bundle.getInt("content_delay");}
        if (bundle.containsKey("resolution")) {connInfo.resolution = bundle.getString("resolution");}
        if (bundle.containsKey("codec_type")) {connInfo.codecType = bundle.getString("codec_type");}
        if (bundle.containsKey("media_id")) {connInfo.mediaId = bundle.getInt("media_id");}
        if (bundle.containsKey("cdn")) {connInfo.cdn = bundle.getString("cdn");}
        if (bundle.containsKey("decode_method")) {connInfo.decodeMethod = bundle.getInt("decode_method");}
        if (bundle.containsKey("url_seq")) {connInfo.urlSeq = bundle.getInt("url_seq");}
        if (bundle.containsKey("retry_cnt")) {connInfo.retryCnt = bundle.getInt("retry_cnt");}
        if (bundle.containsKey("req_stage")) {connInfo.reqStage = bundle.getInt("req_stage");}
        if (bundle.containsKey("end_stage")) {connInfo.endStage = bundle.getInt("end_stage");}
        if (bundle.containsKey("end_reason")) {connInfo.endReason = bundle.getInt("end_reason");}
        if (bundle.containsKey("error_code")) {connInfo.errorCode = bundle.getInt("error_code");}
        if (bundle.containsKey("error_msg")) {connInfo.errorMsg = bundle.getString("error_msg");}
        if (bundle.containsKey("live_scene")) {connInfo.liveScene = bundle.getInt("live_scene");}
        if (bundle.containsKey("report_now")) {connInfo.reportNow = bundle.getBoolean("report_now");}

        // Drops any stored info with the same URL sequence, so each sequence keeps at most one
        // pending record.
        liveInfoEntity.connInfos.remove(Integer.valueOf(connInfo.urlSeq));
        // With report_now the info is set on the entity and sent at once; otherwise it waits in
        // connInfos under its URL sequence.
        if (connInfo.reportNow) {
            liveInfoEntity.setConnInfo(connInfo);
            reportStreamConnEventImmediately(liveInfoEntity);
        } else {
            liveInfoEntity.connInfos.put(connInfo.urlSeq, connInfo);
        }
    }

    /**
     * Sends the connection event built from the entity's conn info and then clears that info, so
     * the next report starts empty.
     */
    public void reportStreamConnEventImmediately(LiveInfoEntity liveInfoEntity) {
        if (liveInfoEntity == null) {
            return;
        }

        LogConfig.debug(TAG, "report reportStreamConnEvent");
        handleEventReportWithNotCheckParams(mLiveStreamConnEventCreator, liveInfoEntity);
        liveInfoEntity.getConnInfo().clear();
    }

    /**
     * Parses the switch fields from bundle strings with TransformUtil. Resolution is set only when
     * both dimensions are positive, so 1280 and 720 give "1280x720" and a zero gives "". GOP and
     * MPD are set on the shared creator before the lock.
     */
    public void reportStreamDynamicQualityEvent(LiveInfoEntity liveInfoEntity, Bundle bundle) {
        if (liveInfoEntity == null) {
            return;
        }
        String mpd = bundle.getString("mpd");
        long  gop = TransformUtil.parseLong(bundle.getString("gop"));
        long  act_time = TransformUtil.parseLong(bundle.getString("act_time"));
        long  sys_time = TransformUtil.parseLong(bundle.getString("sys_time"));
        long  media_id  = TransformUtil.parseLong(bundle.getString("media_id"));
        long  width = TransformUtil.parseLong(bundle.getString("VIDEO_WIDTH"));
        long  height = TransformUtil.parseLong(bundle.getString("VIDEO_HEIGHT"));
        long  down_speed = TransformUtil.parseLong(bundle.getString("down_speed"));
        long  cache_size = TransformUtil.parseLong(bundle.getString("cache_size"));
        long  diff_time = TransformUtil.parseLong(bundle.getString("diff_time"));
        long  cost_time = TransformUtil.parseLong(bundle.getString("cost_time"));
        boolean success = TransformUtil.parseInt(bundle.getString("success")) != 0;
        int errcode = TransformUtil.parseInt(bundle.getString("errcode"));
        long  dns_cost = TransformUtil.parseLong(bundle.getString("dns_cost"));
        long  tcp_cost = TransformUtil.parseLong(bundle.getString("tcp_cost"));
        long  http_cost = TransformUtil.parseLong(bundle.getString("http_cost"));
        long  faudio_cost = TransformUtil.parseLong(bundle.getString("faudio_cost"));
        long  fvideo_cost = TransformUtil.parseLong(bundle.getString("fvideo_cost"));

        String err_msg = bundle.getString("errmsg");
        String video_url = bundle.getString("video_url");
        String cdn = bundle.getString("cdn");
        String quality_from = bundle.getString("quality_from");
        String quality_to = bundle.getString("quality_to");
        String resolution = "";
        if(width > 0 && height > 0) {
            resolution = width + "x" + height;
        }

        SZStreamDynamicQualityEventCreator.SZLasSwitchAction switchAction = new SZStreamDynamicQualityEventCreator.SZLasSwitchAction();
        switchAction.act_time = act_time;
        switchAction.sys_time = sys_time;
        switchAction.media_id = media_id;
        switchAction.down_speed = down_speed;
        switchAction.cache_size = cache_size;
        switchAction.diff_time = diff_time;
        switchAction.cost_time = cost_time;
        switchAction.success = success;
        switchAction.resolution = resolution;
        switchAction.errcode = errcode;
        switchAction.err_msg = err_msg;
        switchAction.video_url = video_url;
        switchAction.cdn = cdn;
        switchAction.quality_from = quality_from;
        switchAction.quality_to = quality_to;
        switchAction.dns_cost_time = dns_cost;
        switchAction.tcp_cost_time = tcp_cost;
        switchAction.http_cost_time = http_cost;
        switchAction.faudio_cost_time = faudio_cost;
        switchAction.fvideo_cost_time = fvideo_cost;
        LogConfig.debug(TAG, "reportStreamDynamicQualityEvent: " + switchAction.toString());

        mStreamDynamicQualityEventCreator.setGop(gop);
        mStreamDynamicQualityEventCreator.setMpd(mpd);

        // The lock keeps adding, the size check, sending and clearing together, so a batch of 10
        // is sent once and then emptied.
        synchronized (mStreamDynamicQualityEventCreator) {
            mStreamDynamicQualityEventCreator.addSwitchAction(switchAction);
            if (mStreamDynamicQualityEventCreator.getSwitchActions().size() >= MAX_QUALITY_EVENT_CNT) {
                handleEventReportWithNotCheckParams(mStreamDynamicQualityEventCreator, liveInfoEntity);
                mStreamDynamicQualityEventCreator.clearSwitchActions();
            }
        }
    }

    /**
     * Sends whatever is left of a partial batch at the end of playback; it skips sending when the
     * batch is empty.
     */
    public void reportStreamDynamicQualityEventOnFinish(LiveInfoEntity liveInfoEntity) {
        LogConfig.debug(TAG, "reportStreamDynamicQualityEvent OnFinish");
        synchronized (mStreamDynamicQualityEventCreator) {
            if (mStreamDynamicQualityEventCreator.getSwitchActions().size() > 0) {
                handleEventReportWithNotCheckParams(mStreamDynamicQualityEventCreator, liveInfoEntity);
                mStreamDynamicQualityEventCreator.clearSwitchActions();
            }
        }
    }

    public void setNetworkSdkType(int sdkType, LiveInfoEntity liveInfoEntity) {
        liveInfoEntity.networkSdkType = sdkType;
    }

    /**
     * Stored here and passed to the general creator on the next general event.
     */
    public void setStreamGeneralEventCreatorCameraListener(SZTrackingStreamGeneralEventCreator.ICameraFrontListener listener) {
        mICameraFrontListener = listener;
    }
}
