/*
 * Holds the tracking state of one live stream session (pull or push), which report creators read
 * and update through its setters and public fields. Construction fills defaults and a default
 * settings object. setStartPlayTime, setConnSucceedTime and setFirstIFrameTime move mCurrentState
 * through 1, 2 and 3, while addRetrycount advances the URL sequence and, until the first frame,
 * the try count. resetFinalPullStreamEvent clears the per-attempt fields so the same object can
 * track the next pull. Several setters write through to mSettings, so mSettings must be non-null
 * when they are called.
 */
package com.dalveren.livetechsdk.trackreport;

import android.text.TextUtils;
import android.util.Log;

import com.dalveren.liveplayersdk.render.NodeLagInfo;
import com.dalveren.livetechsdk.trackreport.creator.SZTrackingStreamBundlListExceptionEventCreator;
import com.dalveren.livetechsdk.trackreport.setting.SZTrackingSettings;
import com.dalveren.livetechsdk.trackreport.util.CommonUtils;
import com.dalveren.livetechsdk.trackreport.util.SdkVersionUtils;
import com.dalveren.livetechsdk.trackreport.util.TransformUtil;
import com.dalveren.livetechtrackreport.data.StreamConnInfo;
import com.dalveren.shopeexlog.config.LogConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class LiveInfoEntity {
    /**
     * isCanReportEvent treats a server IP equal to this literal text the same as an empty one.
     */
    public final static String NULL_STR = "null";
    public int networkSdkType;
    public long mSessionId;
    public long mRoomId;
    private long mUid;
    private long mHostUid;
    public String entrance;
    public String pageId;
    public int sceneId;
    public String mServerIp;
    public String mVideoUrl;
    /**
     * Stays false until setVideoUrl first changes the URL, or again after resetVideoUrlInited, and
     * decides what setVideoUrl returns.
     */
    private boolean isVideoUrlInited;
    public boolean isFirstSession;
    public int isFullScreen;
    public SZTrackingSettings mSettings;
    private int errorCode;
    private String errorMsg;
    private String videoEnhancementStat;
    public String traceId;
    /**
     * Summed by addRetrycount and zeroed by resetFinalPullStreamEvent.
     */
    public int retryCount;
    private int contentDelay;
    /**
     * A delay counts as set only when getHasSetContentDelay also sees a synced server time.
     */
    private boolean hasSetContentDelay;
    public boolean success;

    /******* 推流相关字段
     1. blockCnt：卡顿的次数。
     2. blockTime：卡顿的累积时间。
     3. pushEndTime：点击结束直播的系统时间。
     4. interruptCnt：推流中断次数。
     5. frameDropped：掉帧数。
     ****/
    public int blockCnt;
    public int blockTime;
    private long pushEndTime;
    private long fisrtPushStartTime;
    private int interruptCnt;
    private int frameDropped;
    private boolean hasSetFirstStartPushTime;

    public boolean isHost;
    public String mAudioBitRate = "";
    public long mFirstFrameTime;
    private long mFirstStartPlayTime;
    private boolean hasSetFirstStartPlayTime;
    public String mLastFps = "";
    public long mLagStartTime = 0;
    public long mLagEndTime = 0;

    /**
     * Sliding windows: setDownSpeed caps mDownSpeeds at mHeartbeatInterval / 2, and
     * setFluencyStats caps the fps and lag lists at mHeartbeatInterval, always dropping the oldest
     * entry.
     */
    public List<Double> mDownSpeeds = new ArrayList<>();
    public List<Integer> mFpsSecs = new ArrayList<>();
    public List<Integer> mLagSecs = new ArrayList<>();
    public int mHeartbeatInterval = 0;
    public String mVideoBitRate = "";
    private String mDownSpeed;
    public long connStartTime; // 流连接开始时间
    public long connSucceedTime; // 流连接成功时间
    /**
     * Both start true; resetFinalPullStreamEvent sets only hasReportConnSucceedEvent back to
     * false.
     */
    public boolean hasReportFirstFrameEvent = true;
    public boolean hasReportConnSucceedEvent = true;
    /**
     * Each setter stores the new report plus the snapshot in the matching last* field, so totals
     * keep growing when the reporting side restarts its own count.
     */
    private int remoteRecvPackets; // 服务端收到的数据包
    private int remoteRecvPacketsExp;
    private int lastRemoteRecvPackets;
    private int lastRemoteRecvPacketsExp;
    private long mStartPlayTime;
    private long mEndPlayTime;
    private long sdk_init_cost;
    private boolean hasSetSdkInitCost;
    private long qualityLevelId;
    private String resolution;   //分辨率
    private String codec_type;//编码格式
    private String failed_codec_type;
    private int encoder_type;
    private int fail_encoder_type;
    private List<String> resolutions;   //分辨率
    private int isNewUser;//是否是新用户
    private String qualityFrom;
    private String qualityTo;
    private long changeTimestamp;
    private int liveType;//直播类型
    private String jsonConfig;
    private int encoder_bitrate;
    private int decodeMethod; //解码方式
    private int qosType; //Qos 控制模式
    private int avgRtt;
    private int maxRtt;
    private int totalAvgRtt;
    private int totalMaxRtt;
    private int totalLossRate;
    private int realTimeLossRate;
    // the pusher's video size, audio capture, reconnects, network quality, dts and encoder kind
    private int videoWidth;
    private int videoHeight;
    private int audioCaptureType;
    private int rtmpReconnectTimes;
    private int networkQuality;
    private long videoDts;
    private long lastVideoDts;
    private int isTextureEncoder;
    // the pull result's stream type, play timeline, acceleration and retry records
    public int streamType;
    public int accelStrategy;
    /**
     * Final, and the getter returns this same list, so callers change it directly.
     */
    private final List<android.util.Pair<Integer, Long>> accelRecord = new ArrayList<>();
    private String accelReportInfo = "";
    public long userClickTime;
    public long pictureDisplayTime;
    public long secondPageRouteTime;
    public boolean pauseBeforeFirstFrame;
    public String xCache;
    public long firstStartPlayCost;
    public long firstBufferingCost;
    public long firstBlockTimestamp;
    public long startPts;
    public long expectStartPts;
    public boolean hitDecoderPool;
    public long recvFirstFrameTime;
    public long recvFirstFramePktTime;
    public String retryPullCntArray = "";
    public String retryPullRecovryStartArray = "";
    public String retryPullRecovryEndArray = "";
    public String retryRenderRecovryStartArray = "";
    public String retryRenderRecovryEndArray = "";
    public int retryCountBetweenInterrupt;
    public long loadingStartTime;
    /**
     * mTryCnt counts retries made before the first frame, and mUrlSeq counts every retry;
     * setTraceId and resetRetryCountBeforeSucc clear them separately.
     */
    private int mTryCnt = 0;
    private int mUrlSeq = 0;
    public long lastContentDelayReportTime = 0;
    public long lastDiscontinuityReportTime = 0;
    public long lastLowFpsReportTime = 0;
    // 1: 开始播放, 2: 连接成功, 3: 首帧
    private int mCurrentState = 1;
    private int mLiveUrlType = -1;
    private int mFirstUrlType = -1;
    private int mBiz;
    public long mInvalidTime = 0;
    public long sdkInitStartTime;
    public long sdkInitEndTime;
    private NodeLagInfo lagInfo;
    public Map<Integer, StreamConnInfo> connInfos;
    public StreamConnInfo connInfo;
    /**
     * Volatile so the double-checked creation in getSZTrackingLoopManager publishes a fully
     * started manager.
     */
    private volatile SZTrackingLoopManager mSZTrackingLoopManager;
    public SimpleCacheQueue<SZTrackingStreamBundlListExceptionEventCreator.BundleRecord> mAudienceStreamBundleCache;

    private void updateQuicType(String mVideoUrl) {
        if (TextUtils.isEmpty(mVideoUrl)) {
            return;
        }
        if (mVideoUrl.endsWith(".mp4") || mVideoUrl.endsWith(".aac") || mVideoUrl.endsWith(".m3u8")) {
            mLiveUrlType = -2;
        } else if (mVideoUrl.startsWith("quic://")) {
            mLiveUrlType = 1;
        } else {
            mLiveUrlType = 0;
        }
    }

    public void updateSdkType(int sdkType) {
        mSettings.setSdkType(sdkType);
        mSettings.setSdkVersion(SdkVersionUtils.getSdkVersionBySdkType(sdkType));
    }

    public void updateUid(long uid) {
        this.mUid = uid;
        mSettings.setUid(uid);
    }

    public void ifMultiCdn(boolean isMultiCdn) {
        mSettings.setMultiCdn(isMultiCdn);
    }

    public boolean isMultiCdn() {
        return mSettings.isMultiCdn();
    }

    /**
     * An empty server IP makes isCanReportEvent return false until mServerIp is assigned.
     */
    public LiveInfoEntity(long sessionId, long roomId) {
        this(sessionId, roomId, "", "");
    }

    /**
     * Defaults match the reset state: try count and URL sequence 0, state 1, both URL types -1 and
     * decode method -1.
     */
    public LiveInfoEntity(long sessionId, long roomId, String serverIp, String videoUrl) {
        sceneId = 1;
        entrance = "";
        traceId = "";
        retryCount = 0;
        success = false;
        hasSetFirstStartPlayTime = false;
        resolutions = new ArrayList<>();
        decodeMethod = -1;
        mTryCnt = 0;
        mUrlSeq = 0;
        mCurrentState = 1;
        mLiveUrlType = -1;
        mFirstUrlType = -1;
        hasSetContentDelay = false;
        contentDelay = 0;
        hasSetFirstStartPushTime = false;
        remoteRecvPackets = 0;
        remoteRecvPacketsExp = 0;
        lastRemoteRecvPackets = 0;
        lastRemoteRecvPacketsExp = 0;
        hasSetSdkInitCost = false;
        qualityLevelId = 0;
        resolution = "";
        isNewUser = 0;
        qualityFrom = "";
        qualityTo = "";
        changeTimestamp = 0;
        liveType = 0;
        jsonConfig = "";
        connInfos = new TreeMap<>();
        connInfo = new StreamConnInfo();
        codec_type = "";
        encoder_type = 0;
        fail_encoder_type = 0;
        mSessionId = sessionId;
        mRoomId = roomId;

        mServerIp = serverIp;
        mVideoUrl = videoUrl;
        // Owned by this entity; updateSdkType, updateUid, ifMultiCdn and setBiz copy their values
        // into it.
        mSettings = new SZTrackingSettings.Builder().useDefaultData().build();
        mAudienceStreamBundleCache = new SimpleCacheQueue<>();
        lagInfo = new NodeLagInfo();
    }

    /**
     * Once success is set by setFirstIFrameTime, retries no longer count as tries before success
     * but still advance mUrlSeq.
     */
    private void updateState() {
        if (!success) {
            mTryCnt++;
        }
        mUrlSeq++;
    }

    public void setBiz(int bizCode) {
        mBiz = bizCode;
        mSettings.setBiz(mBiz);
    }

    public void setVideoEnhancementStat(String videoEnhancementStat) {
        this.videoEnhancementStat = videoEnhancementStat;
    }

    /**
     * Only a switch from one non-empty trace id to a different one restarts the URL sequence: "a"
     * then "b" resets it to 0, while "" then "b" or "a" then "a" keeps it.
     */
    public void setTraceId(String traceId) {
        if (!TextUtils.isEmpty(this.traceId) && !this.traceId.equals(traceId)) {
            mUrlSeq = 0;
        }
        this.traceId = traceId;
    }

    public String getTraceId() {
        return traceId;
    }

    public long getHostUid() {
        return mHostUid;
    }

    public void setHostUid(long hostUid) {
        this.mHostUid = hostUid;
    }

    public long getChangeTimestamp() {
        return changeTimestamp;
    }

    public void setChangeTimestamp(long changeTimestamp) {
        this.changeTimestamp = changeTimestamp;
    }

    public int getIsNewUser() {
        return isNewUser;
    }

    public void setIsNewUser(int isNewUser) {
        this.isNewUser = isNewUser;
    }

    public String getQualityTo() {
        return qualityTo;
    }

    /**
     * Null is stored as an empty string so report fields never carry null.
     */
    public void setQualityTo(String qualityTo) {
        this.qualityTo = qualityTo;

        if (qualityTo == null)
            this.qualityTo = "";
    }

    public String getQualityFrom() {
        return qualityFrom;
    }

    public void setQualityFrom(String qualityFrom) {
        this.qualityFrom = qualityFrom;

        if (qualityFrom == null)
            this.qualityFrom = "";
    }

    public long getSdkInitCost() {
        return sdk_init_cost;
    }

    public void setSdkInitCost(long sdkInitCost) {
        this.sdk_init_cost = sdkInitCost;
        hasSetSdkInitCost = true;
    }

    public boolean isHasSetSdkInitCost() {
        return hasSetSdkInitCost;
    }

    public long getQualityLevelId() {
        return qualityLevelId;
    }

    public void setQualityLevelId(long qualityLevelId) {
        this.qualityLevelId = qualityLevelId;
    }

    /**
     * The URL type is updated even when the URL is unchanged. Unchanged input returns false, and
     * the first real change since construction or resetVideoUrlInited also returns false; later
     * changes return true. Starting from "", setting "a" returns false, then "b" returns true, and
     * "b" again returns false. A null URL is stored as "".
     */
    public boolean setVideoUrl(String mVideoUrl) {
        updateQuicType(mVideoUrl);

        if (TextUtils.equals(this.mVideoUrl, mVideoUrl))
            return false;

        this.mVideoUrl = mVideoUrl;
        if (mVideoUrl == null)
            this.mVideoUrl = "";
        boolean returnValue = isVideoUrlInited;
        if (!isVideoUrlInited) {
            isVideoUrlInited = true;
        }
        return returnValue;
    }

    public String getVideoUrl() {
        return mVideoUrl;
    }

    /**
     * Call before the reporting side restarts its counters, so later setters add the new counts
     * onto this snapshot.
     */
    public void updateLastRemoteRecvPackets() {
        lastRemoteRecvPacketsExp = remoteRecvPacketsExp;
        lastRemoteRecvPackets = remoteRecvPackets;
    }

    public void setFrameDropped(int frameDropped) {
        this.frameDropped = frameDropped;
    }

    public void addFrameDropped(int frameDropped) {
        this.frameDropped += frameDropped;
    }

    /**
     * Values are parsed as ints. When a list already holds mHeartbeatInterval entries the oldest
     * is removed first: with an interval of 5, the sixth fps value drops the first and the size
     * stays 5. With an interval of 0 or 1, a list keeps one entry.
     */
    public void setFluencyStats(HashMap<String, String> statsMap) {
        String fpsStr = statsMap.get("v_fps_out");
        String lagStr = statsMap.get("lags_fluency");
        if (fpsStr != null && !TextUtils.isEmpty(fpsStr)) {
            int fps = Integer.parseInt(fpsStr);
            if (!mFpsSecs.isEmpty() && mFpsSecs.size() >= mHeartbeatInterval) {
                mFpsSecs.remove(0);
            }
            mFpsSecs.add(fps);
        }

        if (lagStr != null && !TextUtils.isEmpty(lagStr)) {
            int lag = Integer.parseInt(lagStr);
            if (!mLagSecs.isEmpty() && mLagSecs.size() >= mHeartbeatInterval) {
                mLagSecs.remove(0);
            }
            mLagSecs.add(lag);
        }
    }

    public void clearFluencyStats() {
        mFpsSecs.clear();
        mLagSecs.clear();
    }

    /**
     * The raw string is kept even if parsing fails; the failure is only logged. The window size
     * uses integer division, so an interval of 10 keeps 5 speeds and an interval of 1 keeps one.
     */
    public void setDownSpeed(String speed) {
        this.mDownSpeed = speed;
        if (!TextUtils.isEmpty(mDownSpeed)) {
            try {
                double speedValue = Double.parseDouble(this.mDownSpeed);
                if (mDownSpeeds.size() > 0) {
                    if (mDownSpeeds.size() >= mHeartbeatInterval / 2)
                        mDownSpeeds.remove(0);
                }
                mDownSpeeds.add(speedValue);
            } catch (Exception e) {
                LogConfig.logError("SZTrackingStreamHeartbeatEventCreator", Log.getStackTraceString(e));
            }
        }
    }

    public String getDownSpeed() {
        return mDownSpeed;
    }

    public int getFrameDropped() {
        return frameDropped;
    }

    public String getCodec_type() {
        return codec_type;
    }

    public void setCodec_type(String codec_type) {
        this.codec_type = codec_type;
    }

    public int getEncoderType() {
        return encoder_type;
    }

    public void setEncoderType(int encoder_type) {
        this.encoder_type = encoder_type;
    }

    public int getFailEncoderType() {
        return fail_encoder_type;
    }

    public void setFailEncoderType(int failEncoderType) {
        this.fail_encoder_type = failEncoderType;
    }

    public String getFailed_codec_type() {
        return failed_codec_type;
    }

    public void setFailed_codec_type(String failed_codec_type) {
        this.failed_codec_type = failed_codec_type;
    }

    public void setFisrtPushStartTime(long fisrtPushStartTime) {
        this.fisrtPushStartTime = fisrtPushStartTime;
        hasSetFirstStartPushTime = true;
    }

    public boolean isHasSetFirstStartPushTime() {
        return hasSetFirstStartPushTime;
    }

    public long getFisrtPushStartTime() {
        return fisrtPushStartTime;
    }

    public void addInterruptCnt(int interruptCnt) {
        this.interruptCnt += interruptCnt;
    }

    public void setInterruptCnt(int interruptCnt) {
        this.interruptCnt = interruptCnt;
    }

    public int getInterruptCnt() {
        return interruptCnt;
    }

    public void setPushEndTime(long endTime) {
        this.pushEndTime = endTime;
    }

    public long getPushEndTime() {
        return pushEndTime;
    }

    public int getDecodeMethod() {
        return decodeMethod;
    }

    public void setDecodeMethod(int decodeMethod) {
        this.decodeMethod = decodeMethod;
    }

    public int getQuicType() {
        return mLiveUrlType;
    }

    /**
     * Reports the type recorded by updateLiveUrlType, or 0 while it is still unset.
     */
    public int getFirstLiveUrlType() {
        return mFirstUrlType == -1 ? 0 : mFirstUrlType;
    }

    public int getRealLiveUrlType() {
        return mLiveUrlType == -1 ? 0 : mLiveUrlType;
    }

    /**
     * Before any retry, and right after a trace id reset, the sequence reads 1, the same as after
     * the first retry.
     */
    public int getUrlSeq() {
        return mUrlSeq == 0 ? 1 : mUrlSeq;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public int getBiz() {
        return mBiz;
    }

    public String getAbTest() {
        return mSettings != null ? mSettings.getAbTest() : "";
    }

    public void setAbTest(String abTest) {
        if (mSettings != null) {
            mSettings.setAbTest(abTest);
        }
    }

    public int getRemoteRecvPackets() {
        return remoteRecvPackets;
    }

    public void clearResolutions() {
        resolutions.clear();
    }

    public int getRemoteRecvPacketsExp() {
        return remoteRecvPacketsExp;
    }

    /**
     * Adds the snapshot: if the last snapshot was 100 and the new report is 30, the stored value
     * becomes 130.
     */
    public void setRemoteRecvPackets(int remoteRecvPackets) {
        this.remoteRecvPackets = remoteRecvPackets + lastRemoteRecvPackets;
    }

    public void setRemoteRecvPacketsExp(int remoteRecvPacketsExp) {
        this.remoteRecvPacketsExp = remoteRecvPacketsExp + lastRemoteRecvPacketsExp;
    }

    /**
     * Returns the state to 1. Only the first non-zero start time since reset becomes
     * sdkInitStartTime.
     */
    public void setStartPlayTime(long startTime) {
        this.mStartPlayTime = startTime;
        mCurrentState = 1;
        if (this.sdkInitStartTime == 0) {
            this.sdkInitStartTime = startTime;
        }
    }

    public long getStartPlayTime() {
        return mStartPlayTime;
    }

    public long getEndPlayTime() {
        // While no end time is set, the current time is returned, so durations computed from it
        // keep growing during play.
        return mEndPlayTime == 0 ? System.currentTimeMillis() : mEndPlayTime;
    }

    public void setAvgRtt(int rtt) {
        avgRtt = rtt;
    }

    public int getAvgRtt() {
        return avgRtt;
    }

    public void setMaxRtt(int rtt) {
        maxRtt = rtt;
    }

    public void setErrorCode(int code) {
        errorCode = code;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public int getMaxRtt() {
        return maxRtt;
    }

    public void setTotalMaxRtt(int rtt) {
        totalMaxRtt = rtt;
    }

    public int getTotalMaxRtt() {
        return totalMaxRtt;
    }

    public void setTotalAvgRtt(int rtt) {
        totalAvgRtt = rtt;
    }

    public int getTotalAvgRtt() {
        return totalAvgRtt;
    }

    public void setTotalLossRate(int rate) {
        totalLossRate = rate;
    }

    public void setResolution(String res) {
        resolution = res;
    }

    public void setRealTimeLossRate(int rate) {
        realTimeLossRate = rate;
    }

    public int getRealTimeLossRate() {
        return realTimeLossRate;
    }

    public int getEncoderBitrate() {
        return encoder_bitrate;
    }

    public void setEncoderBitrate(int bitrate) {
        encoder_bitrate = bitrate;
    }

    public void addResolutions(String res) {
        resolutions.add(res);
    }

    public List<String> getResolutions() {
        return resolutions;
    }

    public String getResolution() {
        return resolution;
    }

    public int getTotalLossRate() {
        return totalLossRate;
    }

    public void setContentDelay(long blockEndTime) {
        // Server time minus the block end, cut to int: with a server time of 10500 and a block end
        // of 10000, the delay is 500.
        this.contentDelay = (int) (TransformUtil.getCurrentServerTimestamp() - blockEndTime);
        this.hasSetContentDelay = true;
    }

    public boolean getHasSetContentDelay() {
        // False until the server time has been synced, even if a delay was stored before that.
        return hasSetContentDelay && TransformUtil.isHasUpdateServerTime();
    }

    public int getContentDelay() {
        return contentDelay;
    }

    public void addBlockCount(int cnt) {
        blockCnt += cnt;
    }

    public void updateBlockTime(int time) {
        blockTime += time;
    }

    /**
     * Same classification as updateQuicType but stored as the first URL type, and only when the
     * caller chooses to record it.
     */
    public void updateLiveUrlType(String videoUrl) {
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        // mp4、aac和m3u8非直播地址
        if (videoUrl.endsWith(".mp4") || videoUrl.endsWith(".aac") || videoUrl.endsWith(".m3u8")) {
            mFirstUrlType = -2;
        } else if (videoUrl.startsWith("quic://")) {
            mFirstUrlType = 1;
        } else {
            mFirstUrlType = 0;
        }
    }

    /**
     * Marks the attempt as successful, so later retries stop counting as tries before success;
     * state 3 is the first frame.
     */
    public void setFirstIFrameTime(long firstFrameTime) {
        this.mFirstFrameTime = firstFrameTime;
        this.success = true;
        mCurrentState = 3;
    }

    /**
     * The first connection start after a reset also marks the end of SDK initialisation.
     */
    public void setConnStartTime(long startTime) {
        this.connStartTime = startTime;
        if (sdkInitEndTime == 0) {
            sdkInitEndTime = startTime;
        }
    }

    public long getConnStartTime() {
        return connStartTime;
    }

    public void setConnSucceedTime(long succeedTime) {
        this.connSucceedTime = succeedTime;
        // State 2 is connection success; setFirstIFrameTime later moves it to 3.
        mCurrentState = 2;
    }

    public void setFirstStartPlayTime(long time) {
        mFirstStartPlayTime = time;
        hasSetFirstStartPlayTime = true;
    }

    public boolean isHasSetFirstStartPlayTime() {
        return hasSetFirstStartPlayTime;
    }

    public int getQosType() {
        return qosType;
    }

    public void setQosType(int qosType) {
        this.qosType = qosType;
    }

    public void setEndPlayTime(long stopTime) {
        this.mEndPlayTime = stopTime;
    }

    public long getFirstStartPlayTime() {
        return mFirstStartPlayTime;
    }

    public StreamConnInfo getConnInfo() {
        return connInfo;
    }

    /**
     * The given object is changed in place to carry this session's id, a LAS flag taken from the
     * current URL, and the SDK init times, so set the URL and init times before this call; a null
     * argument fails on the first stamp.
     */
    public void setConnInfo(StreamConnInfo connInfo) {
        this.connInfo = connInfo;
        this.connInfo.sessionId = String.valueOf(mSessionId);
        this.connInfo.isLasUrl = CommonUtils.isLasUrl(mVideoUrl) ? 1 : 0;
        this.connInfo.sdkInitStartTime = sdkInitStartTime;
        this.connInfo.sdkInitEndTime = sdkInitEndTime;
    }

    /**
     * setStartPlayTime(0) returns the state to 1 before the init times are zeroed explicitly. The
     * trace id, URL sequence, URL types, fluency windows and hasReportFirstFrameEvent are kept.
     */
    public void resetFinalPullStreamEvent() {
        success = false;
        clearResolutions();
        retryCount = 0;
        blockCnt = 0;
        blockTime = 0;
        setInterruptCnt(0);
        mFirstFrameTime = 0;
        setStartPlayTime(0);
        connStartTime = 0;
        connSucceedTime = 0;
        hasSetFirstStartPlayTime = false;
        hasSetSdkInitCost = false;
        hasReportConnSucceedEvent = false;
        resetRetryCountBeforeSucc();
        lastContentDelayReportTime = 0;
        setDecodeMethod(-1);
        hasSetContentDelay = false;
        contentDelay = 0;
        sdkInitEndTime = 0;
        sdkInitStartTime = 0;
        connInfo.reset();
        connInfos.clear();
    }

    /**
     * Before the first frame, two calls of addRetrycount(1) give retryCount 2, mTryCnt 2 and
     * mUrlSeq 2; after success only retryCount and mUrlSeq grow.
     */
    public void addRetrycount(int retryCount) {
        this.retryCount += retryCount;
        updateState();
    }

    public int getRetryCountBeforeSucc() {
        return mTryCnt;
    }

    public void resetRetryCountBeforeSucc() {
        mTryCnt = 0;
    }

    /**
     * Reporting needs a room id of 0 or more and a server IP that is neither empty nor the "null"
     * text.
     */
    public boolean isCanReportEvent() {
        boolean isReport = true;
        if (mRoomId <= -1 || TextUtils.isEmpty(mServerIp) || TextUtils.equals(mServerIp, NULL_STR)) {
            isReport = false;
        }
        return isReport;
    }

    public void resetVideoUrlInited() {
        isVideoUrlInited = false;
    }

    public NodeLagInfo getNodeLagInfo() {
        return lagInfo;
    }

    public void setNodeLagInfo(NodeLagInfo lagInfo) {
        this.lagInfo = lagInfo;
    }

    public String getVideoEnhancementStat() {
        return videoEnhancementStat;
    }

    public int getLiveType() {
        return liveType;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    public String getJsonConfig() {
        return jsonConfig;
    }

    public void setJsonConfig(String jsonConfig) {
        this.jsonConfig = jsonConfig;
    }

    /**
     * Returns null until getSZTrackingLoopManager has created the manager.
     */
    public SZTrackingLoopManager getSZTrackingManager() {
        return mSZTrackingLoopManager;
    }

    /**
     * Only the first call creates and starts a manager with its listener; later calls return that
     * manager and ignore their listener. The manager is started before it is assigned, so other
     * threads never see one that has not started.
     */
    public SZTrackingLoopManager getSZTrackingLoopManager(SZTrackingLoopManager.SZTrackingLoopListener listener) {
        if (mSZTrackingLoopManager == null) {
            synchronized (this) {
                if (mSZTrackingLoopManager == null) {
                    SZTrackingLoopManager manager = new SZTrackingLoopManager(listener);
                    manager.start();
                    mSZTrackingLoopManager = manager;
                }
            }
        }
        return mSZTrackingLoopManager;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getAudioCaptureType() {
        return audioCaptureType;
    }

    public int getRtmpReconnectTimes() {
        return rtmpReconnectTimes;
    }

    public int getNetworkQuality() {
        return networkQuality;
    }

    public long getVideoDts() {
        return videoDts;
    }

    public long getLastVideoDts() {
        return lastVideoDts;
    }

    public int getIsTextureEncoder() {
        return isTextureEncoder;
    }

    public List<android.util.Pair<Integer, Long>> getAccelRecord() {
        return accelRecord;
    }

    public String getAccelReportInfo() {
        return accelReportInfo;
    }
}
