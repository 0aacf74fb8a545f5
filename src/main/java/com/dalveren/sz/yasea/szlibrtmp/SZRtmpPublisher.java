/*
 * Streams encoded video, audio and SEI data to an RTMP server through an FLV muxer; srtrtmp URLs
 * are rewritten to rtmp and sent with a different socket type. Encoder threads call
 * publishVideoData, publishAudioData and publishSeiData, which correct rolled-back video
 * timestamps, update encoder statistics and append BufferData entries to caches guarded by this
 * object's monitor, then wake the worker through mFrameLock. The worker thread created by start()
 * opens the muxer and drains the cache in arrival order, holding audio back until the first video
 * frame. It also attaches SEI to chosen video frames and writes everything out, reporting
 * bitrates, frame rates, cache levels and failures to the SSZChannelMonitor. Call url() and
 * videoSize(), and any setPusherNetworkConfig(), before start(); stop() interrupts and joins the
 * worker before clearing the caches and closing the muxer.
 */
package com.dalveren.sz.yasea.szlibrtmp;

import android.media.MediaFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.velviria.player.config.MMCConfigManager;
import com.dalveren.app.apm.ApmLogger;
import com.dalveren.app.asm.fix.androidx.ThreadFixer;
import com.dalveren.luban.module.cpu.business.CpuAsmEntry;
import com.dalveren.monitor.trace.TraceLogger;
import com.dalveren.shopeexlog.config.LogConfig;
import com.dalveren.sz.yasea.contract.monitor.SSZChannelMonitor;
import com.dalveren.sz.yasea.tracking.AudioTrackingDataHelper;
import com.dalveren.sz.yasea.tracking.VideoTrackingDataHelper;
import com.dalveren.szconfigurationcenter.ConfigurationCenter;

import java.net.SocketException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONObject;

/**
 * The muxer is built with this object, whose IRtmpListener callbacks below forward connection
 * events and byte counts to the monitor.
 */
public class SZRtmpPublisher implements IRtmpListener {

    private static final int CTS_OFFSET_IN_MS = 0;
    private static final int STREAM_TIME_OFFSET_MS = 300;
    /**
     * Minimum gap between dropped-frame count reports in reportNetworkStatus and between
     * network-weak callbacks in publishVideoData.
     */
    private static final int UPLOAD_NETWORK_REPORT_INTERVAL_IN_MS = 2000;
    /**
     * Length of the window over which audio and video upload bitrates are averaged before each
     * report.
     */
    private static final int UPLOAD_BINDWIDTH_REPORT_INTERVAL_IN_MS = 2000;
    /**
     * Encoded-frame count that calVideoEncoderFps must exceed before it reports a low encoder
     * frame rate, so the first 500 frames after connecting raise no such warning.
     */
    private static final int SSP_INVALID_ENCODER_NUMBER = 500;
    private static final int SSP_SOFTWARE_MIN_ENCODER_FRAME_RATE = 10;
    /**
     * Window length in ms for the encoder and send frame-rate averages, and the minimum gap
     * between GOP size reports.
     */
    private static final int SSP_GOP_SIZE_REPORT_TIME = 2000;
    /**
     * Upper bound in ms on how far past the last dts checkVideoDtsRollback may move a rolled-back
     * dts.
     */
    private static final int RTMP_VIDEO_DTS_ADJUST_DIFF = 10;

    private static final String TAG = "SZRTMP_Publisher";

    /**
     * Set in the constructor; together with more than 240 encoded frames it lets dropGOPFrame trim
     * an oversized cache.
     */
    private boolean mNeedToDropGop = false;
    private double mEncodedFps = 0;
    private int mVideoFramesOfEncoded = 0;
    /**
     * Counts video frames since connect() or initCountAndTime(); it drives the GOP size
     * difference, the 240-frame gate in dropGOPFrame and the 500-frame gate for low-rate warnings.
     */
    private int mTotalVideoFrameOfEncoded = 0;
    private int mTotalAudioFrameOfEncoded = 0;
    private long mLastEncodedFpsTime = 0;

    private int videoFrameCount = 0;
    private int videoDataLength = 0;
    private long mLastBWReportedTime = 0;
    private double mVideoUploadBindwidthInKBps = 0;

    // fps of the video frames sent
    private double mUploadFps = 0;
    private long mLastFpsReportedTime = 0;
    private long mLastGopSizeReportedTime = 0;

    private int mAudioDataLength = 0;
    private int mAudioFrameCount = 0;
    private long mAudioLastTimeMillis = 0;
    private double mAudioUploadBindwidthInKBps = 0;
    /**
     * Dts of the last published video frame after rollback adjustment; checkVideoDtsRollback
     * compares each new frame against it.
     */
    private long mLastVideoEncDts = 0;
    private long mCurVideoSendDts = 0;

    private long mDropTotFrameNum = 0;
    private long mDropVideoFrameNum = 0;
    private long mDropAudioFrameNum = 0;
    private boolean mNeedVideoKeyFrame = false;
    // The total num of video frames sent
    private long mTotVideoFrameNum = 0;
    private long mInvalidTime = 0;
    private long mLastNetworReportedTime = 0;
    private long mLastNetworkWeakReportedTime = 0;

    private String mUrl;
    private String mFixedUrl;

    private int mWidth;
    private int mHeight;

    private boolean isDrop_P_Frame = false;
    private boolean isDrop_I_Frame = false;

    /**
     * Used only for wait/notify: publish calls notifyAll on it, and the worker waits on it for at
     * most 500 ms when the cache is empty.
     */
    private final Object mFrameLock = new Object();

    /**
     * FIFO of audio and video tags waiting to be sent, in publish order; producers add and
     * getEncodedData removes under synchronized(this).
     */
    private List<BufferData> mFlvTagCache = new LinkedList<>();
    /**
     * Audio tags taken from mFlvTagCache before any video was sent; once hasPushVideo is set,
     * getEncodedData returns these first.
     */
    private List<BufferData> mAudioTagCache = new LinkedList<>();
    /**
     * SEI entries with a sourceType other than 1, taken one at a time by getSeiData for non-key
     * video frames; guarded by synchronized(this).
     */
    private List<BufferData> mSeiCache = new LinkedList<>();
    /**
     * Pause SEI entries (sourceType 1), polled without locking by getPauseSeiData for video frames
     * whose own sourceType is 1.
     */
    private ConcurrentLinkedQueue<BufferData> mSeiQueue = new ConcurrentLinkedQueue<>();
    private boolean mNetworkWeak = false;
    private int mQosDropFrameThreshold = 15;
    private Thread worker;
    private SZRtmpFlvMuxer mFlvMuxer;
    /**
     * Number of video tags currently queued; it rises on add, falls on removal or drop, and is
     * reported with a level from checkVideoCacheStatus.
     */
    private int videoFrameCacheNumber;
    /**
     * Number of audio tags queued, including those parked in mAudioTagCache, because a parked tag
     * is only counted down when it is finally returned.
     */
    private int audioFrameCacheNumber;
    /**
     * Scratch start-code result shared by getH264NaluType and getH265NaluType; each call resets it
     * before matching.
     */
    public SrsAnnexbSearch annexb = new SrsAnnexbSearch();

    public SSZChannelMonitor mRtmpMonitorHandler;

    public enum STATE {
        IDLE,
        RUNNING,
        STOPPED
    }

    /**
     * IDLE after construction, RUNNING once the muxer opens, STOPPED after stop(); stop() returns
     * early when the state is already STOPPED.
     */
    private STATE mState;
    /**
     * Value of mTotalVideoFrameOfEncoded at the last key frame counted by calVideoGopSize.
     */
    private int mVideoIFramePoint;
    /**
     * 2 selects srtrtmp and any other value plain TCP rtmp; url() overwrites it, and connect()
     * passes it to the muxer.
     */
    private int socketType = 0; /** socket type (rtmp/srtrtmp)*/
    private VideoTrackingDataHelper mVideoTrackingDataHelper;
    private AudioTrackingDataHelper mAudioTrackingDataHelper;
    /**
     * True while the worker is in its send loop; stop() clears it first, so send errors after
     * stop() raise no socket exception.
     */
    private volatile boolean isInPushing = false;
    /**
     * False until the worker takes the first video tag, or until more than 20 audio tags have been
     * held back; start() resets it.
     */
    private boolean hasPushVideo = false;
    /**
     * Read once from MMCConfigManager in the constructor; when true, putEncodedData goes through
     * dropGOPFrame.
     */
    private boolean useDropGop = false;
    /**
     * Set after dropGOPFrame trims a GOP; while it is set, incoming video is discarded until a key
     * or parameter-set frame arrives.
     */
    private boolean shouldDropUntilNextGop = false;
    private String qnConfig = null;
    /**
     * Transmission config from setPusherNetworkConfig; connect() uses it instead of qnConfig when
     * it is non-empty.
     */
    private String mTransmissionConfig = "";
    private volatile boolean isFirstPauseLiveImg = false;
    private volatile boolean isFirstPauseLiveSei = false;
    private volatile boolean disableFastReconnect = false;
    /**
     * Number of frames between pause SEI insertions for sourceType 1 video; default 10, set from
     * pausecfg.seiTimeInterval.
     */
    private int mSendPauseLiveSeiInterval = 10;
    /**
     * Frames sent since the last pause SEI was attached; it is only reset when an SEI is actually
     * attached.
     */
    private volatile int sendFrameCounts = 0;
    /**
     * When true, checkVideoDtsRollback returns dts unchanged; read from the disableDtsRollbackFix
     * key.
     */
    private boolean mDisableDtsRollbackFix = false;
    /**
     * Read from useRefactorRtmp in the network config; in the constructor it selects
     * SZRtmpFlvMuxerV2 instead of SZRtmpFlvMuxer.
     */
    private boolean mUseRefactorRtmp = false;
    private String mFilePath;
    private int mReportInterval;
    private int mVideoEncodedFps;
    private int mVideoGopFrames;
    private long mDroppedBeforeEncode;
    private long mPausedBeforeEncode;
    private long mCroppedBeforeEncode;

    /**
     * Builds the publisher with no network config, so the plain SZRtmpFlvMuxer is used, then
     * records socketType; a later url() call replaces socketType based on the URL prefix.
     */
    public SZRtmpPublisher(SSZChannelMonitor rtmpMonitorListener, int socketType, VideoTrackingDataHelper
            videoTrackingDataHelper, AudioTrackingDataHelper audioTrackingDataHelper) {
        this(rtmpMonitorListener, videoTrackingDataHelper, audioTrackingDataHelper, null);
        this.socketType = socketType;
        LogConfig.info(TAG, "[srtrtmp] SZRtmpPublisher socketType : " + (socketType == 2 ? "srtrtmp" : "tcp"));
    }

    /**
     * Parses networkConfig first because its useRefactorRtmp flag picks the muxer class, then
     * reads qnConfig and the two MMC flags that control GOP dropping and fast-reconnect reporting.
     */
    public SZRtmpPublisher(SSZChannelMonitor rtmpMonitorListener, VideoTrackingDataHelper
            videoTrackingDataHelper, AudioTrackingDataHelper audioTrackingDataHelper, String networkConfig) {
        LogConfig.info(TAG, "constructor SZRtmpPublisher config:" + networkConfig);
        // Must run before the muxer is chosen below; a missing key or malformed JSON leaves
        // mUseRefactorRtmp false.
        parseNetworkConfig(networkConfig);
        if (mUseRefactorRtmp) {
            mFlvMuxer = new SZRtmpFlvMuxerV2(this);
        } else {
            mFlvMuxer = new SZRtmpFlvMuxer(this);
        }
        videoFrameCacheNumber = 0;
        audioFrameCacheNumber = 0;
        mRtmpMonitorHandler = rtmpMonitorListener;

        mState = STATE.IDLE;
        mNeedToDropGop = true;

        mVideoIFramePoint = 0;
        mVideoTrackingDataHelper = videoTrackingDataHelper;
        mAudioTrackingDataHelper = audioTrackingDataHelper;
        qnConfig = ConfigurationCenter.getInstance().qnConfig;
        useDropGop = MMCConfigManager.getBooleanForKey("mmc_pusher_drop_frame_with_gop");
        disableFastReconnect = MMCConfigManager.getBooleanForKey("mmc_disable_fast_reconnect_rtmp");
    }

    /**
     * Counts one encoded video frame; once at least 2000 ms have passed since the window began, it
     * reports the encoder frame rate and starts a new window.
     */
    private void calVideoEncoderFps() {
        long curTime = SystemClock.elapsedRealtime();

        // The first frame after a reset opens the window, so the first report covers a full
        // interval measured from that frame.
        if (mTotalVideoFrameOfEncoded == 0) {
            mLastEncodedFpsTime = SystemClock.elapsedRealtime();
        }

        mVideoFramesOfEncoded++;
        mTotalVideoFrameOfEncoded++;

        long timeSpanInMs = curTime - mLastEncodedFpsTime;
        if (timeSpanInMs >= SSP_GOP_SIZE_REPORT_TIME) {
            // Frames per second over the window: e.g. 50 frames in 2000 ms give 50 × 1000 / 2000 =
            // 25 fps.
            mEncodedFps = (double) mVideoFramesOfEncoded * 1000 / (double) timeSpanInMs;

            if (mRtmpMonitorHandler != null)
                mRtmpMonitorHandler.onChannelVideoEncodeFpsChanged(mEncodedFps);
            mVideoFramesOfEncoded = 0;
            mLastEncodedFpsTime = curTime;

            // After more than 500 frames, a window averaging below 10 fps is reported as a low
            // encoder frame rate; e.g. 18 frames over 2000 ms (9 fps) triggers it.
            if (mTotalVideoFrameOfEncoded > SSP_INVALID_ENCODER_NUMBER && mEncodedFps < SSP_SOFTWARE_MIN_ENCODER_FRAME_RATE) {
                mRtmpMonitorHandler.onChannelVideoEncoderFrameRateLow(mEncodedFps);
            }
        }
    }

    /**
     * Reports the number of frames between key frames, checked at most once per 2000 ms; it runs
     * after calVideoEncoderFps, so the total already includes the current frame.
     */
    private void calVideoGopSize(byte[] buff, int codecType) {
        int type;
        long curTime = SystemClock.elapsedRealtime();
        int gopSize;
        // Key frames are not examined inside the throttle window, so mVideoIFramePoint stays at
        // the last reported key frame and the next size spans every frame since then.
        if (curTime - mLastGopSizeReportedTime < SSP_GOP_SIZE_REPORT_TIME)
            return;

        // codecType 1 is H.265, where types 19 and 20 are IDR slices and 32 is the VPS; otherwise
        // only H.264 type 5 (IDR) counts.
        if (codecType == 1) {
            type = getH265NaluType(buff);
            if (type == 19 || type == 20 || type == 32) {
                // E.g. a previous key frame at total 31 and this one at total 91 give a GOP size
                // of 60.
                gopSize = mTotalVideoFrameOfEncoded - mVideoIFramePoint;

                mVideoIFramePoint = mTotalVideoFrameOfEncoded;

                if (gopSize > 0) {
                    mRtmpMonitorHandler.onChannelVideoGopSize(gopSize);
                }

                mLastGopSizeReportedTime = curTime;
            }
        } else {
            type = getH264NaluType(buff);
            if (type == 5) {
                gopSize = mTotalVideoFrameOfEncoded - mVideoIFramePoint;

                mVideoIFramePoint = mTotalVideoFrameOfEncoded;

                if (gopSize > 0) {
                    mRtmpMonitorHandler.onChannelVideoGopSize(gopSize);
                }

                mLastGopSizeReportedTime = curTime;
            }
        }
    }

    /**
     * Adds the frame's bytes to the current audio window and reports the audio bitrate once the
     * window reaches 2000 ms; dts is not used.
     */
    private void calcAudioBitrateNew(int length, int dts) {
        mAudioDataLength += length;
        if (mAudioFrameCount == 0) {
            mAudioLastTimeMillis = SystemClock.elapsedRealtime();
        }
        mAudioFrameCount++;
        // bandwidth
        long now = SystemClock.elapsedRealtime();
        long timeSpanInMs = now - mAudioLastTimeMillis;
        if (timeSpanInMs >= UPLOAD_BINDWIDTH_REPORT_INTERVAL_IN_MS) {
            // Bytes per ms equals kilobytes per second, and multiplying by 8 × 1000 gives bits per
            // second: e.g. 8000 bytes over 2000 ms are 4 bytes/ms, reported as 32000 bps.
            mAudioUploadBindwidthInKBps = (double) mAudioDataLength / (double) timeSpanInMs;
            mRtmpMonitorHandler.onChannelAudioBitrateChanged(mAudioUploadBindwidthInKBps * 8 * 1000);
            mAudioLastTimeMillis = now;
            mAudioDataLength = 0;
        }

    }

    /**
     * Tracks bytes and frames actually handed to the muxer, since the worker calls it before each
     * video write, and reports send bitrate and send frame rate over separate 2000 ms windows.
     */
    private void calcVideoFpsAndBitrateNew(int length, int dts) {
        videoDataLength += length;
        // Uses mTotalVideoFrameOfEncoded, the encoder-side counter, to detect a fresh start and
        // open both windows.
        if (mTotalVideoFrameOfEncoded == 0) {
            mLastBWReportedTime = SystemClock.elapsedRealtime();
            mLastFpsReportedTime = SystemClock.elapsedRealtime();
        }
        // bandwidth
        long now = SystemClock.elapsedRealtime();
        long timeSpanInMs = now - mLastBWReportedTime;
        if (timeSpanInMs >= UPLOAD_BINDWIDTH_REPORT_INTERVAL_IN_MS) {
            // Same units as the audio path: e.g. 250000 bytes over 2000 ms are 125 bytes/ms,
            // reported as 1000000 bps.
            mVideoUploadBindwidthInKBps = (double) videoDataLength / (double) timeSpanInMs;
            mRtmpMonitorHandler.onChannelVideoBitrateChanged(mVideoUploadBindwidthInKBps * 8 * 1000);
            mLastBWReportedTime = now;
            videoDataLength = 0;
        }

        videoFrameCount++;
        timeSpanInMs = now - mLastFpsReportedTime;
        if (timeSpanInMs >= SSP_GOP_SIZE_REPORT_TIME) {
            // E.g. 60 frames sent in 2000 ms are reported as 30 fps.
            mUploadFps = (double) videoFrameCount * 1000.0 / (double) timeSpanInMs;
            mRtmpMonitorHandler.onChannelVideoSendFpsChanged(mUploadFps);
            videoFrameCount = 0;
            mLastFpsReportedTime = now;
        }
    }

    /**
     * Handles a dts rollback: a dts below the last one is replaced by the pts,
     * capped at the last dts plus RTMP_VIDEO_DTS_ADJUST_DIFF ms.
     */
    private int checkVideoDtsRollback(int pts, int dts) {
        // A config switch turns the adjustment off entirely.
        if (mDisableDtsRollbackFix) {
            return dts;
        }
        // Frames without reordering (pts equal to dts) are never adjusted.
        if (pts == dts) {
            return dts;
        }
        int tempDts = dts;
        // E.g. last 1000 ms, dts 990, pts 1040: pts is past 1000 + 10, so the result is 1010; with
        // pts 1005 the result would be 1005. A dts at or above the last one is kept as is.
        if (dts < mLastVideoEncDts) {
            tempDts = pts;
            if (mLastVideoEncDts + RTMP_VIDEO_DTS_ADJUST_DIFF < tempDts) {
                tempDts = (int) (mLastVideoEncDts + RTMP_VIDEO_DTS_ADJUST_DIFF);
            }
            LogConfig.info(TAG, "dts rollback, adjust to " + tempDts + " ori_pts:" + pts + " ori_dts:" + dts + " last:" + mLastVideoEncDts);
        }
        return tempDts;
    }

    /**
     * Opens the muxer on the worker thread. When open() returns a positive value it sets RUNNING
     * and returns true; otherwise it maps the error code to a monitor callback. In both cases the
     * encoder counters are reset afterwards.
     */
    private boolean connect() {
        mRtmpMonitorHandler.onChannelConnecting("Connecting");

        if (mVideoTrackingDataHelper != null) {
            if (socketType == 2) {
                mVideoTrackingDataHelper.setTransmissionType(2 /*srt*/);
            } else {
                mVideoTrackingDataHelper.setTransmissionType(1 /*tcp*/);
            }
        }

        // A non-empty config from setPusherNetworkConfig is used instead of the config-center
        // default.
        String finalTransmissionConfig = qnConfig;
        if (mTransmissionConfig != null && !mTransmissionConfig.isEmpty()) {
            finalTransmissionConfig = mTransmissionConfig;
        }
        int ret = mFlvMuxer.open(mFixedUrl, mWidth, mHeight, socketType, finalTransmissionConfig);
        LogConfig.warn(TAG, "connect end  connectResult: " + ret);
        if (ret > 0) {
            mState = STATE.RUNNING;
        } else {
            dealRtmpConnectError(ret);
        }

        // Reset after the open, so the fps window and the 240- and 500-frame gates count only
        // frames published from now on.
        mVideoFramesOfEncoded = 0;
        mLastEncodedFpsTime = 0;

        mTotalVideoFrameOfEncoded = 0;
        mTotalAudioFrameOfEncoded = 0;

        return ret > 0;
    }

    /**
     * Passes each connect error code, with the name SZRtmpResult gives it, to a monitor callback:
     * three codes report an illegal address, one a handshake failure, one a DNS error, and every
     * other code a generic connect failure.
     */
    private void dealRtmpConnectError(int errorCode) {
        switch (errorCode) {
            case -22:
            case -23:
            case -24:
                mRtmpMonitorHandler.onChannelIllegalAddress(SZRtmpResult.getName(errorCode));
                break;
            case -12:
                mRtmpMonitorHandler.onChannelHandShakeFail();
                break;
            case -6:
                mRtmpMonitorHandler.onChannelDnsError();
                break;
            case -3:
            case -7:
            case -9:
            case -8:
            case -14:
            case -13:
                mRtmpMonitorHandler.onChannelConnectFailure(SZRtmpResult.getName(errorCode));
                break;
            default:
                mRtmpMonitorHandler.onChannelConnectFailure(SZRtmpResult.getName(errorCode));
                break;
        }
    }


    /**
     * Queue path used when useDropGop is on. It adds the tag unless it is waiting for the next
     * GOP; once more than 240 frames have been encoded and the cache holds over 50 tags, it trims
     * the newest partial GOP and then all queued audio. It returns true whenever that over-50 case
     * was hit, and publishVideoData reports this as a weak network.
     */
    private boolean dropGOPFrame(BufferData dataTmp) {
        boolean canWork = false;
        synchronized (this) {
            // flvTagType 9 is video and 8 is audio, the FLV tag type values.
            if (dataTmp.flvTagType == 9) {
                //无网络中让缓存区域的数据尽快追上网络
                if (shouldDropUntilNextGop) {
                    // Only H.265 types 19, 20, 32 or 33, or H.264 type 7 (SPS), end the wait and
                    // are queued; other video is discarded and false is returned. Video with a
                    // codecType other than 0 or 1 is neither queued nor rejected here.
                    int type = -1;
                    if (dataTmp.codecType == 1) { // h265
                        type = getH265NaluType(dataTmp.byteBuffer);
                        if (type == 19 || type == 20 || type == 33 || type == 32) {
                            mFlvTagCache.add(dataTmp);
                            videoFrameCacheNumber++;
                            shouldDropUntilNextGop = false;
                        } else {
                            return false;
                        }
                    } else if (dataTmp.codecType == 0) { // h264
                        type = getH264NaluType(dataTmp.byteBuffer);
                        if (type != 7) {
                            return false;
                        }

                        mFlvTagCache.add(dataTmp);
                        videoFrameCacheNumber++;
                        shouldDropUntilNextGop = false;
                    }
                } else {
                    mFlvTagCache.add(dataTmp);
                    videoFrameCacheNumber++;
                }
            } else if (dataTmp.flvTagType == 8) {
                mFlvTagCache.add(dataTmp);
                audioFrameCacheNumber++;
            }
            // The 240-frame gate counts audio and video frames published since the last reset.
            if (mNeedToDropGop && mTotalVideoFrameOfEncoded + mTotalAudioFrameOfEncoded > 240) {
                int type = -1;
                if (mFlvTagCache.size() > 50) {
                    boolean hasFindKeyOrConfig = false;
                    ListIterator<BufferData> iter = mFlvTagCache.listIterator();
                    // The first pass only checks whether any key or parameter-set video frame
                    // exists, and it leaves the iterator after the last element for the backward
                    // pass.
                    while (iter.hasNext()) {
                        BufferData data = iter.next();
                        if (data.flvTagType == 9) {
                            if (data.codecType == 1) { // h265
                                type = getH265NaluType(data.byteBuffer);
                                if (type == 19 || type == 20 || type == 33 || type == 32) {
                                    hasFindKeyOrConfig = true;
                                }
                            } else if (data.codecType == 0) { // h264
                                type = getH264NaluType(data.byteBuffer);
                                if (type == 5 || type == 7) {
                                    hasFindKeyOrConfig = true;
                                }
                            }
                        }
                    }
                    // Walks back from the newest tag, removing video tags up to and including the
                    // newest key or parameter-set frame, so the cache then ends at a GOP boundary.
                    // Audio tags are skipped here, and shouldDropUntilNextGop then rejects new
                    // video until the next GOP begins.
                    if (hasFindKeyOrConfig) {
                        shouldDropUntilNextGop = true;
                        // drop video frames from the tail back to the last key or config frame
                        while (iter.hasPrevious()) {
                            BufferData data = iter.previous();
                            if (data.flvTagType == 9) {
                                if (data.codecType == 1) { // h265
                                    type = getH265NaluType(data.byteBuffer);
                                    iter.remove();
                                    videoFrameCacheNumber--;
                                    mDropVideoFrameNum++;
                                    if (type == 19 || type == 20 || type == 33 || type == 32) {
                                        break;
                                    }
                                } else if (data.codecType == 0) { // h264
                                    type = getH264NaluType(data.byteBuffer);
                                    iter.remove();
                                    videoFrameCacheNumber--;
                                    mDropVideoFrameNum++;
                                    if (type == 5 || type == 7) {
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    canWork = true;
                }
                // If more than 50 tags remain after the video trim, every queued audio tag is
                // dropped as well.
                if (mFlvTagCache.size() > 50) {
                    Iterator<BufferData> iter = mFlvTagCache.iterator();
                    while (iter.hasNext()) {
                        BufferData data = iter.next();
                        if (data.flvTagType == 8) {
                            iter.remove();
                            mDropAudioFrameNum++;
                            audioFrameCacheNumber--;
                        }
                    }
                }
            }
        }
        // Cache levels and dropped-frame totals are reported outside the lock on every call.
        mRtmpMonitorHandler.onChannelAudioCachePacketNum(audioFrameCacheNumber);
        mRtmpMonitorHandler.onChannelVideoCachePacketNum(videoFrameCacheNumber, checkVideoCacheStatus(videoFrameCacheNumber));
        reportNetworkStatus();
        return canWork;
    }

    /**
     * Appends a tag to the send cache, or hands it to dropGOPFrame when GOP dropping is enabled;
     * without GOP dropping it always returns false, so this path never produces a weak-network
     * event.
     */
    private boolean putEncodedData(BufferData data) {
        if (useDropGop) {
            return dropGOPFrame(data);
        }
        synchronized (this) {
            mFlvTagCache.add(data);
            if (data.flvTagType == 9) {
                videoFrameCacheNumber++;
            } else if (data.flvTagType == 8) {
                audioFrameCacheNumber++;
            }
        }
        mRtmpMonitorHandler.onChannelAudioCachePacketNum(audioFrameCacheNumber);
        mRtmpMonitorHandler.onChannelVideoCachePacketNum(videoFrameCacheNumber, checkVideoCacheStatus(videoFrameCacheNumber));
        reportNetworkStatus();
        return false;
    }

    /**
     * Once more than 2000 ms have passed since the previous report, reports the dropped audio and
     * video frame counts accumulated since then and zeroes them.
     */
    private void reportNetworkStatus() {
        long now = SystemClock.elapsedRealtime();
        if (now - mLastNetworReportedTime > UPLOAD_NETWORK_REPORT_INTERVAL_IN_MS) {
            mRtmpMonitorHandler.onChannelAudioDropedFrameNum((int) mDropAudioFrameNum);
            mRtmpMonitorHandler.onChannelVideoDroppedFrameNum((int) mDropVideoFrameNum);
            mLastNetworReportedTime = now;
            mDropAudioFrameNum = 0;
            mDropVideoFrameNum = 0;
        }
    }

    /**
     * Maps the queued video count to a level: above 150 is 3, above 100 is 2, above 50 is 1,
     * otherwise 0; e.g. 120 gives 2.
     */
    private int checkVideoCacheStatus(int cacheNum) {
        if (cacheNum > 150) {
            return 3;
        } else if (cacheNum > 100) {
            return 2;
        } else if (cacheNum > 50) {
            return 1;
        }
        return 0;
    }

    /**
     * Clears all rate accumulators and starts every report window at the current time, so each
     * first report comes a full interval later; start() and onVideoEncoderStart() call it.
     */
    private void initCountAndTime() {

        mAudioDataLength = 0;
        mAudioFrameCount = 0;
        mAudioLastTimeMillis = 0;
        mAudioUploadBindwidthInKBps = 0;

        videoFrameCount = 0;
        videoDataLength = 0;
        mLastBWReportedTime = 0;
        mVideoUploadBindwidthInKBps = 0;
        mUploadFps = 0;
        mLastFpsReportedTime = 0;

        mTotalVideoFrameOfEncoded = 0;
        mTotalAudioFrameOfEncoded = 0;

        mInvalidTime = SystemClock.elapsedRealtime();
        long now = SystemClock.elapsedRealtime();
        mAudioLastTimeMillis = now;
        mLastFpsReportedTime = now;
        mLastBWReportedTime = now;
        mLastNetworReportedTime = now;
        mLastGopSizeReportedTime = now;
    }

    /**
     * Reads only useRefactorRtmp; an empty config is ignored, and any parse failure is logged and
     * leaves the flag unchanged.
     */
    private void parseNetworkConfig(String config) {
        if (!TextUtils.isEmpty(config)) {
            try {
                JSONObject configObj = new JSONObject(config);
                mUseRefactorRtmp = configObj.getBoolean("useRefactorRtmp");
            } catch (Throwable e) {
                LogConfig.warn(TAG, "parseNetworkConfig failed");
            }
        }
    }

    /**
     * Reads disableDtsRollbackFix; a missing key or bad JSON is logged and leaves the current
     * value.
     */
    private void parseRtmpInternalConfig(String config) {

        if (!TextUtils.isEmpty(config)) {
            try {
                JSONObject configObj = new JSONObject(config);
                mDisableDtsRollbackFix = configObj.getBoolean("disableDtsRollbackFix");
            } catch (Throwable e) {
                LogConfig.warn(TAG, "parseRtmpInternalConfig failed");
            }
        }
    }

    /**
     * Reads pausecfg.seiTimeInterval as the pause SEI interval; a non-positive value falls back to
     * 10, and a missing object or key leaves the current interval.
     */
    private void parseActivePauseInternal(String config) {
        if (!TextUtils.isEmpty(config) && config.contains("pausecfg")) {
            try {
                JSONObject object = new JSONObject(config);
                JSONObject pauseObject = object.getJSONObject("pausecfg");
                int interval = pauseObject.getInt("seiTimeInterval");
                mSendPauseLiveSeiInterval = interval > 0 ? interval : 10;
            } catch (Throwable e) {
                LogConfig.warn(TAG, "parseActivePauseInternal failed");
            }
        }
    }

    /**
     * Passes the sample rate and channel count from the encoder's MediaFormat to the muxer.
     */
    public void addAudioTrack(MediaFormat aFormat) {
        int inputChannels = aFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        int inputSampleRate = aFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        mFlvMuxer.initAudioFormat(inputSampleRate, inputChannels);
    }

    @Override
    public void onBytesTransferred(int bytes) {
        if (mRtmpMonitorHandler != null) {
            mRtmpMonitorHandler.onBytesTransferred(bytes);
        }
    }

    @Override
    public void onConnected() {
        LogConfig.debug("MARTA", "onConnected");
        if (mRtmpMonitorHandler != null) {
            mRtmpMonitorHandler.onChannelConnected();
        }
    }

    @Override
    public void onHandShaked() {
        LogConfig.debug("MARTA", "onHandShaked");
        if (mRtmpMonitorHandler != null) {
            String text = "url-" + mUrl
                    + ", width-" + mWidth
                    + "\uff0cheight-" + mHeight;
            // Reports the start of pushing with a text built from the original URL and the video
            // size, plus the server IP read from the muxer.
            mRtmpMonitorHandler.onChannelBeginPush(text, mFlvMuxer.getServerIp());
        }
    }

    @Override
    public void onStreamOpened() {
        LogConfig.debug("MARTA", "onStreamOpened");
    }

    /**
     * Stores a non-empty transmission config for connect() and parses the dts-rollback and pause
     * SEI options from it; null or empty input changes nothing. It must be called before start()
     * to affect the muxer's open.
     */
    public void setPusherNetworkConfig(String config) {
        if (config != null && !config.isEmpty()) {
            mTransmissionConfig = config;
            parseRtmpInternalConfig(mTransmissionConfig);
            parseActivePauseInternal(mTransmissionConfig);
            LogConfig.debug(TAG, "[setPusherNetworkConfig] TransmissionConfig: " + mTransmissionConfig);
        }
    }

    /**
     * Resets statistics, then starts a worker thread that connects and runs the send loop until it
     * is interrupted or the muxer disconnects; each call creates a new worker thread.
     */
    public void start() {
        initCountAndTime();
        hasPushVideo = false;
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                // Trace begin and end are only recorded when this run executes on the main
                // looper's thread.
                boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
                if (onMainThread) {
                    TraceLogger.begin("run", "com/dalveren/sz/yasea/szlibrtmp/SZRtmpPublisher$1", "runnable");
                }
                long startThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                try {
                    // connect() has already reported a failed open, so the worker just ends.
                    if (!connect()) {
                        return;
                    }

                    if (mState != STATE.RUNNING) {
                        LogConfig.error(TAG, "state is not correct:" + mState);
                        return;
                    }

                    BufferData data;
                    // From here on, send errors are reported as socket exceptions until stop()
                    // clears the flag.
                    isInPushing = true;

                    boolean sendFailed = false;
                    // stop() interrupts the worker to end this loop; the loop also ends when the
                    // muxer reports it is no longer connected.
                    while (!worker.isInterrupted()) {
                        if (mFlvMuxer.isConnected()) {
                            // Drains everything queued before waiting; isEmpty is read here, while
                            // the removal itself happens under the lock in getEncodedData.
                            while (!mFlvTagCache.isEmpty() && !worker.isInterrupted()) {
                                data = getEncodedData();
                                int ret = 0;

                                // after a send failure the remaining frames are taken from the cache without being sent
                                if (data == null || sendFailed) {
                                    // getEncodedData returns null while audio is held back for the
                                    // first video frame. Once a send has failed, the remaining
                                    // tags are still taken out so the cache empties, but none of
                                    // them is written.
                                    continue;
                                }

                                // update send statistics
                                if (data.flvTagType == 9) {
                                    // Send-side statistics are counted before the write, whatever
                                    // its result.
                                    mTotVideoFrameNum++;
                                    calcVideoFpsAndBitrateNew(data.size, data.dts);
                                } else if (data.flvTagType == 8) {
                                    calcAudioBitrateNew(data.size, data.dts);
                                }

                                int type = -1;
                                // flvTagType 9 is video, 8 is audio and 10 is a standalone SEI
                                // tag.
                                switch (data.flvTagType) {
                                    case 9:
                                        if (data.codecType == 1) {
                                            type = getH265NaluType(data.byteBuffer);
                                            // sourceType 1 video carries pause SEI from mSeiQueue;
                                            // other video gets ordinary SEI from mSeiCache.
                                            if (data.sourceType == 1) {
                                                // On an H.265 IDR (19, 20) or VPS (32) frame, the
                                                // next pause SEI, if one is queued, is attached
                                                // without touching the frame counter.
                                                if (type == 19 || type == 20 || type == 32) {
                                                    BufferData pauseSeiData = getPauseSeiData();
                                                    if (pauseSeiData != null) {
                                                        ret = mFlvMuxer.writeVideoWithSei(
                                                                data.byteBuffer, data.offset, data.size, data.dts, data.absTs,
                                                                pauseSeiData.byteBuffer, pauseSeiData.offset, pauseSeiData.size,
                                                                data.codecType);
                                                    } else {
                                                        ret = mFlvMuxer.writeVideo(data.byteBuffer, data.offset,
                                                                data.size, data.dts, data.absTs, data.codecType);
                                                    }
                                                } else {
                                                    // Otherwise a pause SEI is tried every
                                                    // mSendPauseLiveSeiInterval frames; e.g. with 10,
                                                    // frames 1–9 go out plain and frame 10 polls the
                                                    // queue. The counter resets only when an SEI is
                                                    // attached, so with an empty queue frame 11 polls
                                                    // again.
                                                    if (++sendFrameCounts >= mSendPauseLiveSeiInterval) {
                                                        //Sending a frame of SEI
                                                        BufferData pauseSeiData = getPauseSeiData();
                                                        if (pauseSeiData != null) {
                                                            // A polled entry is attached only if its sourceType
                                                            // is 1 or 2.
                                                            if (pauseSeiData.sourceType == 1 || pauseSeiData.sourceType == 2) {
                                                                sendFrameCounts = 0;
                                                                ret = mFlvMuxer.writeVideoWithSei(
                                                                        data.byteBuffer, data.offset, data.size, data.dts, data.absTs,
                                                                        pauseSeiData.byteBuffer, pauseSeiData.offset, pauseSeiData.size,
                                                                        data.codecType);
                                                            } else {
                                                                ret = mFlvMuxer.writeVideo(data.byteBuffer, data.offset,
                                                                        data.size, data.dts, data.absTs, data.codecType);
                                                            }
                                                        } else {
                                                            ret = mFlvMuxer.writeVideo(data.byteBuffer, data.offset,
                                                                    data.size, data.dts, data.absTs, data.codecType);
                                                        }
                                                    } else {
                                                        ret = mFlvMuxer.writeVideo(data.byteBuffer, data.offset,
                                                                data.size, data.dts, data.absTs, data.codecType);
                                                    }
                                                }
                                            } else {
                                                //Non push end sending: Send SEI every time if there is element present
                                                if ((type > 0 && type < 19) || (type > 23 && type < 32)) {
                                                    // Ordinary SEI goes only on H.265 frames of types
                                                    // 1–18 and 24–31, which excludes type 0, the 19–23
                                                    // range and types 32 and above; each such frame
                                                    // consumes one queued SEI while any remain.
                                                    BufferData sei = getSeiData();
                                                    if (sei != null) {
                                                        ret = mFlvMuxer.writeVideoWithSei(
                                                                data.byteBuffer, data.offset, data.size, data.dts, data.absTs,
                                                                sei.byteBuffer, sei.offset, sei.size, data.codecType);
                                                    } else {
                                                        ret = mFlvMuxer.writeVideo(data.byteBuffer, data.offset,
                                                                data.size, data.dts, data.absTs, data.codecType);
                                                    }
                                                } else {
                                                    ret = mFlvMuxer.writeVideo(data.byteBuffer, data.offset,
                                                            data.size, data.dts, data.absTs, data.codecType);
                                                }
                                            }
                                        } else {
                                            type = getH264NaluType(data.byteBuffer);
                                            // Same scheme for H.264: IDR (type 5) frames take a
                                            // pause SEI directly.
                                            if (data.sourceType == 1) {
                                                if (type == 5) {
                                                    BufferData pauseSeiData = getPauseSeiData();
                                                    if (pauseSeiData != null) {
                                                        ret = mFlvMuxer.writeVideoWithSei(
                                                                data.byteBuffer, data.offset, data.size, data.dts, data.absTs,
                                                                pauseSeiData.byteBuffer, pauseSeiData.offset, pauseSeiData.size,
                                                                data.codecType);
                                                    } else {
                                                        ret = mFlvMuxer.writeVideo(data.byteBuffer, data.offset,
                                                                data.size, data.dts, data.absTs, data.codecType);
                                                    }
                                                } else {
                                                    if (++sendFrameCounts >= mSendPauseLiveSeiInterval) {//Send a frame of SEI every mSendPauseLiveSeiInterval frames
                                                        BufferData pauseSeiData = getPauseSeiData();
                                                        // Unlike the H.265 branch, a polled entry is
                                                        // attached only when its sourceType is 1.
                                                        if (pauseSeiData != null && pauseSeiData.sourceType == 1) {
                                                            sendFrameCounts = 0;
                                                            ret = mFlvMuxer.writeVideoWithSei(
                                                                    data.byteBuffer, data.offset, data.size, data.dts, data.absTs,
                                                                    pauseSeiData.byteBuffer, pauseSeiData.offset, pauseSeiData.size,
                                                                    data.codecType);
                                                        } else {
                                                            ret = mFlvMuxer.writeVideo(data.byteBuffer, data.offset,
                                                                    data.size, data.dts, data.absTs, data.codecType);
                                                        }
                                                    } else {
                                                        ret = mFlvMuxer.writeVideo(data.byteBuffer, data.offset,
                                                                data.size, data.dts, data.absTs, data.codecType);
                                                    }
                                                }
                                            } else {
                                                //Non push end sending: Send SEI every time if there is element present
                                                if (type == 1) {
                                                    // Ordinary SEI is attached only to H.264 type 1
                                                    // (non-IDR slice) frames.
                                                    BufferData sei = getSeiData();
                                                    if (sei != null) {
                                                        ret = mFlvMuxer.writeVideoWithSei(
                                                                data.byteBuffer, data.offset, data.size, data.dts, data.absTs,
                                                                sei.byteBuffer, sei.offset, sei.size, data.codecType);
                                                    } else {
                                                        ret = mFlvMuxer.writeVideo(data.byteBuffer, data.offset,
                                                                data.size, data.dts, data.absTs, data.codecType);
                                                    }
                                                } else {
                                                    ret = mFlvMuxer.writeVideo(data.byteBuffer, data.offset,
                                                            data.size, data.dts, data.absTs, data.codecType);
                                                }
                                            }
                                        }

                                        // Only the code isRtmpNetWorkError recognises counts as a
                                        // failure, and only while pushing; it is reported once and
                                        // ends the draining of this batch.
                                        if (isRtmpNetWorkError(ret) && isInPushing) {
                                            mRtmpMonitorHandler.onChannelSocketException(new SocketException("video send failed"));
                                            sendFailed = true;
                                        } else {
                                            if (mVideoTrackingDataHelper != null) {
                                                // Tracking receives the cache level, the byte count
                                                // size − offset and the NAL type recorded at publish
                                                // time.
                                                mVideoTrackingDataHelper.calculateOutData(videoFrameCacheNumber, (data.size - data.offset), data.naluType);
                                            }
                                            mRtmpMonitorHandler.onChannelVideoStreaming(data.dts);
                                        }
                                        break;
                                    case 8:
                                        ret = mFlvMuxer.writeAudio(data.byteBuffer, data.offset,
                                                data.size, data.dts);
                                        if (isRtmpNetWorkError(ret) && isInPushing) {
                                            mRtmpMonitorHandler.onChannelSocketException(new SocketException("audio send failed"));
                                            sendFailed = true;
                                        } else {
                                            if (mAudioTrackingDataHelper != null) {
                                                mAudioTrackingDataHelper.calculateOutData(audioFrameCacheNumber, (data.size - data.offset), data.naluType);
                                            }

                                            mRtmpMonitorHandler.onChannelAudioStreaming(data.dts);
                                        }
                                        break;
                                    case 10:
                                        // SEI tags are written on their own, and the write result
                                        // is not checked.
                                        mFlvMuxer.writeSei(data.byteBuffer, data.offset, data.size, data.dts);
                                        break;
                                    default:
                                        LogConfig.info(TAG, "Not support type:" + data.flvTagType);
                                        break;
                                }

                                // Leaves the drain loop right after the failing tag; later tags
                                // are discarded on the next pass.
                                if (sendFailed) {
                                    break;
                                }
                            }

                            // With the cache empty, waits up to 500 ms for a publish call to
                            // notify; the timeout lets the loop check the connection and
                            // interruption again. After a failure the wait is skipped.
                            if (!sendFailed) {
                                synchronized (mFrameLock) {
                                    try {
                                        mFrameLock.wait(500);
                                    } catch (InterruptedException e) {
                                        // Restores the interrupt so the outer loop condition sees
                                        // it and exits.
                                        worker.interrupt();
                                    }
                                }
                            }

                        } else {
                            LogConfig.error(TAG, "mFlvMuxer is not connected.");
                            // A lost connection is reported as a socket exception unless
                            // fast-reconnect reporting is disabled, pushing has stopped, or a send
                            // failure was already reported.
                            if (!disableFastReconnect && isInPushing && !sendFailed) {
                                mRtmpMonitorHandler.onChannelSocketException(new SocketException("video send failed"));
                                LogConfig.warn(TAG, "rtmp is disconnect");
                            }
                            break;
                        }
                    }
                } finally {
                    // Runs on every exit path, including the early returns after a failed connect.
                    CpuAsmEntry.asmRunnableEntry(startThreadTimeMillis,
                            "java/lang/Object-com/dalveren/sz/yasea/szlibrtmp/SZRtmpPublisher$1");
                    if (onMainThread) {
                        TraceLogger.end("run", "com/dalveren/sz/yasea/szlibrtmp/SZRtmpPublisher$1", "runnable");
                    }
                }
            }
        });
        // Starts the worker through the ThreadFixer helper below.
        INVOKEVIRTUAL_com_dalveren_sz_yasea_szlibrtmp_SZRtmpPublisher_com_dalveren_app_asm_fix_androidx_ThreadFixer_start(worker);
    }

    /**
     * A second call returns at once, so stop() is idempotent.
     */
    public void stop() {
        if (mState == STATE.STOPPED) {
            return;
        }
        mState = STATE.STOPPED;
        // Disconnection is only reported when the muxer is already down; stopped is reported on
        // every first call.
        if (!mFlvMuxer.isConnected()) {
            mRtmpMonitorHandler.onChannelDisconnected();
        }
        mRtmpMonitorHandler.onChannelStopped();
        // Cleared before the muxer stops, so write errors caused by the stop are not reported as
        // socket exceptions.
        isInPushing = false;
        mFlvMuxer.stop();
        audioFrameCacheNumber = 0;
        videoFrameCacheNumber = 0;

        mDropAudioFrameNum = 0;
        mDropVideoFrameNum = 0;
        isDrop_P_Frame = false;
        isDrop_I_Frame = false;
        // Interrupts the worker and waits for it, so no send is in progress when the caches are
        // cleared and the muxer is closed below.
        if (worker != null) {
            worker.interrupt();
            try {
                worker.join();
            } catch (InterruptedException e) {
                // That helper has an empty body; the next line restores the interrupt flag so the
                // caller can still see it.
                INVOKEVIRTUAL_com_dalveren_sz_yasea_szlibrtmp_SZRtmpPublisher_com_dalveren_app_asm_fix_printstack_PrintStackTraceShieldFix_printStackTrace(e);
                Thread.currentThread().interrupt();
            }
        }
        // Cleared after the worker has ended, so no send loop reads these caches any more.
        mFlvTagCache.clear();
        mAudioTagCache.clear();
        mSeiCache.clear();
        mSeiQueue.clear();
        mFlvMuxer.close();
    }

    public void url(String url) {
        mUrl = url;
        if (url.startsWith("srtrtmp://")) {
            LogConfig.info(TAG, "[srtrtmp] startsWith srtrtmp, srtrtmp --> rtmp");
            socketType = 2;
            mFixedUrl = url.replace("srtrtmp", "rtmp");
        } else {
            socketType = 0;
            mFixedUrl = url;
        }
    }

    public void videoSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    /**
     * Returns the next tag to send, or null when the cache is empty or an audio tag is being held
     * back. Audio taken before any video is moved to mAudioTagCache. Once video has been sent, or
     * more than 20 audio tags are held, those held tags are returned first, one per call, as long
     * as mFlvTagCache is not empty.
     */
    private BufferData getEncodedData() {
        synchronized (this) {
            if (mFlvTagCache.size() > 0) {
                BufferData bufferData;
                if (mAudioTagCache.size() > 0 && hasPushVideo) {
                    bufferData = mAudioTagCache.remove(0);
                } else {
                    bufferData = mFlvTagCache.remove(0);
                }

                if (bufferData != null) {
                    if (bufferData.flvTagType == 9) {
                        videoFrameCacheNumber--;
                        hasPushVideo = true;
                    } else if (bufferData.flvTagType == 8) {
                        // The held tag stays counted in audioFrameCacheNumber until it is returned
                        // later.
                        if (!hasPushVideo) {
                            mAudioTagCache.add(bufferData);
                            LogConfig.debug(TAG, "cache audio size is " + mAudioTagCache.size());
                            // Caps the hold-back: the 21st held tag releases audio even if no
                            // video has been sent, though this call still returns null.
                            if (mAudioTagCache.size() > 20) {
                                hasPushVideo = true;
                            }
                            return null;
                        }
                        audioFrameCacheNumber--;
                    }
                }

                // Reported on every successful take, including the return of held audio.
                mRtmpMonitorHandler.onChannelAudioCachePacketNum(audioFrameCacheNumber);
                mRtmpMonitorHandler.onChannelVideoCachePacketNum(videoFrameCacheNumber, checkVideoCacheStatus(videoFrameCacheNumber));
                return bufferData;
            }
        }
        return null;
    }

    /**
     * Takes the oldest ordinary SEI, or returns null when none is queued.
     */
    private BufferData getSeiData() {
        synchronized (this) {
            if (mSeiCache.size() > 0) {
                return mSeiCache.remove(0);
            }
        }
        return null;
    }

    /**
     * Non-blocking: returns null when no pause SEI is queued.
     */
    private BufferData getPauseSeiData() {
        return mSeiQueue.poll();
    }

    /**
     * Returns the H.265 nal_unit_type, the six bits after the forbidden bit in the first header
     * byte after a 3- or 4-byte start code; null input, too-short input or input without a start
     * code gives 0.
     */
    private int getH265NaluType(byte[] frame) {
        if (frame == null) {
            return 0x00;
        }

        annexb.nb_start_code = 0;
        annexb.match = false;

        if (frame.length >= 4 && frame[0] == 0x00 && frame[1] == 0x00 && frame[2] == 0x00 && frame[3] == 0x01) {
            // match N[00] 00 00 00 01, where N>=0
            annexb.match = true;
            annexb.nb_start_code = 4;
        } else if (frame.length >= 3 && frame[0] == 0x00 && frame[1] == 0x00 && frame[2] == 0x01) {
            // match N[00] 00 00 01, where N>=0
            annexb.match = true;
            annexb.nb_start_code = 3;
        }

        if (annexb.match && annexb.nb_start_code >= 3 && frame.length > annexb.nb_start_code) {
            // E.g. header byte 0x40 gives (0x40 & 0x7E) >> 1 = 32, and 0x26 gives (0x26 & 0x7E) >>
            // 1 = 19.
            return (frame[annexb.nb_start_code] & 0x7E) >> 1;
        }

        return 0x00;
    }

    /**
     * Returns the H.264 nal_unit_type, the low five bits of the byte after a 3- or 4-byte start
     * code, or 0 with an error log when no start code is found.
     */
    private int getH264NaluType(byte[] frame) {
        int nal_unit_type = 0;

        annexb.match = false;
        annexb.nb_start_code = 0;

        if (frame[0] == 0x00 && frame[1] == 0x00 && frame[2] == 0x00 && frame[3] == 0x01) {
            //match N[00] 00 00 00 01, where N>=0.
            annexb.match = true;
            annexb.nb_start_code = 4;
        } else if (frame[0] == 0x00 && frame[1] == 0x00 && frame[2] == 0x01) {
            //match N[00] 00 00 01, where N>=0.
            annexb.match = true;
            annexb.nb_start_code = 3;
        }

        if (annexb.match && annexb.nb_start_code >= 3) {
            if (frame.length > annexb.nb_start_code) {
                // E.g. 0x65 & 0x1F = 5 (IDR) and 0x67 & 0x1F = 7 (SPS).
                nal_unit_type = frame[annexb.nb_start_code] & 0x1f;
            }
        } else {
            LogConfig.error(TAG, "annexb not match.");
        }
        return nal_unit_type;
    }

    /**
     * Only the muxer result -20 counts as a network error; other negative results let the worker
     * carry on.
     */
    private boolean isRtmpNetWorkError(int ret) {
        int code = -20;
        return ret == code;
    }

    public int getVideoFrameCacheNumber() {
        return videoFrameCacheNumber;
    }

    public int getAudioFrameCacheNumber() {
        return audioFrameCacheNumber;
    }

    /**
     * Producer entry for one encoded video frame: it adjusts a rolled-back dts, records it as the
     * new last dts, updates encoder fps and GOP statistics, queues the frame with pts − dts passed
     * alongside the dts, and wakes the worker.
     */
    public void publishVideoData(byte[] data, int offset, int length, int pts, int originDts, int codecType, int sourceType, int naluType) {
        int dts = checkVideoDtsRollback(pts, originDts);
        // Only logged; the frame is still queued.
        if (dts < mLastVideoEncDts || (pts < dts)) {
            LogConfig.error(TAG, "publishVideoData dts rollback pts:" + pts + " dts:" + dts + " last:" + mLastVideoEncDts);
        }
        mLastVideoEncDts = dts;
        calVideoEncoderFps();
        calVideoGopSize(data, codecType);
        boolean ret = putEncodedData(new BufferData(data, offset, length, dts, pts - dts, 9, codecType, sourceType, naluType));
        // A true result only comes from dropGOPFrame trimming an over-full cache. Network weak is
        // then reported at most once per 2000 ms, and the next false result reports that the
        // network has resumed.
        if (ret) {
            long now = SystemClock.elapsedRealtime();
            if (now - mLastNetworkWeakReportedTime > UPLOAD_NETWORK_REPORT_INTERVAL_IN_MS) {
                mLastNetworkWeakReportedTime = now;
                mRtmpMonitorHandler.onChannelNetworkWeak();
                mNetworkWeak = true;
            }
        } else {
            if (mNetworkWeak) {
                mRtmpMonitorHandler.onChannelNetworkResume();
                mNetworkWeak = false;
            }
        }
        // Wakes the worker if it is in its 500 ms idle wait.
        synchronized (mFrameLock) {
            mFrameLock.notifyAll();
        }
    }

    /**
     * Queues one encoded audio frame with a zero composition offset and wakes the worker; the drop
     * result from putEncodedData is ignored here.
     */
    public void publishAudioData(byte[] data, int offset, int length, int dts, int codecType) {
        // Counts toward the 240-frame gate in dropGOPFrame; only video feeds the fps statistics.
        mTotalAudioFrameOfEncoded++;
        putEncodedData(new BufferData(data, offset, length, dts, 0, 8, codecType));

        synchronized (mFrameLock) {
            mFrameLock.notifyAll();
        }
    }

    /**
     * sourceType 1 SEI goes to the lock-free pause queue for sourceType 1 video, and any other SEI
     * to mSeiCache for other video. Nothing wakes the worker here, because these entries are only
     * consumed when a video frame is sent.
     */
    public void publishSeiData(byte[] data, int offset, int length, int dts, int codecType, int sourceType) {
        if (sourceType == 1) {
            mSeiQueue.offer(new BufferData(data, offset, length, dts, 0, 10, codecType, sourceType, 0));
        } else {
            synchronized (this) {
                mSeiCache.add(new BufferData(data, offset, length, dts, 0, 10, codecType, sourceType, 0));
            }
        }
    }

    /**
     * Values of 5 or less are ignored, keeping the previous threshold (15 initially).
     */
    public void setQosDropFrameThreshold(int qosDropFrameThreshold) {
        if (qosDropFrameThreshold > 5) {
            this.mQosDropFrameThreshold = qosDropFrameThreshold;
        }
    }

    /**
     * Result holder for a start-code match: the start code's length (3 or 4) and whether one was
     * found.
     */
    public static class SrsAnnexbSearch {
        public int nb_start_code = 0;
        public boolean match = false;

        private SrsAnnexbSearch() {
        }
    }

    public int getSocketType() {
        return socketType;
    }

    /** This publisher writes no file: a path is kept and closing does nothing. */
    public void setFilePath(String filePath) {
        mFilePath = filePath;
    }

    public void closeFile() {
    }

    public void setReportInterval(int reportInterval) {
        mReportInterval = reportInterval;
    }

    public void setVideoEncodedFps(int encodedFps) {
        mVideoEncodedFps = encodedFps;
    }

    public void setVideoGopFrames(int gopFrames) {
        mVideoGopFrames = gopFrames;
    }

    /** The encoder (re)starts: the rate windows start again from now. */
    public void onVideoEncoderStart() {
        initCountAndTime();
    }

    /** Video dropped, paused and cropped before encoding, as the source counts them. */
    public void updateDroppedVideoPeriodBeforeEncode(long droppedVideo, long pausedVideo, long croppedVideo) {
        mDroppedBeforeEncode = droppedVideo;
        mPausedBeforeEncode = pausedVideo;
        mCroppedBeforeEncode = croppedVideo;
    }

    public SZRtmpFlvMuxer getFlvMuxer() {
        return mFlvMuxer;
    }

    /**
     * Hands the network-quality check to the muxer and returns its result.
     */
    public int checkRtmpNetworkWell() {
        return mFlvMuxer.checkRtmpNetworkWell();
    }

    /**
     * get tcp/srt network statistics
     */
    public NetworkStatistic getNetworkStatistics() {
        return mFlvMuxer.getNetworkStatistics();
    }

    /**
     * update the network statistics of the muxer for the current socket type
     */
    public void updateNetworkStatistic() {
        mFlvMuxer.updateNetworkStatistics(socketType);
    }

    public SrtNetworkStatistic getSrtNetStatus() {
        return mFlvMuxer.getSrtNetworkStatistic();
    }

    /**
     * update the srt network statistics of the muxer
     */
    public boolean updateSrtNetworkStatus() {
        return mFlvMuxer.updateSrtNetworkStatus();
    }

    /**
     * Starts the given thread, first letting ThreadFixer adjust it when ThreadFixer.shouldFix()
     * says so; a Throwable from that step is reported to ApmLogger, and the thread is started
     * anyway.
     */
    public static void INVOKEVIRTUAL_com_dalveren_sz_yasea_szlibrtmp_SZRtmpPublisher_com_dalveren_app_asm_fix_androidx_ThreadFixer_start(Thread thread) {
        boolean useThreadFix = false;
        try {
            useThreadFix = ThreadFixer.shouldFix();
            if (useThreadFix) {
                ThreadFixer.fix(thread);
            }
        } catch (Throwable t) {
            ApmLogger.getInstance().reportThrowable(t);
        }
        thread.start();
    }

    public static void INVOKEVIRTUAL_com_dalveren_sz_yasea_szlibrtmp_SZRtmpPublisher_com_dalveren_app_asm_fix_printstack_PrintStackTraceShieldFix_printStackTrace(InterruptedException e) {
    }
}
