/*
 * Runs a live camera push by wiring a capture source, an encoder, an RTMP/MP4 channel and a QoS
 * module together. Captured frames go from the view-group source through CameraPushCallBack into
 * the encoder, whose SSChanelCallback hands encoded frames to the channel. Connection results come
 * back as messages on PushlishHandler, which either reconnects (rebot, onConnectFailed) or calls
 * onConnected; that starts encoding, QoS and the periodic status, SRT and tracking loops on the
 * main-looper mHandler. The expected order is setConfig or setVideoQuality, then
 * startCameraPreview (which builds channel and encoder in init), then startPusher, with stopPusher
 * to tear down. The flags isStarted, isConnected, isCollecting and isCloseStatus are shared by
 * these loops and decide when each one stops.
 */
package com.dalveren.sz.yasea;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.android.play.core.splitinstall.l0;
import com.velviria.player.config.MMCConfigManager;
import com.dalveren.luban.module.cpu.business.CpuAsmEntry;
import com.dalveren.monitor.trace.TraceLogger;
import com.dalveren.sdk.util.JsonUtils;
import com.dalveren.shopeexlog.config.LogConfig;
import com.dalveren.sz.data.sei.SSZPauseSei;
import com.dalveren.sz.yasea.capture.SSZCloudVideoView;
import com.dalveren.sz.yasea.capture.SSZImageSource;
import com.dalveren.sz.yasea.capture.SSZViewGroupSource;
import com.dalveren.sz.yasea.channel.SSZLibrtmpChannel;
import com.dalveren.sz.yasea.channel.SSZMp4RtmpChannel;
import com.dalveren.sz.yasea.contract.SSZAVFrame;
import com.dalveren.sz.yasea.contract.SSZAudioConfig;
import com.dalveren.sz.yasea.contract.SSZFilterParameter;
import com.dalveren.sz.yasea.contract.SSZLivePushListener;
import com.dalveren.sz.yasea.contract.SSZPublisher;
import com.dalveren.sz.yasea.contract.SSZRecordCommon;
import com.dalveren.sz.yasea.contract.SSZSize;
import com.dalveren.sz.yasea.contract.SSZVideoConfig;
import com.dalveren.sz.yasea.contract.onTakePictureResultCallback;
import com.dalveren.sz.yasea.encode.SSChanelCallback;
import com.dalveren.sz.yasea.internal.SSZChannelMonitorImpl;
import com.dalveren.sz.yasea.internal.SSZEncoderMonitorImpl;
import com.dalveren.sz.yasea.internal.SSZSourceMonitorImpl;
import com.dalveren.sz.yasea.qos.QosConfig;
import com.dalveren.sz.yasea.qos.SSZQoS;
import com.dalveren.sz.yasea.szlibrtmp.NetworkStatistic;
import com.dalveren.sz.yasea.szlibrtmp.SrtNetworkStatistic;
import com.dalveren.sz.yasea.tracking.AudioTrackingDataHelper;
import com.dalveren.sz.yasea.tracking.VideoTrackingDataHelper;
import com.dalveren.sz.yasea.util.SSZCommonUtils;
import com.tencent.mars.xlog.Log;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Implements both the publisher contract and the push monitor contract, so it acts as its own
 * monitor and receives the connect, disconnect and destroy callbacks itself.
 */
public class SSZCameraPublisher implements SSZPublisher, SSZPublisher.SSZPushMonitor {

    private static final String TAG = "SSZCameraPublisher";

    /**
     * Used to read the device rotation and SDK version name, and to build the orientation listener
     * and the capture source.
     */
    private Context mContext;

    //编码器
    private SSZCameraEncoder mEncoder;

    //控制qos模块
    private SSZQoS mQos;

    /**
     * Replaced as a whole by setPushAudioConfig, which skips the assignment when isSame reports no
     * change; it is also passed to the capture source when the preview starts.
     */
    private SSZAudioConfig mAudioConfig;

    /**
     * Rebuilt through newBuilder whenever one value changes, then handed to the source, encoder,
     * QoS and channel; realWidth and realHeight give the output size used by the channel and the
     * pause sources.
     */
    private SSZVideoConfig mVideoConfig;

    /**
     * Built once in init around a librtmp channel and null until startCameraPreview has run;
     * startPusher uses it without a null check, so a preview must come first.
     */
    private SSZMp4RtmpChannel mChanel;

    /**
     * Main camera and microphone capture, created in startCameraPreview; startSource, stopEncode,
     * stopCameraPreview and stopSource dereference it directly, so they need a preview to exist.
     */
    private SSZViewGroupSource mViewSource;
    /**
     * Kept only so getCameraPosition can ask which camera faces the user.
     */
    private SSZCloudVideoView mCloudVideoView;
    /** The quality levels by index, with the default and the highest level (updateBitrateConfigMap). */
    private HashMap<Integer, SSZQosBitrateConfig> mBitrateConfigMap = new HashMap<>();
    /**
     * Level whose bitrates updateBitrateConfigMap applies to the push.
     */
    private int mDefaultBitrateLevel;
    /**
     * Highest level passed to updateBitrateConfigMap.
     */
    private int mMaxBitrateLevel;

    /**
     * Image source used by the plain pausePusher(); created lazily in startPauseSource and reused,
     * and resumePusher() releases it only while connected.
     */
    private SSZImageSource mPauseSource;

    /**
     * Image source used by pausePusher(imgId); a new one is created on every such pause and the
     * old one is stopped first.
     */
    private SSZImageSource mActivePauseSource;

    /**
     * Mute choice of the caller; every rebuilt audio config carries it, and recoverMicrophone
     * restores it after releaseMicrophone forced mute on.
     */
    private boolean isMute;

    /**
     * Main-looper handler that runs the status, SRT, tracking and pause/resume SEI loops;
     * removeCallbacksAndMessages(null) on it cancels all of them together.
     */
    private Handler mHandler;

    /**
     * PushlishHandler instance that the channel monitor posts connection and QoS messages to; it
     * also carries the delayed reconnect runnables.
     */
    private Handler mPushlishHandler;

    /**
     * High-level push settings; onConnectFailed and rebot read its retry count and interval, so it
     * must be set before a connection can fail.
     */
    private SSZLivePushConfig mConfig;

    /**
     * URL of the last startPusher call, reused for every reconnect and for the stream id parsed in
     * onConnected.
     */
    private String mPushUrl;

    /**
     * Receives push events, status bundles and tracking data; every use checks it for null.
     */
    private SSZLivePushListener sszLivePushListener;

    /**
     * The three monitors share mHandler and get the same listener through setPushListener.
     */
    private SSZEncoderMonitorImpl sszEncodeMonitor;

    private SSZChannelMonitorImpl sszChannelMonitor;

    private SSZSourceMonitorImpl sszSourceMonitor;

    /**
     * Shared with the channel and the encoder, read by the tracking loop, and reset by stopPusher.
     */
    private AudioTrackingDataHelper mAudioTrackingDataHelper = new AudioTrackingDataHelper();

    private SSZRecordCommon.SSZRecordMonitor sszRecordMonitor;

    /**
     * Shared with the channel, encoder and video view; parsePushUrl writes the stream id into it.
     */
    private VideoTrackingDataHelper mVideoTrackingDataHelper = new VideoTrackingDataHelper();

    /**
     * setBeauty overwrites all three levels with one value.
     */
    private SSZFilterParameter sszFilterParameter = new SSZFilterParameter(0.5f, 0.9f, 0.5f);

    /**
     * Enabled in startCameraPreview and resume, disabled in pause and stopCameraPreview;
     * updateMobileOrientation is its way back into this class.
     */
    private PushOrientationListener mPushOrientationListener;

    /**
     * True from onConnected to onDisconnected; pause image sources and orientation updates are
     * only used while it is set.
     */
    private boolean isConnected;

    /**
     * Last bitrate-adaptation flag given to setVideoQuality.
     */
    private boolean isAdjustBitrate = true;

    /**
     * Last resolution-adaptation flag given to setVideoQuality.
     */
    private boolean isAdjustResolution;

    /**
     * Last quality level setVideoQuality accepted (1 to 6).
     */
    private int videoQuality;

    /**
     * Applied only when startCameraPreview creates a source; a later call just updates this field.
     */
    private int mRenderRotation = 0;

    /**
     * Consecutive failed connects; onConnectFailed gives up once it exceeds mConnectRetryCount,
     * and it returns to 0 then, in retryConnet, and on message 25 through onStreamSuccess.
     */
    private int mNetworkdFailTimes = 0;

    /**
     * Built once from the first encoder; the camera source, both pause sources and sendMessage all
     * feed frames through it, so SEI sending returns false until init has run.
     */
    private CameraPushCallBack mCameraPushCallBack;

    /**
     * Returns 0 before a preview exists.
     */
    public int getCameraFps() {
        return mViewSource != null ? mViewSource.getCameraFps() : 0;
    }

    /**
     * Set by startPusher before the connection is made and cleared by stopPusher; status,
     * collectSrt, the tracking loop and delayed retries check it and quit once it is false.
     */
    private boolean isStarted = false;

    /**
     * True from a successful pausePusher(imgId) until resumePusher(imgId) succeeds.
     */
    private boolean receiveActivePause = false;

    public boolean getPauseState() {
        return receiveActivePause;
    }

    /**
     * True once collectStatus has scheduled the loops, which stops a reconnect from starting a
     * second chain; cleared whenever the loops are cancelled.
     */
    private boolean isCollecting = false;

    /**
     * Set by closeStatus; status and collectSrt check it after rescheduling themselves so that a
     * run already in progress cannot leave a new callback behind.
     */
    private boolean isCloseStatus = false;

    /**
     * Reset whenever encoding starts or the video setup changes; both QoS adjusters ignore the
     * first 4000 ms after it.
     */
    private long mStartTime = 0L;

    /**
     * Last network quality reported; setNetworkQuality posts only changes, starting from 0.
     */
    private int networkQuality_out = 0;

    /**
     * 增加推流的各项配置
     */
    private String mTransmissionConfig = "";

    /**
     * 增加策略的配置
     */
    private String mQosConfig = "";

    /**
     * 透传给encoder的配置，只在方法setEncoderExtendConfig中更新
     */
    private String mEncoderExtendConfig = "";

    /**
     * 切Pause的配置
     */
    private String mPauseConfig = "";

    /**
     * 上一次的srt网络数据，用于计算与本次的差值
     */
    private SrtNetworkStatistic lastSrtInfo = null;

    //pause sei相关几个参数
    private int seiInterval = 2000;
    /**
     * Taken from pausecfg seiMaxCount when that value is positive.
     */
    private int seiMaxCount = 5;
    /**
     * Frame rate of the image source built by startPauseSourceWithImage; pausecfg pauseFrameRate
     * replaces it when positive.
     */
    private int pauseImgFps = 10;

    /**
     * Number of resume SEI messages sent after a resume; pausecfg values below 5 are ignored.
     */
    private int resumeSeiSendCountMax = 10;

    /**
     * Written into every pause and resume SEI, whose event field is 1 for pause and 2 for resume.
     */
    private final int PAUSE_SEI_TYPE = 101; //pause sei类型

    /**
     * One object is reset and reused for each serialisation; both SEI runnables run on the main
     * looper, so their uses cannot interleave.
     */
    private final SSZPauseSei sszPauseSei = new SSZPauseSei();

    //重连时是否只停止推流而不停止编码器
    private boolean dropEncodedFrame = false;

    //音频AEC配置
    private boolean mDisableAudioEchoCancell = false;
    /**
     * Read from the transmission config and applied to the source in parseAudioAecConfig or, if no
     * source exists yet, in startCameraPreview.
     */
    private boolean mDisableAudioPlayRestart = false;
    /**
     * Default restart interval of 10 000 ms, replaced by restartAudioIntervalMs when present.
     */
    private int mRestartIntervalMs = 10*1000;

    /**
     * 定时发送pause sei的task
     */
    private final Runnable pauseSeiRunnable = new Runnable() {
        @Override
        public void run() {
            // The trace enter/exit pair is recorded only when the task runs on the main looper;
            // the same pattern repeats in each runnable below.
            final boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
            if (onMainThread) {
                TraceLogger.enter("run", "com/dalveren/sz/yasea/SSZCameraPublisher$2", "runnable");
            }
            // The thread CPU time read here is handed to CpuAsmEntry when the run ends.
            final long t_ret0 = SystemClock.currentThreadTimeMillis();
            // A null or empty result, from a failed serialisation, ends the loop because nothing
            // reposts it.
            String seiForPause = getSendSeiForPause(true);
            if (!TextUtils.isEmpty(seiForPause)) {
                try {
                    byte[] bytes = seiForPause.getBytes();
                    if (bytes != null) {
                        // Type 1 marks a pause SEI; a false return from sendMessage (no callback
                        // yet) is not checked and the loop still continues.
                        sendMessage(bytes, 1);
                        LogConfig.debug(TAG, "send pause sei");
                        if (mHandler != null) {
                            // Reposts itself every seiInterval ms with no count limit; only
                            // stopSendPauseSei or a full clear of mHandler ends it.
                            mHandler.postDelayed(this, seiInterval);
                        }
                    }
                } catch (final Throwable t) {
                    LogConfig.error(TAG, "send pause sei failed");
                }
            }
            CpuAsmEntry.asmRunnableEntry(t_ret0, "java/lang/Object-com/dalveren/sz/yasea/SSZCameraPublisher$2");
            if (onMainThread) {
                TraceLogger.exit("run", "com/dalveren/sz/yasea/SSZCameraPublisher$2", "runnable");
            }
        }
    };

    /**
     * 定时发送resume sei的task
     */
    private final Runnable resumeSeiRunnable = new Runnable() {
        // Counts sends across runs and returns to 0 only when the limit is reached.
        public int runCount = 0;
        @Override
        public void run() {
            final boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
            if (onMainThread) {
                TraceLogger.enter("run", "com/dalveren/sz/yasea/SSZCameraPublisher$3", "runnable");
            }
            final long t_ret1 = SystemClock.currentThreadTimeMillis();
            String seiForPause = getSendSeiForPause(false);
            if (!TextUtils.isEmpty(seiForPause)) {
                try {
                    byte[] bytes = seiForPause.getBytes();
                    if (bytes != null) {
                        // Type 2 marks a resume SEI.
                        sendMessage(bytes, 2);
                        LogConfig.debug(TAG, "send resume sei");
                        if (mHandler != null) {
                            // The next run is posted first and removed again once the limit is
                            // hit; with the default limit of 10 the tenth run posts, reaches
                            // runCount 10, removes that post and resets, so exactly 10 messages go
                            // out.
                            mHandler.postDelayed(this, seiInterval);
                            runCount++;
                            if ( runCount >= resumeSeiSendCountMax ) {
                                LogConfig.debug(TAG, "send resume sei over " + resumeSeiSendCountMax + ", should stop send");
                                mHandler.removeCallbacks(this);
                                runCount = 0;
                            }
                        }
                    }
                } catch (final Throwable t) {
                    LogConfig.error(TAG, "send resume sei failed");
                }
            }
            CpuAsmEntry.asmRunnableEntry(t_ret1, "java/lang/Object-com/dalveren/sz/yasea/SSZCameraPublisher$3");
            if (onMainThread) {
                TraceLogger.exit("run", "com/dalveren/sz/yasea/SSZCameraPublisher$3", "runnable");
            }
        }
    };


    /**
     * Creates nothing for capture, encoding or transport; those appear in startCameraPreview. The
     * channel monitor gets the PushlishHandler so its connection messages reach this object.
     */
    public SSZCameraPublisher(Context mContext) {
        Context uploaderContext = com.dalveren.sz.loguploader.LogUploader.appContext;
        this.mContext = mContext;
        mHandler = new Handler(Looper.getMainLooper());
        sszChannelMonitor = new SSZChannelMonitorImpl(mHandler);
        sszEncodeMonitor = new SSZEncoderMonitorImpl(mHandler);
        sszSourceMonitor = new SSZSourceMonitorImpl(mHandler);

        mPushlishHandler = new PushlishHandler(this);
        sszChannelMonitor.setPushlishHandler(mPushlishHandler);

        // 初始化配置中心
        if (com.dalveren.szconfigurationcenter.ConfigurationCenter.getInstance().remoteConfig == null) {
            com.dalveren.szconfigurationcenter.ConfigurationCenter.getInstance().init();
        }
        // Reads the drop-frame flag here, once, before any reconnect can consult it.
        updateCloudConfig();
    }

    /**
     * 通过码率自适应
     */
    private void adjustByBitrate() {
        // Runs on message 21; it feeds the channel's measured video bitrate to QoS.
        if (mVideoConfig.autoAdjustBitrate && mQos != null) {
            // Gives 4000 ms after start, a config change or a camera switch before QoS reacts, so
            // startup ramp-up is not taken as congestion; at mStartTime 10 000 and now 13 500
            // nothing happens.
            if (SystemClock.elapsedRealtime() - mStartTime > 4000L) {
                mQos.qosUpdateSentBitrate(sszChannelMonitor.getVideoBitrate());
            }
        }
    }

    /**
     * 通过帧率自适应
     */
    private void adjustByFps() {
        // Runs on message 20 and compares the send frame rate with the encode frame rate.
        if (mVideoConfig.autoAdjustBitrate) {
            double encodeFps = sszChannelMonitor.getVideoEncodeFps();
            double sendFps = sszChannelMonitor.getVideoSendFps();
            if (mQos != null && SystemClock.elapsedRealtime() - mStartTime > 4000L) {
                // The QoS copy of the video config is refreshed first, so the decision uses the
                // current bitrate bounds.
                mQos.setVideoConfig(mVideoConfig);
                mQos.qosAdjustStrategyByFpsNew(sendFps, encodeFps);
            }
        }
    }

    /**
     * Cancels every pending task on mHandler, including the SEI loops, and marks the status loops
     * closed; synchronized with collectStatus and the closed checks inside the loops.
     */
    private synchronized void closeStatus() {
        LogConfig.info(TAG, "closeStatus closeStatus");
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            isCollecting = false;
            isCloseStatus = true;
        }
    }

    /**
     * Reports SRT statistics only while pushing and only when the channel's socket type is 2.
     */
    private void collectSrt() {
        if (!isStarted) {
            return;
        }
        if (this.mChanel != null) {
            if ( this.mChanel.getSszLibrtmpChannel() != null && this.mChanel.getSszLibrtmpChannel().getSocketType() == 2 ) {
                if ( mChanel.updateSrtNetworkStatus() && sszLivePushListener != null ) {
                    SrtNetworkStatistic srtInfo = mChanel.getSrtNetStatus();
                    Bundle bundle = new Bundle();
                    // Counters are sent as the change since the previous sample, or as raw totals
                    // when no previous sample exists; retransmitted totals of 40 and then 55
                    // report 15.
                    bundle.putInt("pkt_retrans_total", srtInfo.getPkt_retrans_total() - (lastSrtInfo != null ? lastSrtInfo.getPkt_retrans_total() : 0));
                    bundle.putLong("pkt_sent_total", srtInfo.getPkt_sent_total() - (lastSrtInfo != null ? lastSrtInfo.getPkt_sent_total() : 0));
                    bundle.putInt("pkt_snd_loss_total", srtInfo.getPkt_snd_loss_total() - (lastSrtInfo != null ? lastSrtInfo.getPkt_snd_loss_total() : 0));
                    bundle.putLong("byte_snd_drop_total", srtInfo.getByte_snd_drop_total() - (lastSrtInfo != null ? lastSrtInfo.getByte_snd_drop_total() : 0));
                    bundle.putLong("byte_sent_total", srtInfo.getByte_sent_total()-(lastSrtInfo != null ? lastSrtInfo.getByte_sent_total() : 0) );
                    bundle.putInt("pkt_snd_drop_total", srtInfo.getPkt_snd_drop_total()-(lastSrtInfo != null ? lastSrtInfo.getPkt_snd_drop_total() : 0) );
                    bundle.putLong("us_snd_duration_total", srtInfo.getUs_snd_duration_total()-(lastSrtInfo != null ? lastSrtInfo.getUs_snd_duration_total() : 0) ) ;
                    bundle.putInt("pkt_recv_nack_total", srtInfo.getPkt_recv_nack_total()-(lastSrtInfo != null ? lastSrtInfo.getPkt_recv_nack_total() : 0) ) ;
                    bundle.putInt("pkt_recv_ack_total", srtInfo.getPkt_recv_ack_total()-(lastSrtInfo != null ? lastSrtInfo.getPkt_recv_ack_total() : 0) ) ;
                    bundle.putLong("byte_retrans_total", srtInfo.getByte_retrans_total()-(lastSrtInfo != null ? lastSrtInfo.getByte_retrans_total() : 0) ) ;
                    // The values from here on are instantaneous readings and are sent unchanged.
                    bundle.putInt("ms_snd_buf", srtInfo.getMs_snd_buf());
                    bundle.putInt("byte_avail_snd_buf", srtInfo.getByte_avail_snd_buf());
                    bundle.putLong("kbps_band_width", srtInfo.getKbps_band_width());
                    bundle.putInt("ms_rtt", srtInfo.getMs_rtt());
                    bundle.putInt("pkt_flight_size", srtInfo.getPkt_flight_size());
                    bundle.putInt("pkt_congestion_window", srtInfo.getPkt_congestion_window());
                    bundle.putInt("pkt_flow_window", srtInfo.getPkt_flow_window());
                    bundle.putLong("us_pkt_snd_period", srtInfo.getUs_pkt_snd_period());
                    // Kept so the next sample can be turned into differences.
                    lastSrtInfo = srtInfo;
                    sszLivePushListener.onSrtNetStatus(bundle);
                }
            }
        }

        // Reschedules this method every 10 seconds while the loops are collecting.
        if (mHandler != null && isCollecting) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
                    if (onMainThread) {
                        TraceLogger.enter("run", "com/dalveren/sz/yasea/SSZCameraPublisher$5", "runnable");
                    }
                    final long t_ret2 = SystemClock.currentThreadTimeMillis();
                    collectSrt();
                    CpuAsmEntry.asmRunnableEntry(t_ret2, "java/lang/Object-com/dalveren/sz/yasea/SSZCameraPublisher$5");
                    if (onMainThread) {
                        TraceLogger.exit("run", "com/dalveren/sz/yasea/SSZCameraPublisher$5", "runnable");
                    }
                }
            }, 10000L);//10秒后再检查一次
        }
        // Checked again under the lock: if closeStatus ran during this call, the callback just
        // posted is cancelled and the previous sample dropped, so the next session starts from
        // totals.
        if (isCloseStatus) {
            synchronized (this) {
                if (isCloseStatus) {
                    if (mHandler != null) {
                        lastSrtInfo = null;
                        mHandler.removeCallbacksAndMessages(null);
                    }
                }
            }
        }
    }

    /**
     * Called from onConnected; flushes the log, then starts the status/SRT loop after 2000 ms and
     * the tracking loop after its interval, once per session.
     */
    private synchronized void collectStatus() {
        LogConfig.info(TAG, "collectStatus collectStatus");
        try {
            Log.appenderFlush(false);
        } catch (Throwable e) {
            // 刷新日志失败时忽略
        }
        if (mHandler != null) {
            // The guard keeps a reconnect from starting a second chain while the first is still
            // running; stopPusher and stopPusherWithoutEncoder clear it so the next connect
            // restarts them.
            if (!isCollecting) {
                // A new session reports SRT totals first instead of differences against the old
                // session.
                lastSrtInfo = null;
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
                        if (onMainThread) {
                            TraceLogger.enter("run", "com/dalveren/sz/yasea/SSZCameraPublisher$7", "runnable");
                        }
                        final long t_ret3 = SystemClock.currentThreadTimeMillis();
                        status();
                        collectSrt();
                        CpuAsmEntry.asmRunnableEntry(t_ret3, "java/lang/Object-com/dalveren/sz/yasea/SSZCameraPublisher$7");
                        if (onMainThread) {
                            TraceLogger.exit("run", "com/dalveren/sz/yasea/SSZCameraPublisher$7", "runnable");
                        }
                    }
                }, 2000);
                long time = getTrackingDataInterval();
                // An interval under 1000 ms, including 0 when mConfig is null, turns tracking
                // reports off.
                if (time >= 1000L) {
                    mHandler.postDelayed(mTrackingDataRunning, time);
                }
                isCollecting = true;
            }
        }
        // Cleared after scheduling so the loops are not cancelled by a close that happened before
        // this session.
        isCloseStatus = false;
    }

    /**
     * Overrides qosType from cloud_push_qos_type in the transmission config; when the key is
     * missing the value stays, and parse errors go to printStackTrace, whose body is empty.
     */
    private void getQosTypeFromPushConfig(){
        try {
            JSONObject jobj = new JSONObject(mTransmissionConfig);
            if (jobj != null && jobj.has("cloud_push_qos_type")) {
                {
                    // onConnected reads qosType right after this to choose the QoS mode.
                    mVideoConfig.qosType = jobj.getInt("cloud_push_qos_type");
                }
            }
        } catch (final Throwable throwable) {
            printStackTrace(throwable);
        }
    }

    /**
     * Serialises the shared SEI object with type 101 and event 1 (pause) or 2 (resume); returns
     * null if serialisation throws.
     */
    private String getSendSeiForPause(boolean isPause) {
        sszPauseSei.reset();
        sszPauseSei.setType(PAUSE_SEI_TYPE);
        sszPauseSei.setEvent(isPause?1:2);
        String sei = null;
        try {
            sei = JsonUtils.INSTANCE.getGson().toJson(sszPauseSei);
        } catch (Throwable ex) {
            LogConfig.error(TAG, "getPauseSei failed");
        }
        return sei;
    }

    /**
     * Builds the channel and the encoder only on the first call, then attaches the current capture
     * source to the frame callback; needs mViewSource already created.
     */
    private void init() {
        if (mChanel == null) {
            // The transmission config present now is the one the librtmp channel is built with;
            // later setPusherNetworkConfig calls do not reach the channel through this class.
            SSZLibrtmpChannel channel = new SSZLibrtmpChannel(sszChannelMonitor, this.mVideoTrackingDataHelper, this.mAudioTrackingDataHelper, mTransmissionConfig);

            // No MP4 target is given here, so the librtmp channel does the pushing.
            mChanel = new SSZMp4RtmpChannel(null);//默认为null
            mChanel.useLibrtmp(channel);

            if (mChanel != null && this.mTransmissionConfig != null && (!this.mTransmissionConfig.isEmpty())) {
                mChanel.setPusherNetworkConfig(this.mTransmissionConfig);
            }

            // QoS usually does not exist yet at this point; onConnected and resumeQosModule make
            // the muxer link later.
            if (mQos != null) {
                if (channel.getPublisher() != null) {
                    mQos.setSzRtmpFlvMuxer(channel.getPublisher().getFlvMuxer());
                }
            }

        }

        if (mEncoder == null) {
            SSZCameraEncoder encoder = new SSZCameraEncoder.Builder()
                    .setPublisher(this)
                    .setMonitor(sszEncodeMonitor)
                    .setAudioConfig(mAudioConfig)
                    .setVideoConfig(mVideoConfig)
                    .setAudioTrackingDataHelper(mAudioTrackingDataHelper)
                    .setVideoTrackingDataHelper(mVideoTrackingDataHelper)
                    .setEncodeCallback(new SSChanelCallback(mChanel.toChannelList())).builder();
            mEncoder = encoder;
            //主源，直接通过写数据的形式推流
            if (mCameraPushCallBack == null) {
                mCameraPushCallBack = new CameraPushCallBack(encoder);
            }
            mViewSource.setPushSourceCallback(mCameraPushCallBack);
            // The extend config is applied only when the encoder is built, so
            // setEncoderExtendConfig must come before the first startCameraPreview.
            if (mEncoder != null && !TextUtils.isEmpty(mEncoderExtendConfig)) {
                mEncoder.setExtendConfig(mEncoderExtendConfig);
            }
        } else {
            // A later preview creates a new source; this binds it to the existing callback and
            // encoder.
            mViewSource.setPushSourceCallback(mCameraPushCallBack);
        }
    }

    /**
     * Reached through dispatchQosStatistics from the QoS listener set in onConnected.
     */
    private void notifyQosStatistics(Bundle bundle) {
        if (sszLivePushListener != null) {
            sszLivePushListener.onQosStatistics(bundle);
        }
    }

    /**
     * Forwards the cache state carried by message 1201 to the capture source.
     */
    private void notifyVideoCacheState(int state) {
        if (mViewSource != null) {
            mViewSource.notifyVideoCacheState(state);
        }
    }

    /**
     * Runs on message 22; with retry count 3 and interval 2, the first three failures each retry
     * after 2000 ms and the fourth reports -1307 plus quality 0, then resets the count.
     */
    private void onConnectFailed() {
        LogConfig.info(TAG, "onConnectFailed onConnectFailed");
        // Drops QoS and clears isConnected before the retry decision.
        onDisconnected();
        mNetworkdFailTimes++;
        LogConfig.debug("ROWAN", "mNetworkFailTimes:" + mNetworkdFailTimes + " ,mConnectRetryCount:" + mConfig.mConnectRetryCount + " ,mRetryInterval:" + mConfig.mConnectRetryInterval);
        if (mNetworkdFailTimes > mConfig.mConnectRetryCount)
        {
            mNetworkdFailTimes = 0;
            if (sszLivePushListener != null) {
                sszLivePushListener.onPushEvent(-1307, null);  // 重连达到最大次数,代表推流失败
                final Bundle bundle = new Bundle();
                bundle.putInt("NETWORK_QUALITY_CHANGE", 0); //网络质量差
                sszLivePushListener.onPushEvent(11001, bundle);
            }
        } else {
            mPushlishHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
                    if (onMainThread) {
                        TraceLogger.enter("run", "com/dalveren/sz/yasea/SSZCameraPublisher$8", "runnable");
                    }
                    final long t_ret4 = SystemClock.currentThreadTimeMillis();
                    // A retry scheduled before stopPusher is skipped; stopPusher also removes
                    // pending callbacks from this handler.
                    if (!isStarted) {
                        CpuAsmEntry.asmRunnableEntry(t_ret4, "java/lang/Object-com/dalveren/sz/yasea/SSZCameraPublisher$8");
                        if (onMainThread) {
                            TraceLogger.exit("run", "com/dalveren/sz/yasea/SSZCameraPublisher$8", "runnable");
                        }
                        return;
                    }
                    if (sszLivePushListener != null) {
                        // Event 1102 precedes every reconnect attempt.
                        sszLivePushListener.onPushEvent(1102, null);
                    }
                    startPusher(mPushUrl);
                    CpuAsmEntry.asmRunnableEntry(t_ret4, "java/lang/Object-com/dalveren/sz/yasea/SSZCameraPublisher$8");
                    if (onMainThread) {
                        TraceLogger.exit("run", "com/dalveren/sz/yasea/SSZCameraPublisher$8", "runnable");
                    }
                }
            }, (mConfig.mConnectRetryInterval) * 1000);
        }
    }

    /**
     * Runs on message 23.
     */
    private void onConnectSucess() {
        LogConfig.info(TAG, "onConnectSucess onConnectSucess");
        onConnected();
    }

    /**
     * getBoolean throws when a key is missing, so a config lacking either boolean never reaches
     * the source, though a value read before the failure stays stored; the restart interval is
     * optional.
     */
    private void parseAudioAecConfig(final String cfg) {
        if (!TextUtils.isEmpty(cfg)) {
            try {
                JSONObject jobj = new JSONObject(cfg);
                mDisableAudioEchoCancell = jobj.getBoolean("disableAudioEchoCancell");
                mDisableAudioPlayRestart = jobj.getBoolean("disableAudioPlayRestart");
                if (jobj.has("restartAudioIntervalMs")) {
                    mRestartIntervalMs = jobj.getInt("restartAudioIntervalMs");
                }
                // Without a source the values wait in the fields until startCameraPreview applies
                // them.
                if (mViewSource != null ) {
                    mViewSource.disableAudioEchoCancell(mDisableAudioEchoCancell, mDisableAudioPlayRestart, mRestartIntervalMs);
                }
            } catch (Throwable e) {
                LogConfig.error(TAG, "parseAudioAecConfig failed");
            }

        }
    }

    /**
     * For "a/b/abc_1-live-2?t=1" the part before '?' is kept, its last '/' segment "abc_1-live-2"
     * is split on '_', and the first piece containing "-live-" ("1-live-2") becomes the stream id;
     * with no match the stream id is left unchanged.
     */
    private void parsePushUrl(final String url) {
        try {
            if (!TextUtils.isEmpty(url) && mVideoTrackingDataHelper != null) {
                String[] pushUrlArray = url.split("[?]");
                if (pushUrlArray != null && pushUrlArray.length >= 1) {
                    String rtmpAddress = pushUrlArray[0];
                    if (!TextUtils.isEmpty(rtmpAddress)) {
                        String[] rtmpBuildIn = rtmpAddress.split("/");
                        if (rtmpBuildIn != null && rtmpBuildIn.length >= 1) {
                            String cloudKey = rtmpBuildIn[rtmpBuildIn.length - 1];
                            if (!TextUtils.isEmpty(cloudKey)) {
                                String[] cloudBuildIn = cloudKey.split("_");
                                if (cloudBuildIn != null && cloudBuildIn.length >= 1) {
                                    for (String key : cloudBuildIn) {
                                        if (key.contains("-live-")) {
                                            mVideoTrackingDataHelper.setStreamId(key);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (final Throwable throwable) {
            LogConfig.error(TAG, "parse stream id failed " + throwable.toString());
        }
    }

    /**
     * Shared by both pause variants; it stops orientation tracking, QoS and the channel, and
     * leaves capture and image sources to the callers.
     */
    private void pause() {
        if (mPushOrientationListener != null) {
            mPushOrientationListener.disable();
        }
        pauseQosModule();
        if (mChanel != null) {
            mChanel.pause();
        }
    }

    private void pauseQosModule() {
        if (mQos != null) {
            mQos.pause();
        }
    }

    /**
     * 重新推流,如果达到最大推流失败次数给上层通知
     *
     * @return true 已重新推流;false 未重新推流.
     */
    private boolean rebot(int failTimes) {
        LogConfig.info(TAG, "rebot, failTimes: " + failTimes);
        // failTimes is PushlishHandler's break count; with retry count 3 the fourth break reports
        // -1307 and returns false, which makes the handler reset its counter.
        if (failTimes > mConfig.mConnectRetryCount) {
            if (sszLivePushListener != null) {
                sszLivePushListener.onPushEvent(-1307, null);  // 重连达到最大次数,代表推流失败
                final Bundle bundle = new Bundle();
                bundle.putInt("NETWORK_QUALITY_CHANGE", 0); //网络质量差
                sszLivePushListener.onPushEvent(11001, bundle);
            }
            return false;
        }

        // Returning false after stopPusher also resets the handler's counter.
        if (!isStarted) {
            return false;
        }
        // Pending reconnect runnables and queued messages, including the 2 s stability message 25,
        // are dropped so they cannot overlap this restart.
        mPushlishHandler.removeCallbacksAndMessages(null);
        // The remote flag chooses between a restart that keeps the encoder running and stopPusher,
        // which also stops the encoder, clears isStarted, resets the trackers and closes the
        // loops.
        if (dropEncodedFrame) {
           stopPusherWithoutEncoder();
        } else {
            stopPusher();
        }
        // startPusher sets isStarted again; a successful connect then arrives as message 23 and
        // runs onConnected.
        startPusher(mPushUrl);
        return true;
    }

    /**
     * 重启摄像头
     */
    private void restartCamera() {
        // Used when resumePusher(imgId) fails; errors are only logged.
        if (mViewSource != null) {
            try {
                mViewSource.restartCamera();
            } catch (final Throwable th) {
                LogConfig.error(TAG, "restart camera failed " + th);
            }
        }
    }

    /**
     * Reverses pause; the channel resumes before QoS so that resumeQosModule links QoS to the
     * muxer the channel has now.
     */
    private void resume() {
        if (mPushOrientationListener != null) {
            mPushOrientationListener.enable();
        }

        if (mChanel != null) {
            mChanel.resume();
        }
        resumeQosModule();
    }

    private void resumeQosModule() {
        if (mQos != null) {
            if (mChanel != null && mChanel.getSszLibrtmpChannel() != null&& mChanel.getSszLibrtmpChannel().getPublisher() != null) {
                mQos.setSzRtmpFlvMuxer(mChanel.getSszLibrtmpChannel().getPublisher().getFlvMuxer());
            }
            mQos.resume();
        }
    }

    /**
     * Bitrate and resolution give strategy 1, bitrate alone 0; without bitrate adaptation the
     * result is -1, which switches adaptation off with strategy 0 even if resolution was
     * requested.
     */
    private void setAdjustStrategy(boolean isAdjustBitrate, boolean isAdjustResolution) {
        int adjustStrategy = getAdjustStrategy(isAdjustBitrate, isAdjustResolution);
        if (adjustStrategy == -1) {
            mConfig.setAutoAdjustBitrate(false);
            mConfig.setAutoAdjustStrategy(0);
        } else {
            mConfig.setAutoAdjustBitrate(true);
            mConfig.setAutoAdjustStrategy(adjustStrategy);
        }
    }

    /**
     * All four pausecfg keys are read with getInt, which throws on a missing key and leaves the
     * values read so far; seiTimeIntervalAndroid is in seconds, so 3 gives 3000 ms and 0 or less
     * gives 2000 ms.
     */
    private void setPauseConfig(final String cfg) {
        if (!TextUtils.isEmpty(cfg) && cfg.contains("pausecfg")) {
            try {
                JSONObject pauseObj = new JSONObject(cfg).getJSONObject("pausecfg");
                int intvl = pauseObj.getInt("seiTimeIntervalAndroid");
                seiInterval = intvl > 0 ? (intvl * 1000) : 2000;
                int cnt = pauseObj.getInt("seiMaxCount");
                seiMaxCount = cnt > 0 ? cnt : seiMaxCount;
                int fps = pauseObj.getInt("pauseFrameRate");
                pauseImgFps = fps > 0 ? fps : pauseImgFps;
                int dropCount = pauseObj.getInt("resumeSeiMaxCountAndroid");
                // A resume count of 4 keeps the previous limit; 8 replaces it.
                resumeSeiSendCountMax = dropCount < 5 ? resumeSeiSendCountMax : dropCount;
            } catch (final Throwable throwable) {
                printStackTrace(throwable);
            }
        }
    }

    /**
     * Feeds a still image into the same callback and encoder while the camera is paused; needs
     * mEncoder, so it only works after init.
     */
    private void startPauseSource() {
        if (mPauseSource == null) {
            mPauseSource = new SSZImageSource(this, mConfig);
        }
        mPauseSource.setPauseFormat(mEncoder.getEncoderFormat(1));
        mPauseSource.setPauseSize(mVideoConfig.realWidth, mVideoConfig.realHeight);
        mPauseSource.setPushSourceCallback(mCameraPushCallBack);
        mPauseSource.startSource();
        mPauseSource.enableEncoding();
    }

    /**
     * Any previous active pause source is stopped before the new one takes the image id and
     * pauseImgFps.
     */
    private void startPauseSourceWithImage(int id) {
        if (mActivePauseSource != null) {
            mActivePauseSource.stopSource(true);
            mActivePauseSource = null;
        }
        mActivePauseSource = new SSZImageSource(this, mConfig, id, 900, pauseImgFps);
        mActivePauseSource.setPauseFormat(mEncoder.getEncoderFormat(1));
        mActivePauseSource.setPauseSize(mVideoConfig.realWidth, mVideoConfig.realHeight);
        mActivePauseSource.setPushSourceCallback(mCameraPushCallBack);
        mActivePauseSource.startSource();
        mActivePauseSource.enableEncoding();
    }

    /**
     * Replaces any previous QoS with one seeded from the current size and bitrate bounds, fixed
     * sensitivity 3 and drop threshold 15; mQosConfig, applied last, can override these.
     */
    private void startQosModule() {
        if (mQos != null) {
            mQos.stop();
            mQos = null;
        }
        mQos = new SSZQoS(this);
        mQos.setAutoAdjustBitrate(mVideoConfig.autoAdjustBitrate);
        mQos.setAutoAdjustStrategy(mVideoConfig.autoAdjustStrategy);
        mQos.setQosWidth(mVideoConfig.width);
        mQos.setQosHeight(mVideoConfig.height);
        mQos.setVideoEncBitrate(mVideoConfig.minBitrate, mVideoConfig.maxBitrate, mVideoConfig.bitrate);
        mQos.setQosSensitivity(3);
        mQos.setQosDropFrameThreshold(15);

        if (!TextUtils.isEmpty(mQosConfig)) {
            mQos.setQosConfig(mQosConfig);
        }
    }

    /**
     * Posts the resume SEI loop to the main looper at once; resumeSeiSendCountMax decides how many
     * messages it sends.
     */
    private void startSendResumeSeiByTimes(int times) {
        if (mHandler != null) {
            mHandler.post(resumeSeiRunnable);
        }
    }

    /**
     * The first pause SEI goes out at once and the rest every seiInterval ms.
     */
    private void startSendSeiByInternal() {
        if (mHandler != null) {
            mHandler.post(pauseSeiRunnable);
        }
    }

    /**
     * Gathers monitor, encoder and network figures into one bundle for onNetStatus every 2000 ms
     * while pushing.
     */
    private void status() {
        if (!isStarted) {
            return;
        }
        final Bundle bundle = new Bundle();
        bundle.putInt("NET_SPEED", sszChannelMonitor.getTransformSpeed());
        int fps = (int) sszChannelMonitor.getVideoEncodeFps();
        // An encode rate of 0, before any frame was measured, is reported as the configured frame
        // rate.
        bundle.putInt("VIDEO_FPS", fps == 0 ? mVideoConfig.frameRate : fps);
        bundle.putInt("CAMERA_FPS", getCameraFps());
        // GOP length in frames divided by frame rate gives seconds: 54 frames at 18 fps reports 3.
        bundle.putInt("VIDEO_GOP", sszChannelMonitor.getVideoGopSize() / mVideoConfig.frameRate);
        // bps to kbps by dividing by 1000: 812 000 reports 812.
        bundle.putInt("VIDEO_BITRATE", (int) (sszChannelMonitor.getVideoBitrate() / 1000d));
        bundle.putInt("AUDIO_BITRATE", (int) (sszChannelMonitor.getAudioBitrate() / 1000d));
        bundle.putInt("VIDEO_DROP", sszChannelMonitor.getVideoDropedFrameNum());
        bundle.putInt("AUDIO_DROP", sszChannelMonitor.getAudioDropedFrameNum());
        bundle.putInt("VIDEO_CACHE", sszChannelMonitor.getVideoCacheLen());
        bundle.putInt("AUDIO_CACHE", sszChannelMonitor.getAudioCacheLen());
        bundle.putCharSequence("SERVER_IP", sszChannelMonitor.getServerIp());
        bundle.putCharSequence("SERVER_INFO", sszChannelMonitor.getServerInfo());
        bundle.putCharSequence("CPU_USAGE", SSZStatus.getCpuUsage() + "%");
        // init builds the encoder right after the source, so the encoder exists whenever this
        // branch runs.
        if (mViewSource != null) {
            bundle.putInt("VIDEO_WIDTH", mVideoConfig.realWidth);
            bundle.putInt("VIDEO_HEIGHT", mVideoConfig.realHeight);
            bundle.putString("AUDIO_PLAY_INFO", mEncoder.getEncoderInfo(0));
            bundle.putString("VIDEO_PLAY_INFO", mEncoder.getEncoderInfo(1));
            bundle.putLong("VIDEO_ENCODER_BITRATE", mEncoder.getVideoEncoderBitrate());
        }
        if (mChanel != null) {
            // Refreshed just before reading so the bundle holds the latest network figures.
            mChanel.updateNetworkStatistics();
            NetworkStatistic networkState = mChanel.getNetworkStatistics();
            bundle.putInt("RTT_MAX", networkState.getMax_rtt());
            bundle.putInt("RTT_AVG", networkState.getAvg_rtt());
            bundle.putInt("REALTIME_LOSS_RATE", networkState.getRealtimeLossRate());
            bundle.putInt("TOTAL_LOSS_RATE", networkState.getTotalLossRate());
            bundle.putInt("TOTAL_AVG_RTT", networkState.getTotal_avg_rtt());
            bundle.putInt("REMOTE_TOTAL_RECV_PKTS", networkState.getRemoteTotalRecvPkts());
            bundle.putInt("REMOTE_TOTAL_EXPECT_RECV_PKTS", networkState.getRemoteTotalExpectRecvPkts());
        }


        if (sszLivePushListener != null) {
            sszLivePushListener.onNetStatus(bundle);
        }
        // Reschedules itself; isStarted and the close check below are what stop the chain.
        if (mHandler != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
                    if (onMainThread) {
                        TraceLogger.enter("run", "com/dalveren/sz/yasea/SSZCameraPublisher$4", "runnable");
                    }
                    final long t_ret5 = SystemClock.currentThreadTimeMillis();
                    status();
                    CpuAsmEntry.asmRunnableEntry(t_ret5, "java/lang/Object-com/dalveren/sz/yasea/SSZCameraPublisher$4");
                    if (onMainThread) {
                        TraceLogger.exit("run", "com/dalveren/sz/yasea/SSZCameraPublisher$4", "runnable");
                    }
                }
            }, 2000);
        }
        // Same lock-protected close check as in collectSrt, so a close during this run also
        // cancels the callback posted above.
        if (isCloseStatus) {
            synchronized (this) {
                if (isCloseStatus) {
                    if (mHandler != null) {
                        mHandler.removeCallbacksAndMessages(null);
                    }
                }
            }
        }

    }

    /**
     * 停止推流，但不停止编码器
     */
    private void stopPusherWithoutEncoder() {
        // Used by rebot when dropEncodedFrame is set; unlike stopPusher it keeps isStarted, the
        // encoder, QoS and the trackers, while stopping the pause sources, source encoding, the
        // channel push and every mHandler loop.
        LogConfig.info(TAG, "stopPusherWithoutEncoder stopPusherWithoutEncoder");
        if (mPauseSource != null) {
            mPauseSource.stopSource(true);
        }
        if (mActivePauseSource != null) {
            mActivePauseSource.stopSource(true);
        }
        if (mViewSource != null) {
            mViewSource.stopEncode();

        }
        if (mChanel != null) {
            mChanel.stopPush();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            isCollecting =false;
        }
    }

    /**
     * Removes only the pause loop; a resume loop already running is untouched.
     */
    private void stopSendPauseSei() {
        if (mHandler != null) {
            LogConfig.debug(TAG, "send pause sei stop");
            mHandler.removeCallbacks(pauseSeiRunnable);
        }
    }

    /**
     * 编码器切换，切到硬编
     */
    private void switchSWEncoderToHWEncoder() {
        // Rebuilds the video config with encoder type 1, the value message 1107 checks for.
        mVideoConfig = mVideoConfig.newBuilder().useEncoderType(1).build();
        mEncoder.setVideoConfig(mVideoConfig);
    }

    public void aboutRecord() {
        if (mChanel != null) {
            mChanel.aboutRecord();
        }
    }

    public int getMaxZoom() {
        return mViewSource != null ? mViewSource.getMaxZoom() : 0;
    }



    /**
     * Ignored when stopPusher ran before the connection completed; otherwise encoding starts only
     * now, so no frames are encoded before a connection exists, then QoS is rebuilt and the status
     * loops and stream id are set up.
     */
    @Override
    public void onConnected() {
        if (!isStarted) {
            return;
        }
        isConnected = true;
        startEncode();
        startQosModule();


        //设置videoConfig参数
        if(mQos!=null && mVideoConfig!=null){
            mQos.setVideoConfig(mVideoConfig);
        }

        //判断一下是否需要使用新策略
        getQosTypeFromPushConfig();
        if ((mQos != null) && mVideoConfig != null && mVideoConfig.autoAdjustBitrate && mVideoConfig.qosType >= 1) {
            mQos.useNewQos(mTransmissionConfig);
            // With qosType 2 the QoS module keeps its own check interval.
            if (mVideoConfig.qosType != 2) {
                mQos.setNewQosTimeCheckInterval(mVideoConfig.qosTimeInterval);
            }

            if (mChanel != null && mChanel.getSszLibrtmpChannel() != null&& mChanel.getSszLibrtmpChannel().getPublisher() != null) {
                mQos.setSzRtmpFlvMuxer(mChanel.getSszLibrtmpChannel().getPublisher().getFlvMuxer());
            }

            // QoS statistics reach the listener as onQosStatistics.
            mQos.setQosListener(bundle -> dispatchQosStatistics(this, bundle));
            LogConfig.warn(TAG, "use new qos");
        } else {
            // The old QoS mode is stopped but stays in mQos until stopQosModule or the next
            // startQosModule.
            if (mQos != null) {
                mQos.stop();
            }
        }
        // Starts the loops only once per session because of isCollecting.
        collectStatus();
        //根据streamID来填写trackingData
        parsePushUrl(mPushUrl);
        LogConfig.debug(TAG, "================================================================================================================================================");
        LogConfig.debug(TAG, "================================================================================================================================================");
        LogConfig.debug(TAG, "============= startPush pushUrl = " + sszChannelMonitor.getServerIp() + " SDKVersion = " + SSZCommonUtils.getSDKVersionName(mContext) + "=============");
        LogConfig.debug(TAG, "================================================================================================================================================");
        LogConfig.debug(TAG, "================================================================================================================================================");
    }

    /**
     * Cancels pending reconnects and destroys the capture source; the channel and encoder are not
     * touched here.
     */
    @Override
    public void onDestory() {
        mPushlishHandler.removeCallbacksAndMessages(null);
        if (mViewSource != null) {
            mViewSource.destory();
        }
    }

    /**
     * Called by onConnectFailed; QoS is dropped so the next onConnected builds a fresh one.
     */
    @Override
    public void onDisconnected() {
        LogConfig.info(TAG, "onDisconnected onDisconnected");
        isConnected = false;
        stopQosModule();
    }

    public void onLogRecord(String record) {
    }

    /**
     * True once init has built the channel.
     */
    @Override
    public boolean canPush() {
        return mChanel != null;
    }


    /**
     * 暂停摄像头以及推流，与resumePusher对等.
     */
    @Override
    public void pausePusher() {
        // Pauses the camera; while connected a generic pause image source keeps frames flowing,
        // and no SEI is sent on this path.
        pause();
        if (mViewSource != null) {
            mViewSource.pause();
        }
        if (isConnected) {
            startPauseSource();
        }
    }

    public void pauseRecord() {
        if (mChanel != null) {
            mChanel.pause();
        }
    }

    @Override
    public boolean playSound(String url) {
        return mViewSource != null ? mViewSource.playSound(url) : false;
    }

    /**
     * 恢复摄像头以及推流，与pausePusher对等.
     */
    @Override
    public void resumePusher() {
        // The pause image source is released only while connected, so a pause and resume without a
        // connection keep it for reuse.
        resume();
        if (mViewSource != null) {
            mViewSource.resume();
        }
        if (isConnected) {
            if (mPauseSource != null) {
                mPauseSource.stopSource(true);
                mPauseSource = null;
            }
        }
    }

    public void resumeRecord() {
        if (mChanel != null) {
            mChanel.resume();
        }
    }

    /**
     * Resets this class's failure count and restarts at once through rebot(0), which does nothing
     * while not started; PushlishHandler's own break count is not reset.
     */
    public void retryConnet() {
        mNetworkdFailTimes = 0;
        rebot(mNetworkdFailTimes);
    }

    /**
     * 通过当前视频流发送SEI消息。
     *
     * @param buffer 消息内容，长度需在1到2048字节之间
     * @param type   SEI类型
     * @return 是否已提交发送
     */
    public boolean sendMessage(byte[] buffer, int type) {
        // Accepts 1 to 2048 bytes; an empty or larger buffer, or a call before init, returns
        // false, and a null buffer throws on length.
        if (buffer.length > 0 && buffer.length <= 2048) {
            if (mCameraPushCallBack != null) {
                // The timestamp is elapsed milliseconds since boot.
                long pts = SystemClock.elapsedRealtime();
                mCameraPushCallBack.onGetSeiFrame(new SSZAVFrame.SSZSeiFrame(0, pts, buffer, 0, buffer.length, type));
                return true;
            }
        }
        return false;
    }

    /**
     * Type 0 is for caller messages; 1 and 2 are used by the pause and resume SEI.
     */
    public boolean sendMessageEx(byte[] buffer) {
        return sendMessage(buffer, 0);
    }

    /**
     * 设置自动增益(AGC)
     */
    public void setAgcStatus(boolean should) {
        if (mViewSource != null) {
            mViewSource.setAgc(should);
        }
    }

    /**
     * 设置美颜数值
     *
     * @param level 美颜级别
     */
    public void setBeauty(int level) {
        // level 7 sets beauty, bright and white to 0.7; without a source the value is only kept in
        // the field.
        float value = level / 10.0f;
        sszFilterParameter.setBeautyLevel(value);
        sszFilterParameter.setBrightLevel(value);
        sszFilterParameter.setWhiteLevel(value);
        if (mViewSource != null) {
            mViewSource.setFilterParameter(sszFilterParameter);
        }
    }

    /**
     * See setAdjustStrategy for how the three results are used.
     */
    private int getAdjustStrategy(boolean bitrate, boolean res) {
        if (bitrate) {
            if (res) {
                return 1;
            }
            return 0;
        }
        return -1;
    }

    /**
     * Turns the push settings into audio and video configs and applies them with
     * setPushVideoConfig, which replaces the whole setup and stops the active pause source; a null
     * config is ignored.
     */
    public void setConfig(SSZLivePushConfig config) {
        if (config == null) {
            return;
        }
        mConfig = config;

        // Carries the current mute flag so a new config does not undo setMute.
        SSZAudioConfig audioConfig = new SSZAudioConfig.Builder()
                .bitRate(config.mAudioBitrate)
                .channel(config.mAudioChannels)
                .sampleRate(config.mAudioSample)
                .useSoftEncoder(config.mAudioSoftEncode)
                .setMute(isMute)
                .setPauseFlag(config.mPauseFlag).build();

        // GOP is given in seconds and converted to frames: 3 seconds at 18 fps is 54 frames.
        SSZVideoConfig videoConfig = new SSZVideoConfig.Builder()
                .setThreads(config.mThreads)
                .setBitrate(config.mVideoBitrate)
                .setFramerate(config.mVideoFPS)
                .setGop(config.mVideoEncodeGop * config.mVideoFPS)
                .setMinBitrate(config.mMinVideoBitrate)
                .setMaxBitrate(config.mMaxVideoBitrate)
                .setHomeOrientation(config.mHomeOrientation)
                .useEncoderType(config.mHardwareAccel)
                .enableBlackList(config.mEnableBlackList)
                .setPauseImg(config.mPauseImg)
                .setProfile(config.mEncodeProfile)
                .setLevel(config.mEncodeLevel)
                .setWidth(SSZCommonUtils.getAlignedWidth(config.getVideoEncodeWidth()))
                .setHeight(SSZCommonUtils.getAlignedHeight(config.getVideoEncodeHeight()))
                .setPreviewWidth(config.getPreviewWidth())
                .setPreviewHeight(config.getPreviewHeight())
                .setMobileOrientation(SSZCommonUtils.getMobileRotation(mContext))
                .setAutoAdjustBitrate(config.mAutoAdjustBitrate)
                .setEnableHighResolutionCapture(config.nEnableHighResolutionCapture)
                .setEnableVideoHardEncoderMainProfile(config.mEnableVideoHardEncoderMainProfile)
                .setEnableVideoEncoderXMirror(config.mEnableVideoEncoderXMirror)
                .setQosType(config.mQosType)
                .setQosTimeInterval(config.mQosTimeInterval)
                .setCodeC(config.mVideoEncoderType)
                .setEncoderExtraConfig(config.getEncoderExtraConfig())
                .build();

        this.setPushVideoConfig(videoConfig);
        this.setPushAudioConfig(audioConfig);
        // Refreshes the static description from the same settings.
        SSZLiveConstants.updateDescription(config);
    }

    /**
     * Empty values are ignored, so this cannot clear the config; it reaches the encoder only when
     * init builds it.
     */
    public void setEncoderExtendConfig(String config) {
        if (!TextUtils.isEmpty(config)) {
            mEncoderExtendConfig = config;
            LogConfig.debug(TAG, "setEncoderExtendConfig " + config);
        }
    }

    public void setExposureCompensation(float value) {
        if (mViewSource != null) {
            mViewSource.setExposureCompensation(value);
        }
    }

    public boolean setFlashMode(String val) {
        return mViewSource != null ? mViewSource.setFlashMode(val) : false;
    }

    public boolean setMirror(boolean should) {
        return mViewSource != null ? mViewSource.setMirror(should) : false;
    }

    /**
     * The flag is stored even without a source, so later audio configs and recoverMicrophone use
     * it.
     */
    public void setMute(boolean should) {
        if (mViewSource != null) {
            mViewSource.setMute(should);
        }
        isMute = should;
    }

    /**
     * Runs on message 25, 2000 ms after a connect with no break in between.
     */
    private void onStreamSuccess() {
        mNetworkdFailTimes = 0;
    }

    /**
     * 由模块内部抛消息给上层.
     * @param quality 网络质量
     */
    public void setNetworkQuality(int quality) {
        // Quality 2 is refined by the channel: a positive check gives 3, a negative one 1, and 0
        // keeps 2; the check is run twice when the first result is not positive.
        if (quality == 2) {
            //根据rtmp网络状况细分
            if (mChanel.checkRtmpNetworkWell() > 0) {
                quality = 3;
            } else if (mChanel.checkRtmpNetworkWell() < 0) {
                quality = 1;
            }
        }

        // Only changes are reported: calls with 2, 2 and 3 post events for the first 2 and for 3.
        if (this.networkQuality_out != quality) {
            this.networkQuality_out = quality;
        } else {
            return;
        }
        // The runnable reads networkQuality_out when it runs, so a newer call before then changes
        // the value sent as event 11001.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                final boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
                if (onMainThread) {
                    TraceLogger.enter("run", "com/dalveren/sz/yasea/SSZCameraPublisher$9", "runnable");
                }
                final long t_ret8 = SystemClock.currentThreadTimeMillis();
                if (sszLivePushListener != null) {
                    final Bundle bundle = new Bundle();
                    bundle.putInt("NETWORK_QUALITY_CHANGE", networkQuality_out);
                    sszLivePushListener.onPushEvent(11001, bundle);
                }
                CpuAsmEntry.asmRunnableEntry(t_ret8, "java/lang/Object-com/dalveren/sz/yasea/SSZCameraPublisher$9");
                if (onMainThread) {
                    TraceLogger.exit("run", "com/dalveren/sz/yasea/SSZCameraPublisher$9", "runnable");
                }
            }
        });
    }

    @Override
    public void setPushAudioConfig(SSZAudioConfig audioConfig) {
        //可能设置两次关于音频的一样的数据
        if (mAudioConfig != null && audioConfig != null && mAudioConfig.isSame(audioConfig)) {
            return;
        }
        mAudioConfig = audioConfig;
        if (mEncoder != null) {
            mEncoder.setAudioConfig(audioConfig);
        }
    }

    /**
     * The three monitors get the same listener so all their events reach one place.
     */
    public void setPushListener(SSZLivePushListener sszLivePushListener) {
        LogConfig.debug(TAG, "setPushListener setPushListener");
        this.sszLivePushListener = sszLivePushListener;
        this.sszSourceMonitor.setPushListener(sszLivePushListener);
        this.sszEncodeMonitor.setPushListener(sszLivePushListener);
        this.sszChannelMonitor.setPushListener(sszLivePushListener);
    }

    /**
     * Needs mQos and mEncoder, which exist only after a connect; only the bitrate changes and
     * mStartTime is not reset.
     */
    public void setPushVideoBitrate(int bitrate) {
        mVideoConfig = mVideoConfig.newBuilder().setBitrate(bitrate).build();
        mQos.setVideoConfig(mVideoConfig);
        mEncoder.setVideoConfigBitrate(mVideoConfig);
    }

    /**
     * Full replacement that reaches every part, stops the active pause source without dropping the
     * reference, and restarts the QoS 4000 ms grace period.
     */
    @Override
    public void setPushVideoConfig(SSZVideoConfig videoConfig) {
        mVideoConfig = videoConfig;
        if (mViewSource != null) {
            mViewSource.setVideoConfig(mVideoConfig);
        }
        if (mPauseSource != null) {
            mPauseSource.setPauseSize(mVideoConfig.realWidth, mVideoConfig.realHeight);
        }
        if (mActivePauseSource != null) {
            mActivePauseSource.stopSource(true);
        }
        if (mEncoder != null) {
            mEncoder.setVideoConfig(mVideoConfig);
        }
        if (mQos != null) {
            mQos.setVideoConfig(mVideoConfig);
        }

        if (mChanel != null) {
            mChanel.setOutputSize(new SSZSize(mVideoConfig.realWidth, mVideoConfig.realHeight));
        }
        mStartTime = SystemClock.elapsedRealtime();
    }

    /**
     * One JSON string drives three parsers: the whole string becomes the QoS config, and its
     * pausecfg and AEC values are read; call it before startCameraPreview so the channel is built
     * with it.
     */
    public void setPusherNetworkConfig(String config) {
        if (config != null && !config.isEmpty()) {
            mTransmissionConfig = config;

            {
                setQosConfig(mTransmissionConfig);
            }
            setPauseConfig(mTransmissionConfig);
            parseAudioAecConfig(mTransmissionConfig);
        }
    }

    public void setQosConfig(final String config) {
        if (!TextUtils.isEmpty(config)) {
            mQosConfig = config;
            LogConfig.debug(TAG, "setQosConfig " + config);
        }
    }

    /**
     * Stored only; startCameraPreview hands it to the new source.
     */
    public void setRenderRotation(int rotation) {
        mRenderRotation = rotation;
    }

    /**
     * 设置全局推流清晰度
     *
     * @param quality           1. 流畅；2. 标准；3. 高清; 4-6 不支持
     * @param isAdjustBitrate   true:支持追踪网速调整码率; false:固定码率
     * @param isAdjustResolution    true:支持追踪网速, 调整分辨率; false: 固定分辨率
     * @param config qos config
     */
    public void setVideoQuality(final int quality, final boolean isAdjustBitrate, final boolean isAdjustResolution, final QosConfig config) {
        // Frame rate is fixed at 18 and GOP at 3 seconds; quality 2, for example, gives resolution
        // 1 with 600, 1200 and 1500 kbps for min, start and max.
        LogConfig.debug(TAG, "setVideoQuality " + quality + ", " + isAdjustBitrate + ", " + isAdjustResolution);
        if(mConfig == null){
            mConfig = new SSZLivePushConfig();
        }
        mConfig.setVideoFPS(18);

        //针对新的qos的数据，需要进行转换下
        if (config != null) {
            mConfig.setQosType(config.getQosType());
            mConfig.setQosTimeInterval(config.getQosTimeInterval());
        }

        // 配置相关参数
        switch (quality) {
            case 1:
                mConfig.setHardwareAcceleration(3);
                mConfig.setVideoResolution(0);
                mConfig.setAudioSampleRate(48000);
                // The strategy does not depend on the quality level.
                setAdjustStrategy(isAdjustBitrate, isAdjustResolution);//自适应的分辨率和码率
                mConfig.setMinVideoBitrate(301);
                mConfig.setVideoBitrate(800);
                mConfig.setMaxVideoBitrate(800);
                break;
            case 2:
                mConfig.setHardwareAcceleration(1);
                mConfig.setVideoResolution(1);
                mConfig.setAudioSampleRate(48000);
                setAdjustStrategy(isAdjustBitrate, isAdjustResolution);//自适应的分辨率和码率
                mConfig.setMinVideoBitrate(600);
                mConfig.setVideoBitrate(1200);
                mConfig.setMaxVideoBitrate(1500);
                break;
            case 3:
                mConfig.setHardwareAcceleration(1);
                mConfig.setVideoResolution(2);
                mConfig.setAudioSampleRate(48000);
                setAdjustStrategy(isAdjustBitrate, isAdjustResolution);//自适应的分辨率和码率
                mConfig.setMinVideoBitrate(600);
                mConfig.setVideoBitrate(1800);
                mConfig.setMaxVideoBitrate(1800);
                break;
            case 4: {
                // Levels 4 to 6 only log, then still run setConfig below with the settings already
                // held.
                LogConfig.info(TAG, "VIDEO_QUALITY_LINKMIC_MAIN_PUBLISHER is not supported.");
            }
            break;
            case 5: {
                LogConfig.info(TAG, "VIDEO_QUALITY_LINKMIC_SUB_PUBLISHER is not supported.");
            }
            break;
            case 6: {
                LogConfig.info(TAG, "VIDEO_QUALITY_REALTIEM_VIDEOCHAT is not supported.");
            }
            break;
            default:
                // Invalid levels set hardware acceleration 3 and return without calling setConfig
                // or storing the flags.
                mConfig.setHardwareAcceleration(3);
                LogConfig.warn(TAG, "setVideoPushQuality: invalid quality " + quality);
                return;
        }
        // 3 seconds times 18 fps makes a 54-frame GOP in setConfig.
        mConfig.setVideoEncodeGop(3);
        setConfig(mConfig);
        videoQuality = quality;
        this.isAdjustBitrate = isAdjustBitrate;
        this.isAdjustResolution = isAdjustResolution;
    }

    public boolean setZoom(int val) {
        return mViewSource != null ? mViewSource.setZoom(val) : false;
    }

    public void setVideoRecordListener(final SSZRecordCommon.SSZRecordMonitor recordMonitor) {
        this.sszRecordMonitor = recordMonitor;

    }

    /**
     * Forwards to the capture source; nothing happens without a preview, and the listener is not
     * called then.
     */
    public void snapshot(SSZRecordCommon.SSZSnapshotListener SSZSnapshotListener, boolean needScale, boolean shouldRefocus) {
        if (mViewSource != null) {
            mViewSource.takePhoto(SSZSnapshotListener, needScale, shouldRefocus);
        }
    }

    public void snapshotFromGL(SSZRecordCommon.SSZSnapshotListener SSZSnapshotListener, boolean inRecord) {
        if (mViewSource != null) {
            mViewSource.takePhotoFromGL(SSZSnapshotListener, inRecord);
        }
    }

    public SSZVideoConfig getPushVideoConfig() {
        return mVideoConfig;
    }

    public SSZLivePushConfig getConfig() {
        return mConfig;
    }

    public SSZViewGroupSource getViewSource() {
        return mViewSource;
    }

    @Override
    public boolean isPushing() {
        return isStarted;
    }

    /**
     * A null view is ignored; otherwise the current video and audio configs are handed to a new
     * source, init connects it to the encoder, and capture starts, so setConfig should come first.
     */
    public void startCameraPreview(SSZCloudVideoView view) {
        if (view != null) {
            if (null == mConfig) {
                mConfig = new SSZLivePushConfig();
            }
            mPushOrientationListener = new PushOrientationListener(mContext, this, mConfig.mAutoRotate);
            mPushOrientationListener.enable();
            mCloudVideoView = view;
            mViewSource = new SSZViewGroupSource(mContext, sszSourceMonitor, view, mVideoConfig, mAudioConfig);
            view.setVideoTrackingDataHelper(mVideoTrackingDataHelper);
            mViewSource.setUpConfig(mConfig);
            mViewSource.setRenderRotation(mRenderRotation);
            mViewSource.disableAudioEchoCancell(mDisableAudioEchoCancell, mDisableAudioPlayRestart, mRestartIntervalMs);
            init();
            startSource();
        }
    }

    /**
     * Needs a preview; mViewSource is not null-checked.
     */
    @Override
    public void startSource() {
        mViewSource.startSource();
    }

    /**
     * If the encoder does not start, the source is not switched to encoding and mStartTime keeps
     * its old value.
     */
    public void startEncode() {
        boolean ret = mEncoder.start();
        if (!ret) {
            return;
        }
        int type = mEncoder.getEncoderFormat(1);
        mViewSource.setEncodeFormatType(type);
        mViewSource.enableEncoding();
        mStartTime = SystemClock.elapsedRealtime();
    }

    /**
     * An empty URL returns -1; otherwise isStarted is set before connecting and 0 means only that
     * the push was requested, with the result coming back as message 22 or 23.
     */
    @Override
    public int startPusher(String pushUrl) {
        if (TextUtils.isEmpty(pushUrl)) {
            return -1;
        }
        LogConfig.debug(TAG, "startPush :" + pushUrl);
        isStarted = true;
        mPushUrl = pushUrl;
        mChanel.startPush(mPushUrl, new SSZSize(mVideoConfig.realWidth, mVideoConfig.realHeight));
        return 0;
    }

    /**
     * -1 for an empty URL, -3 without a channel, otherwise the channel's own result.
     */
    public int startRecord(String pushUrl) {
        if (TextUtils.isEmpty(pushUrl)) {
            return -1;
        }

        if (mChanel != null) {
            return mChanel.startRecord(pushUrl);
        }

        return -3;
    }

    /**
     * Needs a preview; the active pause source is not stopped here.
     */
    public void stopCameraPreview(boolean needAntiTwinkling) {
        mPushOrientationListener.disable();
        mViewSource.stopSource(needAntiTwinkling);
        if (mPauseSource != null) {
            mPauseSource.stopSource(needAntiTwinkling);
        }
    }

    /**
     * The source stops feeding first so no frames reach an encoder that is stopping.
     */
    public void stopEncode() {
        mViewSource.stopEncode();
        mEncoder.stop();
    }

    /**
     * isStarted is cleared first so the loops and retries quit; then the sources, encoder, channel
     * and QoS stop, retries are cancelled, loops closed, trackers reset and the log flushed.
     */
    @Override
    public void stopPusher() {
        LogConfig.info(TAG, "stopPusher stopPusher");
        isStarted = false;
        if (mPauseSource != null) {
            mPauseSource.stopSource(true);
        }
        if (mActivePauseSource != null) {
            mActivePauseSource.stopSource(true);
        }
        stopEncode();
        if (mChanel != null) {
            mChanel.stopPush();
        }
        if (mQos != null) {
            mQos.stop();
        }

        mPushlishHandler.removeCallbacksAndMessages(null);
        closeStatus();
        mAudioTrackingDataHelper.reset();
        mVideoTrackingDataHelper.reset();
        try {
            Log.appenderFlush(false);
        } catch (Throwable e) {
            // 刷新日志失败时忽略
        }
    }

    /**
     * Stops QoS and drops it so the next connect creates a new one.
     */
    public void stopQosModule() {
        if (mQos != null) {
            mQos.stop();
            mQos = null;
        }
    }

    public void stopRecord() {
        if (mChanel != null) {
            mChanel.stopRecord();
        }
    }

    /**
     * Stops capture, both pause sources and QoS, and leaves the encoder and channel running.
     */
    @Override
    public void stopSource() {
        mViewSource.stopSource(true);
        if (mPauseSource != null) {
            mPauseSource.stopSource(true);
        }
        if (mActivePauseSource != null) {
            mActivePauseSource.stopSource(true);
        }
        stopQosModule();
    }

    /**
     * 切换音频编码器方式
     */
    public void switchAudioEncoder() {
        if (mEncoder != null) {
            boolean useSoftEncoder = mAudioConfig.useSoftEncoder;
            mAudioConfig = mAudioConfig.newBuilder().useSoftEncoder(!useSoftEncoder).build();
            mEncoder.setAudioConfig(mAudioConfig);
        }
    }

    /**
     * 切换摄像头前后位
     */
    public void switchCamera() {
        // Restarts the QoS grace period since the frame rate dips while the camera changes.
        if (mViewSource != null) {
            mViewSource.switchCamera();
            mStartTime = SystemClock.elapsedRealtime();
        }
    }

    /**
     * 切换视频编码器方式
     */
    public void switchVideoEncoder() {
        // Type 1 becomes 0 and any other value becomes 1; the QoS grace period restarts.
        if (mEncoder != null) {
            int type = mVideoConfig.encoderType;
            mVideoConfig = mVideoConfig.newBuilder().useEncoderType(type == 1 ? 0 : 1).build();
            mEncoder.setVideoConfig(mVideoConfig);
            mStartTime = SystemClock.elapsedRealtime();
        }
    }

    public boolean turnOnFlashLight(boolean should) {
        return mViewSource != null ? mViewSource.turnOnFlashLight(should) : false;
    }

    /**
     * Same conversion as setConfig but applied with updatePushVideoConfig, so pause sources are
     * resized instead of stopped; the static description is not refreshed.
     */
    public void updateConfig(SSZLivePushConfig config) {
        if (config == null) {
            return;
        }
        mConfig = config;
        SSZAudioConfig audioConfig = new SSZAudioConfig.Builder()
                .bitRate(config.mAudioBitrate)
                .channel(config.mAudioChannels)
                .sampleRate(config.mAudioSample)
                .useSoftEncoder(config.mAudioSoftEncode)
                .setMute(isMute)
                .setPauseFlag(config.mPauseFlag).build();

        SSZVideoConfig videoConfig = new SSZVideoConfig.Builder()
                .setThreads(config.mThreads)
                .setBitrate(config.mVideoBitrate)
                .setFramerate(config.mVideoFPS)
                .setGop(config.mVideoEncodeGop * config.mVideoFPS)
                .setMinBitrate(config.mMinVideoBitrate)
                .setMaxBitrate(config.mMaxVideoBitrate)
                .setHomeOrientation(config.mHomeOrientation)
                .useEncoderType(config.mHardwareAccel)
                .enableBlackList(config.mEnableBlackList)
                .setPauseImg(config.mPauseImg)
                .setProfile(config.mEncodeProfile)
                .setLevel(config.mEncodeLevel)
                .setWidth(SSZCommonUtils.getAlignedWidth(config.getVideoEncodeWidth()))
                .setHeight(SSZCommonUtils.getAlignedHeight(config.getVideoEncodeHeight()))
                .setPreviewWidth(config.getPreviewWidth())
                .setPreviewHeight(config.getPreviewHeight())
                .setMobileOrientation(SSZCommonUtils.getMobileRotation(mContext))
                .setAutoAdjustBitrate(config.mAutoAdjustBitrate)
                .setEnableHighResolutionCapture(config.nEnableHighResolutionCapture)
                .setEnableVideoHardEncoderMainProfile(config.mEnableVideoHardEncoderMainProfile)
                .setEnableVideoEncoderXMirror(config.mEnableVideoEncoderXMirror)
                .setQosType(config.mQosType)
                .setQosTimeInterval(config.mQosTimeInterval)
                .setCodeC(config.mVideoEncoderType)
                .setEncoderExtraConfig(config.getEncoderExtraConfig())
                .build();

        this.updatePushVideoConfig(videoConfig);
        this.setPushAudioConfig(audioConfig);
    }

    /**
     * Only while connected with encoder and channel present; the new size is reported as event
     * 1005 after the full config replacement.
     */
    public void updateMobileOrientation(int orientation) {
        if (mEncoder == null || mChanel == null || !isConnected) {
            return;
        }
        SSZVideoConfig config = mVideoConfig.newBuilder()
                .setMobileOrientation(orientation).build();
        this.setPushVideoConfig(config);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                final boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
                if (onMainThread) {
                    TraceLogger.enter("run", "com/dalveren/sz/yasea/SSZCameraPublisher$1", "runnable");
                }
                final long t_ret9 = SystemClock.currentThreadTimeMillis();
                if (sszLivePushListener != null) {
                    final Bundle bundle = new Bundle();
                    bundle.putInt("VIDEO_WIDTH", SSZCameraPublisher.this.mVideoConfig.realWidth);
                    bundle.putInt("VIDEO_HEIGHT", SSZCameraPublisher.this.mVideoConfig.realHeight);
                    SSZCameraPublisher.this.sszLivePushListener.onPushEvent(1005, bundle);
                }
                CpuAsmEntry.asmRunnableEntry(t_ret9, "java/lang/Object-com/dalveren/sz/yasea/SSZCameraPublisher$1");
                if (onMainThread) {
                    TraceLogger.exit("run", "com/dalveren/sz/yasea/SSZCameraPublisher$1", "runnable");
                }
            }
        });
    }

    /**
     * Ignored until a video config exists; unlike setPushVideoConfig it resizes both pause sources
     * and uses the source's update path.
     */
    @Override
    public void updatePushVideoConfig(SSZVideoConfig videoConfig) {
        if (mVideoConfig == null) {
            return;
        }
        mVideoConfig = videoConfig;
        if (mViewSource != null) {
            mViewSource.updateVideoConfig(mVideoConfig);
        }
        if (mPauseSource != null) {
            mPauseSource.setPauseSize(mVideoConfig.realWidth, mVideoConfig.realHeight);
        }
        if (mActivePauseSource != null) {
            mActivePauseSource.setPauseSize(mVideoConfig.realWidth, mVideoConfig.realHeight);
        }
        if (mEncoder != null) {
            mEncoder.setVideoConfig(mVideoConfig);
        }
        if (mQos != null) {
            mQos.setVideoConfig(mVideoConfig);
        }

        if (mChanel != null) {
            mChanel.setOutputSize(new SSZSize(mVideoConfig.realWidth, mVideoConfig.realHeight));
        }

        mStartTime = SystemClock.elapsedRealtime();
    }

    /**
     * The source must accept the pause first; the resume SEI loop is removed so it cannot mix with
     * pause messages, and while connected the image source and pause SEI start.
     */
    @Override
    public boolean pausePusher(int imgId) {
        boolean ret = mViewSource != null ? mViewSource.pause(imgId) : false;
        if (!ret) {
            LogConfig.error(TAG, "pause pusher failed!, return directly");
            return false;
        }
        pause();
        if (mHandler != null) {
            mHandler.removeCallbacks(resumeSeiRunnable);
        }
        receiveActivePause = true;
        if (isConnected) {
            startPauseSourceWithImage(imgId);
            startSendSeiByInternal();
        }
        LogConfig.debug(TAG, "pause pusher success");
        return true;
    }

    /**
     * On failure the camera is restarted, the paused state stays set and false is returned;
     * otherwise pause SEI stops, the stream resumes, and resume SEI is sent even when not
     * connected.
     */
    @Override
    public boolean resumePusher(int imgId) {
        boolean ret = mViewSource != null ?  mViewSource.resume(imgId) : false;
        if (!ret) {
            LogConfig.error(TAG, "resume pusher failed!, return directly");
            restartCamera();
            return false;
        }
        stopSendPauseSei();
        resume();
        if (isConnected) {
            if (mActivePauseSource != null) {
                mActivePauseSource.stopSource(true);
                mActivePauseSource = null;
            }
        }
        receiveActivePause = false;
        startSendResumeSeiByTimes(5);
        LogConfig.debug(TAG, "resume pusher success");
        return true;
    }

    /** 1 for the front camera, 0 for the back one (or before the preview). */
    public int getCameraPosition() {
        return mCloudVideoView != null && mCloudVideoView.isFrontCamera() ? 1 : 0;
    }

    /**
     * Only logs the command.
     */
    public void handleCommandEveWithJsonDic(String json) {
        LogConfig.info(TAG, "handleCommandEveWithJsonDic " + json);
    }

    /**
     * Stops capture without anti-flicker handling; recoverCamera starts it again.
     */
    public void releaseCamera() {
        if (mViewSource != null) {
            mViewSource.stopSource(false);
        }
    }

    public void recoverCamera() {
        if (mViewSource != null) {
            mViewSource.startSource();
        }
    }

    /**
     * Forces mute without touching isMute, so recoverMicrophone can restore the caller's choice.
     */
    public void releaseMicrophone() {
        if (mViewSource != null) {
            mViewSource.setMute(true);
        }
    }

    public void recoverMicrophone() {
        if (mViewSource != null) {
            mViewSource.setMute(isMute);
        }
    }

    /** The video encoder has started (event 1008): the RTMP channel restarts its counts from now. */
    public void onVideoEncoderStart() {
        if (mChanel != null && mChanel.getSszLibrtmpChannel() != null) {
            mChanel.getSszLibrtmpChannel().onVideoEncoderStart();
        }
    }

    /**
     * Takes a picture of the preview and cuts out the area (in the picture's pixels); no picture
     * gives error -1, an area outside it -2.
     */
    public void takePictureInArea(final RectF area, final onTakePictureResultCallback callback) {
        // The area is rounded and then clipped to the picture by intersect: on a 100 by 100
        // picture, area (80, 80, 150, 150) becomes (80, 80, 100, 100), a 20 by 20 crop.
        snapshot(bitmap -> {
            if (bitmap == null) {
                callback.onPictureResult(null, -1, "snapshot failed");
                return;
            }
            Rect rect = new Rect();
            area.round(rect);
            if (!rect.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
                callback.onPictureResult(null, -2, "area outside the picture");
                return;
            }
            callback.onPictureResult(Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height()), 0, "");
        }, false, false);
    }

    /** Takes the quality levels; the default level's bitrates (bps) become the push's (kbps). */
    public void updateBitrateConfigMap(HashMap<Integer, SSZQosBitrateConfig> configMap, int defaultLevel, int maxLevel) {
        // Divides the bps values by 1024: 1 228 800 bps becomes 1200 kbps; if the default level is
        // missing or no video config exists the map is only stored.
        mBitrateConfigMap = configMap;
        mDefaultBitrateLevel = defaultLevel;
        mMaxBitrateLevel = maxLevel;
        SSZQosBitrateConfig config = configMap.get(defaultLevel);
        if (config != null && mVideoConfig != null) {
            setPushVideoConfig(mVideoConfig.newBuilder().setBitrate(config.pinBitrate / 1024)
                    .setMinBitrate(config.minBitrate / 1024).setMaxBitrate(config.maxBitrate / 1024).build());
        }
    }

    /**
     * Forwards the offset to the shared status store.
     */
    public void updateServerTimeOffset(long offset) {
        SSZStatus.setServerTimeOffset(offset);
    }

    /**
     * The body is empty, so any throwable passed here is dropped.
     */
    public static void printStackTrace(final Throwable throwable) {
    }

    /**
     * Static bridge used by the QoS listener lambda in onConnected.
     */
    public static void dispatchQosStatistics(final SSZCameraPublisher cb, final Bundle bundle) {
        cb.notifyQosStatistics(bundle);
    }

    /**
     * Returns 0 without a config, which turns the tracking loop off.
     */
    private long getTrackingDataInterval() {
        return mConfig != null ? mConfig.getTrackingDataInterval() : 0;
    }
    /**
     * Sends audio and video in/out rates, sizes, buffers, server, speed and CPU figures every
     * interval while pushing and collecting.
     */
    private Runnable mTrackingDataRunning = new Runnable() {
        @Override
        public void run() {
            final boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
            if (onMainThread) {
                TraceLogger.enter("run", "com/dalveren/sz/yasea/SSZCameraPublisher$6", "runnable");
            }
            final long t_ret6 = SystemClock.currentThreadTimeMillis();
            if (!isStarted) {
                CpuAsmEntry.asmRunnableEntry(t_ret6, "java/lang/Object-com/dalveren/sz/yasea/SSZCameraPublisher$6");
                if (onMainThread) {
                    TraceLogger.exit("run", "com/dalveren/sz/yasea/SSZCameraPublisher$6", "runnable");
                }
                return;
            }
            if (isCollecting && sszLivePushListener != null) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("a_fps_in", mAudioTrackingDataHelper.getInFps());
                params.put("a_fps_out", mAudioTrackingDataHelper.getOutFps());
                params.put("a_bitrate_in", mAudioTrackingDataHelper.getInBitrates());
                params.put("a_bitrate_out", mAudioTrackingDataHelper.getOutBitrates());

                params.put("v_fps_in", mVideoTrackingDataHelper.getInFps());
                params.put("v_fps_out", mVideoTrackingDataHelper.getOutFps());
                params.put("v_bitrate_in", mVideoTrackingDataHelper.getInBitrates());
                params.put("v_bitrate_out", mVideoTrackingDataHelper.getOutBitrates());

                params.put("height_in", mVideoTrackingDataHelper.getInHeight());
                params.put("height_out", mVideoTrackingDataHelper.getOutHeight());

                params.put("width_in", mVideoTrackingDataHelper.getInWidth());
                params.put("width_out", mVideoTrackingDataHelper.getOutWidth());

                params.put("coding_type", mVideoTrackingDataHelper.getCodeType());
                params.put("transmission_type", mVideoTrackingDataHelper.getTransmissionType());

                params.put("frame_buffer", mVideoTrackingDataHelper.getBufferNum() + mAudioTrackingDataHelper.getBufferNum());
                params.put("ip", sszChannelMonitor != null ? sszChannelMonitor.getServerIp() : "");

                if (l0.b_4 == null) {
                    l0.b_4 = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                }
                l0.b_4.setTime(new Date());
                // event_ts is the current epoch time in milliseconds; the UTC time zone does not
                // change that value.
                params.put("event_ts", l0.b_4.getTimeInMillis());

                params.put("capture_type", mVideoTrackingDataHelper.getCapture_type());
                params.put("stream_id", mVideoTrackingDataHelper.getStreamId());

                if (sszChannelMonitor != null) {
                    params.put("NET_SPEED", sszChannelMonitor.getTransformSpeed());
                }

                params.put("CPU_USAGE", SSZStatus.getCpuUsage() + "%");
                sszLivePushListener.onTrackingData(params);
            }
            // Reschedules only while collecting and with an interval of at least 1000 ms.
            if (mHandler != null && isCollecting) {
                long delay = getTrackingDataInterval();
                if (delay >= 1000) {
                    mHandler.postDelayed(this, delay);
                }
            }
            CpuAsmEntry.asmRunnableEntry(t_ret6, "java/lang/Object-com/dalveren/sz/yasea/SSZCameraPublisher$6");
            if (onMainThread) {
                TraceLogger.exit("run", "com/dalveren/sz/yasea/SSZCameraPublisher$6", "runnable");
            }
        }
    };

    /**
     * Static with a weak reference so pending delayed messages do not keep the publisher alive;
     * the no-argument Handler constructor binds it to the looper of the thread that builds the
     * publisher.
     */
    public static class PushlishHandler extends Handler {

        private final WeakReference<SSZCameraPublisher> weakReference;
        /**
         * Breaks since the push last stayed up for 2 seconds; passed to rebot as the failure
         * count.
         */
        private int network_broken_times = 0;

        public PushlishHandler(final SSZCameraPublisher sszCameraPublisher) {
            weakReference = new WeakReference<>(sszCameraPublisher);
        }

        @Override
        public void handleMessage(Message msg) {
            TraceLogger.enter("handleMessage", "com/dalveren/sz/yasea/SSZCameraPublisher$PushlishHandler", "message");
            switch (msg.what) {
                case 20: // 按帧率自适应
                    if (weakReference != null) {
                        SSZCameraPublisher cb = weakReference.get();
                        if (cb != null) {
                            cb.adjustByFps();
                        }
                    }
                    break;
                case 21: // 按码率自适应
                    if (weakReference != null) {
                        SSZCameraPublisher cb = weakReference.get();
                        if (cb != null) {
                            cb.adjustByBitrate();
                        }
                    }
                    break;
                case 22: // 连接失败
                    if (weakReference != null) {
                        SSZCameraPublisher cb = weakReference.get();
                        if (cb != null) {
                            cb.onConnectFailed();
                        }
                    }
                    break;
                case 23: // 连接成功
                    if (weakReference != null) {
                        SSZCameraPublisher cb = weakReference.get();
                        if (cb != null) {
                            cb.onConnectSucess();
                            // Message 25 follows 2000 ms after a connect; a break before then
                            // removes it, so after a break, a reconnect and a second break within
                            // 2 s the count is 2.
                            sendEmptyMessageDelayed(25, (2000));
                        }
                    }
                    break;
                case 24: // 网络断开
                    // Counted even when the publisher is already gone.
                    network_broken_times++;
                    if (weakReference != null) {
                        SSZCameraPublisher cb = weakReference.get();
                        removeMessages(25);
                        if (cb != null && !cb.rebot(network_broken_times))
                        {
                            network_broken_times = 0;
                        }
                    }
                    break;
                case 25: // 推流稳定
                    network_broken_times = 0;
                    if (weakReference != null) {
                        SSZCameraPublisher cb = weakReference.get();
                        if (cb != null) {
                            cb.onStreamSuccess();
                        }
                    }
                    break;
                case 1107:
                    // Only logs when the current encoder type is 1.
                    if (weakReference != null && (weakReference.get() != null) && weakReference.get().mVideoConfig.encoderType == 1) {
                        LogConfig.info(TAG, "Switch software encoder to hardware encoder successful.");
                    }
                    break;
                case 1201: // 视频缓存状态
                    if (weakReference != null) {
                        SSZCameraPublisher pb = weakReference.get();
                        if (pb != null) {
                            // msg.obj must be an Integer; it is unboxed here.
                            pb.notifyVideoCacheState((int)msg.obj);
                        }
                    }
                    break;
                default:
                    // Unknown message ids are only logged.
                    LogConfig.warn(TAG, "unknowned message:" + msg.what);
                    break;
            }
            TraceLogger.exit("handleMessage", "com/dalveren/sz/yasea/SSZCameraPublisher$PushlishHandler", "message");
        }

    }

    /**
     * Read once from the remote config in the constructor; rebot uses it to pick the restart path.
     */
    private void updateCloudConfig() {
        dropEncodedFrame = MMCConfigManager.getBooleanForKey("mmc_pusher_drop_frame_with_gop");
    }
}
