/*
 * Wraps one SSZCameraPublisher behind the ILivePusherMananger interface. setPushConfig and
 * updatePushConfig copy LiveStreamingConfigEntity fields into a shared SSZLivePushConfig and hand
 * it to the publisher. startCameraPreview attaches the preview view and registers a listener that
 * relays publisher events to the ILivePusherListener and INetStatusCallback, restarting the stream
 * on restart events. startPush, stopPush, pausePush and resumePush drive the stream against
 * mPushUrl, and an optional SSZLiveUrlManager supplies fallback URLs. Almost every method first
 * offers the call to a static perfEntry hook through ShPerfA, ShPerfB or ShPerfC, and skips its
 * own body when the hook takes it.
 */
package com.dalveren.szpushwrapper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.appsflyer.internal.model.AFz2aModel;
import com.garena.android.appkit.thread.ThreadManager;
import com.dalveren.bitrateadaptive.entity.LiveStreamingVideoQualityLevelEntity;
import com.dalveren.liveplayersdk.utils.ByteUtils;
import com.dalveren.luban.module.cpu.business.CpuAsmEntry;
import com.dalveren.perf.ShPerfA;
import com.dalveren.perf.ShPerfB;
import com.dalveren.perf.ShPerfC;
import com.dalveren.sdk.util.JsonUtils;
import com.dalveren.sz.yasea.SSZCameraPublisher;
import com.dalveren.sz.yasea.SSZLivePushConfig;
import com.dalveren.sz.yasea.SSZQosBitrateConfig;
import com.dalveren.sz.yasea.capture.SSZCloudVideoView;
import com.dalveren.sz.yasea.contract.SSZLivePushListener;
import com.dalveren.sz.yasea.contract.onTakePictureResultCallback;
import com.dalveren.sz.yasea.qos.QosConfig;
import com.dalveren.sz.yasea.util.SSZCommonUtils;
import com.dalveren.wrapperdata.protocols.SSZPushCommonSei;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance owns one publisher, one mutable config object and at most one URL manager. Setters
 * such as setRetryinterval only change the config object; the publisher receives that object
 * through setConfig in setPushConfig or updateConfig in updatePushConfig. Events reach listeners
 * only after startCameraPreview has registered the inner SSZLivePushListener, so
 * setLivePusherListener should come first.
 */
public class SZLivePusherManager implements ILivePusherMananger {

    /**
     * Passed as the second argument of setPauseImg in setBackgroundPauseImg, together with
     * MAX_LONG_TIME_BACKGROUND as the first.
     */
    private static final int DEFAULT_FPS_BACKGROUND = 10;
    /**
     * Passed as the first argument of setPauseImg in setBackgroundPauseImg; the shown code uses it
     * nowhere else.
     */
    private static final int MAX_LONG_TIME_BACKGROUND = 300;
    private final static String TAG = SZLivePusherManager.class.getSimpleName();
    /**
     * Static hook shared by all instances. The ShPerfB and ShPerfC paths test it for null before
     * consulting it; the ShPerfA paths pass it in as it is and rely on the returned model's on
     * flag.
     */
    public static IAFz3z perfEntry;
    /**
     * Receives relayed publisher events and the onPushBefore, onPushEnd, onPausePush and
     * onResumePush notices; it may be null, so every use copies it to a local and checks it first.
     */
    private ILivePusherListener mISZLivePusherListener;
    private SSZCloudVideoView mSZCloudVideoView;
    private SSZCameraPublisher mSZLivePusher;
    private SSZLivePushConfig mSZLivePushConfig;
    /**
     * Created lazily by setPushUrlList. While it is null, custom commands 6101 and 6102 return -1
     * and restart events 1030 and 1031 do not restart the push.
     */
    private SSZLiveUrlManager sszLiveUrlManager;
    private Handler mHandler;
    private Context mContext;
    /**
     * Set by setPushConfig and updatePushConfig (true in their null-entity branches) and read only
     * in startCameraPreview. Before any config call it is false, so startCameraPreview then calls
     * switchCamera.
     */
    private boolean isUseFrontCamera;
    /**
     * Written only through setPushUrl. When it is null or empty, startPush still stops the current
     * stream and fires onPushBefore, but does not call startPusher and returns false.
     */
    private String mPushUrl;
    /**
     * Gets every onNetStatus bundle before mISZLivePusherListener does; it is set independently of
     * the main listener.
     */
    private INetStatusCallback netStatusCallback;
    private int pauseSeiInterval = 2000;
    private int resumeSeiInterval = 2000;

    /**
     * Builds the publisher and a fresh config right away, so mSZLivePusher and mSZLivePushConfig
     * are never null afterwards; several methods below dereference mSZLivePusher without checking
     * it.
     */
    public SZLivePusherManager(Context context, SSZCloudVideoView szCloudVideoView) {
        initLogStatus();

        mContext = context;
        mSZCloudVideoView = szCloudVideoView;
        mSZLivePusher = new SSZCameraPublisher(context);
        mSZLivePushConfig = new SSZLivePushConfig();
        // Auto-rotation stays off unless a later config call changes it; neither setPushConfig nor
        // updatePushConfig touches this flag.
        mSZLivePushConfig.setAutoRotate(false);
        // Handler bound to the main looper, so anything posted to it runs on the UI thread
        // whichever thread created the manager.
        mHandler = new Handler(Looper.getMainLooper());
    }

    private void initLogStatus() {
    }
    
    /**
     * Normalizes an SEI message by parsing it into SSZPushCommonSei and serializing it back, so
     * only what that class maps reaches the stream. It returns null when parsing yields null or
     * throws; sendMessageEx(String) treats null as a rejected message.
     */
    private String handleSei(String seiMsg) {
        AFz2aModel perfModel = ShPerfA.perf(
                new Object[]{seiMsg},
                this,
                perfEntry,
                false,
                12,
                new Class[]{String.class},
                String.class
        );
        // When the hook reports on, its result replaces the whole method, including the JSON round
        // trip.
        if (perfModel.on) {
            return (String) perfModel.result;
        }
        try {
            SSZPushCommonSei sszPushCommonSei = JsonUtils.INSTANCE.fromJson(seiMsg, SSZPushCommonSei.class);
            if (sszPushCommonSei != null) {
                return JsonUtils.INSTANCE.toJson(sszPushCommonSei);
            }
        } catch (Throwable t) {
            com.dalveren.shopeexlog.config.XLogger.warn(TAG, "handle sei failed");
        }
        return null;
    }

    /**
     * Converts one quality level into a bitrate config whose index is the level's list position.
     * The three bitrates are multiplied by 1024; a min of 300 becomes 307200. A null entity gives
     * null, and updatePushConfigList then skips that index.
     */
    private SSZQosBitrateConfig qualityLevelEntityToQosBitrateConfig(int level, LiveStreamingVideoQualityLevelEntity qualityLevelEntity) {
        // ShPerfC is consulted twice: once to ask whether the hook takes this call, then to fetch
        // the value it returns.
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{level, qualityLevelEntity}, (Object) this, perfEntry, false, 20,
              new Class[]{int.class, LiveStreamingVideoQualityLevelEntity.class}, SSZQosBitrateConfig.class)) {
          return (SSZQosBitrateConfig) ShPerfC.perf(new Object[]{level, qualityLevelEntity}, (Object) this, perfEntry, false, 20,
              new Class[]{int.class, LiveStreamingVideoQualityLevelEntity.class}, SSZQosBitrateConfig.class);
        }

        if (qualityLevelEntity != null) {
            SSZQosBitrateConfig sszQosBitrateConfig = new SSZQosBitrateConfig.Builder()
                .setRecommend(qualityLevelEntity.isIs_recommended())
                    .setIndex(level)
                    .setMinBitrate(qualityLevelEntity.getVideo_bitrate_min() * 1024)
                    .setPinBitrate(qualityLevelEntity.getVideo_bitrate_pin() * 1024)
                    .setMaxBitrate(qualityLevelEntity.getVideo_bitrate_max() * 1024)
                    .build();
            return sszQosBitrateConfig;
        }
        return null;
    }

    /**
     * Maps an external level code to the encode-level value the config expects. Each listed code
     * gets a distinct power of two: 1 gives 1, 11 gives 4, 20 gives 32, 62 gives 524288.
     */
    private void setEncodingLevel(SSZLivePushConfig sszLivePushConfig, int videoEncodeLevel) {
        AFz2aModel perfModel = ShPerfA.perf(
                new Object[]{sszLivePushConfig, videoEncodeLevel},
                this,
                perfEntry,
                false,
                33,
                new Class[]{SSZLivePushConfig.class, int.class},
                void.class
        );
        if (perfModel.on) {
            return;
        }
        switch (videoEncodeLevel){
            case 10 :
                sszLivePushConfig.setEncodeLevel(2);
                break;
            case 11 :
                sszLivePushConfig.setEncodeLevel(4);
                break;
            case 12 :
                sszLivePushConfig.setEncodeLevel(8);
                break;
            case 13 :
                sszLivePushConfig.setEncodeLevel(16);
                break;
            case 20 :
                sszLivePushConfig.setEncodeLevel(32);
                break;
            case 21 :
                sszLivePushConfig.setEncodeLevel(64);
                break;
            case 22 :
                sszLivePushConfig.setEncodeLevel(128);
                break;
            case 30 :
                sszLivePushConfig.setEncodeLevel(256);
                break;
            case 31 :
                sszLivePushConfig.setEncodeLevel(512);
                break;
            case 32 :
                sszLivePushConfig.setEncodeLevel(1024);
                break;
            case 40 :
                sszLivePushConfig.setEncodeLevel(2048);
                break;
            case 41 :
                sszLivePushConfig.setEncodeLevel(4096);
                break;
            case 42 :
                sszLivePushConfig.setEncodeLevel(8192);
                break;
            case 50 :
                sszLivePushConfig.setEncodeLevel(16384);
                break;
            case 51 :
                sszLivePushConfig.setEncodeLevel(32768);
                break;
            case 52 :
                sszLivePushConfig.setEncodeLevel(65536);
                break;
            case 60 :
                sszLivePushConfig.setEncodeLevel(131072);
                break;
            case 61 :
                sszLivePushConfig.setEncodeLevel(262144);
                break;
            case 62 :
                sszLivePushConfig.setEncodeLevel(524288);
                break;
            case 1 :
                sszLivePushConfig.setEncodeLevel(1);
                break;
            // Any code not listed, for example 15 or 0, falls back to 1024, the same value as code
            // 32 and the null-entity default in setPushConfig.
            default:
                sszLivePushConfig.setEncodeLevel(1024);
        }

    }

    /**
     * Maps profile codes 0, 1, 2 and 3 to 1, 2, 4 and 8. Any other code, including negatives,
     * falls back to 1, the same as 0.
     */
    private void setEncodingProfile(SSZLivePushConfig sszLivePushConfig, int videoEncodeProfile) {
        if (perfEntry != null) {
            Object[] perfResult = ShPerfB.perf(
                    new Object[]{sszLivePushConfig, videoEncodeProfile},
                    this,
                    perfEntry,
                    false,
                    34,
                    new Class[]{SSZLivePushConfig.class, int.class},
                    void.class
            );
            // perfResult[0] tells whether the hook handled the call; this void method reads
            // nothing else from the array.
            if ((Boolean) perfResult[0]) {
                return;
            }
        }
        switch (videoEncodeProfile){
            case 0 :
                sszLivePushConfig.setEncodeProfile(1);
                break;
            case 1 :
                sszLivePushConfig.setEncodeProfile(2);
                break;
            case 2 :
                sszLivePushConfig.setEncodeProfile(4);
                break;
            case 3 :
                sszLivePushConfig.setEncodeProfile(8);
                break;
            default:
                sszLivePushConfig.setEncodeProfile(1);
        }
    }


    /**
     * Handles URL-switching commands: the result is the URL manager's current index after a
     * switch, -1 when no switch happened, and 0 for any commandId other than 6101 and 6102.
     */
    @Override
    public int executeCustomCommand(int commandId, Bundle param) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{commandId, param}, (Object) this, perfEntry, false, 8, new Class[]{int.class, Bundle.class}, int.class)) {
          return (int) ShPerfC.perf(new Object[]{commandId, param}, (Object) this, perfEntry, false, 8, new Class[]{int.class, Bundle.class}, int.class);
        }
        // Command 6101 advances to the next URL and restarts the push. The listener gets 6101
        // after startPush returns, whatever startPush returned, and the new index is returned.
        if (commandId == 6101) {
            if (sszLiveUrlManager != null) {
                String nextUrl = sszLiveUrlManager.getNextUrl();
                if (!TextUtils.isEmpty(nextUrl)) {
                    setPushUrl(nextUrl);
                    startPush();
                    ILivePusherListener mISZLivePusherListener = this.mISZLivePusherListener;
                    if (mISZLivePusherListener != null) {
                        mISZLivePusherListener.onPushEvent(6101, null);
                    }
                    return sszLiveUrlManager.getCurrentIndex();
                } else {
                    ILivePusherListener mISZLivePusherListener = this.mISZLivePusherListener;
                    if (mISZLivePusherListener != null) {
                        mISZLivePusherListener.onPushEvent(5100, param);
                    }
                }
            }
            // Also reached when sszLiveUrlManager is null; in that case no listener event is sent.
            return -1;
        }
        // Command 6102 switches to the manager's last URL. Unlike 6101, a failed startPush also
        // sends 5100 with the caller's param, after the 6102 event.
        if (commandId == 6102) {
            if (sszLiveUrlManager != null) {
                String lastUrl = sszLiveUrlManager.getLastUrl();
                if (!TextUtils.isEmpty(lastUrl)) {
                    setPushUrl(lastUrl);
                    boolean isStart = startPush();
                    ILivePusherListener mISZLivePusherListener = this.mISZLivePusherListener;
                    if (mISZLivePusherListener != null) {
                        mISZLivePusherListener.onPushEvent(6102, null);
                    }
                    if (!isStart) {
                        ILivePusherListener mISZLivePusherListener2 = this.mISZLivePusherListener;
                        if (mISZLivePusherListener2 != null) {
                            mISZLivePusherListener2.onPushEvent(5100, param);
                        }
                    }
                    return sszLiveUrlManager.getCurrentIndex();
                } else {
                    ILivePusherListener mISZLivePusherListener = this.mISZLivePusherListener;
                    if (mISZLivePusherListener != null) {
                        mISZLivePusherListener.onPushEvent(5100, param);
                    }
                }
            }
            return -1;
        }
        return 0;
    }

    @Override
    public String getPushUrl() {
        return mPushUrl;
    }

    /**
     * Returns 0 when the publisher is null; otherwise it returns the publisher's own value
     * unchanged.
     */
    @Override
    public int getCameraPosition() {
        AFz2aModel perfModel = ShPerfA.perf(
                new Object[0],
                this,
                perfEntry,
                false,
                9,
                new Class[0],
                int.class
        );
        if (perfModel.on) {
            return (int) perfModel.result;
        }
        return mSZLivePusher != null ? mSZLivePusher.getCameraPosition() : 0;
    }

    @Override
    public void handleCommandEveWithJsonDic(String json) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{json}, (Object) this, perfEntry, false, 11, new Class[]{String.class}, void.class)) {
            ShPerfC.perf(new Object[]{json}, (Object) this, perfEntry, false, 11, new Class[]{String.class}, void.class);
            return;
        }
        // The JSON string goes to the publisher unchanged; this class does no parsing.
        if (mSZLivePusher != null) {
           mSZLivePusher.handleCommandEveWithJsonDic(json);
        }
    }

    @Override
    public void mute(boolean isMute) {

    }

    @Override
    public void onDestory() {
    }

    /**
     * Pauses with the publisher's default flag and then notifies onPausePush; the publisher is
     * dereferenced without a null check, relying on the constructor.
     */
    @Override
    public void pausePush() {
        if (perfEntry != null) {
            Object[] perfResult = ShPerfB.perf(
                    new Object[0],
                    this,
                    perfEntry,
                    false,
                    16,
                    new Class[0],
                    void.class
            );
            if ((Boolean) perfResult[0]) {
                return;
            }
        }
        mSZLivePusher.pausePusher();
        ILivePusherListener mISZLivePusherListener = this.mISZLivePusherListener;
        if (mISZLivePusherListener != null) {
            mISZLivePusherListener.onPausePush();
        }
    }

    @Override
    public boolean playSound(String filePath) {
        AFz2aModel perfModel = ShPerfA.perf(
                new Object[]{filePath},
                this,
                perfEntry,
                false,
                18,
                new Class[]{String.class},
                boolean.class
        );
        if (perfModel.on) {
            return (boolean) perfModel.result;
        }
        // Returns false when there is no publisher; otherwise it reports whatever the publisher
        // returns for the file path.
        return mSZLivePusher != null ? mSZLivePusher.playSound(filePath) : false;
    }

    @Override
    public void publishVideoOrAudio(boolean isPublish, boolean isVideo) {

    }

    @Override
    public void recoverCamera() {
        if (ShPerfA.perf(
                new Object[0],
                this,
                perfEntry,
                false,
                21,
                new Class[0],
                void.class
        ).on) {
            return;
        }
        if (mSZLivePusher != null) {
            mSZLivePusher.recoverCamera();
        }
    }

    @Override
    public void recoverMicrophone() {
        if (perfEntry != null) {
            Object[] perfResult = ShPerfB.perf(
                    new Object[0],
                    this,
                    perfEntry,
                    false,
                    22,
                    new Class[0],
                    void.class
            );
            if ((Boolean) perfResult[0]) {
                return;
            }
        }
        if (mSZLivePusher != null) {
            mSZLivePusher.recoverMicrophone();
        }
    }

    /**
     * Only the preview view is torn down here. The stream, camera and microphone are stopped
     * through stopPush, releaseCamera and releaseMicrophone.
     */
    @Override
    public void release() {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[0], (Object) this, perfEntry, false, 23, new Class[0], void.class)) {
            ShPerfC.perf(new Object[0], (Object) this, perfEntry, false, 23, new Class[0], void.class);
            return;
        }
        if (mSZCloudVideoView != null) {
            mSZCloudVideoView.destory();
        }
    }

    @Override
    public void releaseCamera() {
        if (ShPerfA.perf(
                new Object[0],
                this,
                perfEntry,
                false,
                24,
                new Class[0],
                void.class
        ).on) {
            return;
        }
        if (mSZLivePusher != null) {
            mSZLivePusher.releaseCamera();
        }
    }

    @Override
    public void releaseMicrophone() {
        if (perfEntry != null) {
            Object[] perfResult = ShPerfB.perf(
                    new Object[0],
                    this,
                    perfEntry,
                    false,
                    25,
                    new Class[0],
                    void.class
            );
            if ((Boolean) perfResult[0]) {
                return;
            }
        }
        if (mSZLivePusher != null) {
            mSZLivePusher.releaseMicrophone();
        }
    }

    @Override
    public void resumePush() {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[0], (Object) this, perfEntry, false, 26, new Class[0], void.class)) {
            ShPerfC.perf(new Object[0], (Object) this, perfEntry, false, 26, new Class[0], void.class);
            return;
        }
        mSZLivePusher.resumePusher();
        ILivePusherListener mISZLivePusherListener = this.mISZLivePusherListener;
        if (mISZLivePusherListener != null) {
            mISZLivePusherListener.onResumePush();
        }
    }

    /**
     * Sends a numeric code as an SEI payload. It returns false while the publisher is in its pause
     * state or absent; otherwise it returns the publisher's result. isNeedSei is only logged and
     * does not change what is sent.
     */
    @Override
    public boolean sendMessageEx(long func, boolean isNeedSei) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{func, isNeedSei ? (byte) 1 : (byte) 0}, this, perfEntry, false, 29, new Class[]{long.class, boolean.class}, boolean.class)) {
          return (boolean) ShPerfC.perf(new Object[]{func, isNeedSei ? (byte) 1 : (byte) 0}, this, perfEntry, false, 29, new Class[]{long.class, boolean.class}, boolean.class);
        }

        SSZCameraPublisher pusher = mSZLivePusher;
        // The pause check comes first, so nothing is encoded or sent while paused; a null
        // publisher counts as not paused and is caught by the check below.
        boolean isActivePauseReceived = pusher != null && pusher.getPauseState();
        com.dalveren.shopeexlog.config.XLogger.info(TAG, "sendMessage: " + func + " isJson: " + isNeedSei
                + " currentTime: " + System.currentTimeMillis() + " local timezone: " + com.dalveren.liveplayersdk.util.TimeUtils.getLocalTimeZone()
                + " receive active pause, " + isActivePauseReceived);
        if (isActivePauseReceived) {
            return false;
        }

        if (mSZLivePusher != null) {
            // A second hook, keyed to ByteUtils with a null receiver and index 3, can supply the
            // byte array in place of the local encoding.
            AFz2aModel perfModel = ShPerfA.perf(new Object[]{func}, null, ByteUtils.perfEntry, true, 3,
                    new Class[]{long.class}, byte[].class);
            byte[] messageBytes;
            if (perfModel.on) {
                messageBytes = (byte[]) perfModel.result;
            } else {
                // 8 bytes, big-endian
                ByteBuffer buffer = ByteBuffer.allocate(8);
                buffer.order(ByteOrder.BIG_ENDIAN);
                buffer.putLong(func);
                messageBytes = buffer.array();
            }
            return mSZLivePusher.sendMessageEx(messageBytes);
        }
        return false;
    }

    @Override
    public void setBackgroundPauseImg(Bitmap img) {
        if (perfEntry != null) {
            Object[] perfResult = ShPerfB.perf(
                    new Object[]{img},
                    this,
                    perfEntry,
                    false,
                    31,
                    new Class[]{Bitmap.class},
                    void.class
            );
            if ((Boolean) perfResult[0]) {
                return;
            }
        }
        // The pause parameters are set on every call, even with a null image; a non-null image
        // then replaces the pause image, and a null one leaves the previous image in place.
        mSZLivePushConfig.setPauseImg(MAX_LONG_TIME_BACKGROUND, DEFAULT_FPS_BACKGROUND);
        if (img != null) {
           mSZLivePushConfig.setPauseImg(img);
        }
    }

    @Override
    public void setActivePauseImg(Bitmap img) {
        if (ShPerfA.perf(
                new Object[]{img},
                this,
                perfEntry,
                false,
                30,
                new Class[]{Bitmap.class},
                void.class
        ).on) {
            return;
        }
        // A null bitmap is ignored, leaving any earlier active-pause image in place.
        if (img != null) {
            mSZLivePushConfig.setActivePauseImg(img);
        }
    }

    @Override
    public void setBeauty(int level) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{level}, (Object) this, perfEntry, false, 32, new Class[]{int.class}, void.class)) {
            ShPerfC.perf(new Object[]{level}, (Object) this, perfEntry, false, 32, new Class[]{int.class}, void.class);
            return;
        }
        // Negative levels are ignored. Integer division maps 0 to 9 to 0 and 55 to 5 before the
        // value reaches the publisher.
        if (mSZLivePusher != null && level >= 0) {
            mSZLivePusher.setBeauty(level / 10);
        }

    }

    @Override
    public void setLivePusherListener(ILivePusherListener listener) {
        mISZLivePusherListener = listener;
    }

    @Override
    public void setNetStatusCallback(INetStatusCallback netStatusCallback) {
        this.netStatusCallback = netStatusCallback;
    }

    /**
     * Copies a full configuration into mSZLivePushConfig and hands it to the publisher with
     * setConfig; updatePushConfig does the same copy but ends with updateConfig. Bitrates are
     * passed as given, without the 1024 scaling used in qualityLevelEntityToQosBitrateConfig.
     */
    @Override
    public void setPushConfig(LiveStreamingConfigEntity entity) {
        if (perfEntry != null) {
            Object[] perfResult = ShPerfB.perf(
                    new Object[]{entity},
                    this,
                    perfEntry,
                    false,
                    37,
                    new Class[]{LiveStreamingConfigEntity.class},
                    void.class
            );
            if ((Boolean) perfResult[0]) {
                return;
            }
        }
            if (entity != null) {
                mSZLivePushConfig.setAudioSampleRate(entity.getAudio_sample_rate());
                // Explicit width and height win only when both are positive. Otherwise the
                // resolution index is looked up, so a width of 720 with height 0 is ignored in
                // favour of the index.
                if(entity.getVideo_encode_height() > 0 && entity.getVideo_encode_width() > 0){
                    mSZLivePushConfig.setVideoEncodeWidth(entity.getVideo_encode_width());
                    mSZLivePushConfig.setVideoEncodeHeight(entity.getVideo_encode_height());
                }else {
                    int videoResolution = entity.getVideo_resolution();
                    int width = SSZCommonUtils.getWidthByResolutionIndex(videoResolution);
                    int height = SSZCommonUtils.getHeightByResolutionIndex(videoResolution);
                    mSZLivePushConfig.setVideoEncodeWidth(width);
                    mSZLivePushConfig.setVideoEncodeHeight(height);
                }
                mSZLivePushConfig.setPreviewWidth(entity.getPreviewWidth());
                mSZLivePushConfig.setPreviewHeight(entity.getPreviewHeight());
                mSZLivePushConfig.setTrackingDataInterval(entity.getTrackingDataInterval());
                // Profile and level codes go through the mapping helpers, so unknown codes
                // silently become 1 and 1024.
                setEncodingProfile(mSZLivePushConfig, entity.getVideo_encode_profile());
                setEncodingLevel(mSZLivePushConfig, entity.getVideo_encode_level());
                com.dalveren.shopeexlog.config.XLog.debug(TAG, "encoding profile = " + entity.getVideo_encode_profile()
                        + " encoding level = " + entity.getVideo_encode_level());

                // A zero or negative frame rate falls back to 20.
                if (entity.getVideo_encode_fps() <= 0) {
                    mSZLivePushConfig.setVideoFPS(20);
                } else {
                    mSZLivePushConfig.setVideoFPS(entity.getVideo_encode_fps());
                }
                mSZLivePushConfig.setVideoEncoderType(entity.getVideo_codec_type());
                mSZLivePushConfig.setVideoEncodeGop(entity.getVideo_encode_gop());
                mSZLivePushConfig.setAutoAdjustStrategy(entity.getAuto_adjust_strategy());
                mSZLivePushConfig.setAutoAdjustBitrate(entity.isEnable_auto_bitrate());
                mSZLivePushConfig.setVideoBitrate(entity.getVideo_bitrate_pin());
                mSZLivePushConfig.setMinVideoBitrate(entity.getVideo_bitrate_min());
                mSZLivePushConfig.setMaxVideoBitrate(entity.getVideo_bitrate_max());

                mSZLivePushConfig.setQosType(entity.getQos_type());
                mSZLivePushConfig.setQosTimeInterval(entity.getQos_time_interval());
                mSZLivePushConfig.setHardwareAccel(entity.getHardwareAccel());
                mSZLivePushConfig.setThreads(entity.getThreads());

                mSZLivePushConfig.setEncoderExtraConfig(entity.getEncode_config_extra());
                // Only recorded here. The camera is switched to match at the next
                // startCameraPreview, not immediately.
                isUseFrontCamera = entity.isUseFrontCamera();
            } else {
                // With a null entity, fixed defaults are used: 48000 audio, 360 by 640 video,
                // bitrate 500 within 300 to 900, profile 1, level 1024, and the front camera. This
                // branch does not set the frame rate, unlike the one in updatePushConfig.
                mSZLivePushConfig.setAudioSampleRate(48000);
                mSZLivePushConfig.setVideoEncodeHeight(640);
                mSZLivePushConfig.setVideoEncodeWidth(360);
                mSZLivePushConfig.setVideoEncodeGop(1);
                mSZLivePushConfig.setAutoAdjustStrategy(-1);
                mSZLivePushConfig.setAutoAdjustBitrate(true);
                mSZLivePushConfig.setVideoBitrate(500);
                mSZLivePushConfig.setMinVideoBitrate(300);
                mSZLivePushConfig.setMaxVideoBitrate(900);
                mSZLivePushConfig.setQosType(0);
                mSZLivePushConfig.setQosTimeInterval(1000);
                mSZLivePushConfig.setEncodeProfile(1);
                mSZLivePushConfig.setEncodeLevel(1024);
                mSZLivePushConfig.setVideoEncoderType(0);
                isUseFrontCamera = true;
            }
        // The pause flag is forced to 3 on both branches before the config is handed over.
        mSZLivePushConfig.setPauseFlag(3);
        // The same config object is passed each time; later setter calls on mSZLivePushConfig
        // mutate that shared instance.
        mSZLivePusher.setConfig(mSZLivePushConfig);
    }

    @Override
    public void setPushUrl(String pushUrl) {
        mPushUrl = pushUrl;
    }

    /**
     * The first call creates the URL manager and later calls update its list in place. A null list
     * throws from toString in the log line before the manager is touched.
     */
    @Override
    public void setPushUrlList(List<String> urlList) {
        if (ShPerfA.perf(
                new Object[]{urlList},
                this,
                perfEntry,
                false,
                39,
                new Class[]{List.class},
                void.class
        ).on) {
            return;
        }
        com.dalveren.shopeexlog.config.XLogger.debug(TAG, "setPushUrlList:" + urlList.toString());
        if (sszLiveUrlManager == null) {
            sszLiveUrlManager = new SSZLiveUrlManager(urlList);
        } else {
            sszLiveUrlManager.updateUrlList(urlList);
        }
    }

    @Override
    public void setPusherNetworkConfig(String config) {
        if (perfEntry != null) {
            Object[] perfResult = ShPerfB.perf(
                    new Object[]{config},
                    this,
                    perfEntry,
                    false,
                    40,
                    new Class[]{String.class},
                    void.class
            );
            if ((Boolean) perfResult[0]) {
                return;
            }
        }
        if(mSZLivePusher != null) {
            // Null or empty strings are ignored. A non-empty string goes to the publisher and is
            // also scanned for the active-pause settings.
            if(config != null && !config.isEmpty()) {
                mSZLivePusher.setPusherNetworkConfig(config);
                updateActivePauseConfigIfNeed(config);
            }
        }
    }

    /**
     * Reads pausecfg.pauseTime, in seconds, and pausecfg.pauseFrameRate from the network config
     * JSON and stores them on the push config.
     */
    private void updateActivePauseConfigIfNeed(String config){
        if (ShPerfA.perf(
                new Object[]{config},
                this,
                perfEntry,
                false,
                51,
                new Class[]{String.class},
                void.class
        ).on) {
            return;
        }
        // The substring test is only a pre-filter. A string that contains the word but is not
        // JSON, or lacks the object, throws JSONException and is caught below.
        if(!TextUtils.isEmpty(config) && config.contains("pausecfg")){
            try {
                JSONObject configJson = new JSONObject(config);
                JSONObject activePauseJson = configJson.getJSONObject("pausecfg");
                // Both keys are read before either setter runs, so a missing key leaves the
                // earlier active-pause values untouched instead of half-updated.
                int pauseTime = activePauseJson.getInt("pauseTime");
                // Seconds become milliseconds: 20 gives 20000; zero or negative gives 15000.
                pauseTime = pauseTime > 0 ? pauseTime * 1000 : 15 * 1000;
                int pauseFrameRate = activePauseJson.getInt("pauseFrameRate");
                // A zero or negative frame rate becomes 6.
                pauseFrameRate = pauseFrameRate > 0 ? pauseFrameRate : 6;
                if(mSZLivePushConfig != null){
                    mSZLivePushConfig.setActivePauseFps(pauseFrameRate);
                    mSZLivePushConfig.setActivePauseTime(pauseTime);
                }
            } catch (JSONException e) {
                printStackTrace(e);
            }
        }
    }

    @Override
    public void setRetryinterval(int interval) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{interval}, (Object) this, perfEntry, false, 41, new Class[]{int.class}, void.class)) {
            ShPerfC.perf(new Object[]{interval}, (Object) this, perfEntry, false, 41, new Class[]{int.class}, void.class);
            return;
        }
        if (mSZLivePushConfig != null) {
            // Stored on the shared config object only; the publisher receives it when the config
            // is next handed over.
            mSZLivePushConfig.setConnectRetryInterval(interval);
        }
    }

    @Override
    public void setRettyCount(int count) {
        if (ShPerfA.perf(
                new Object[]{count},
                this,
                perfEntry,
                false,
                42,
                new Class[]{int.class},
                void.class
        ).on) {
            return;
        }
        if (mSZLivePushConfig != null) {
            // Like the retry interval, this only changes the shared config object.
            mSZLivePushConfig.setConnectRetryCount(count);
        }
    }

    @Override
    public void setVideoQuality(int quality, boolean adjustBitrate, boolean adjustResolution) {
        if (perfEntry != null) {
            Object[] perfResult = ShPerfB.perf(
                    new Object[]{quality, adjustBitrate ? (byte) 1 : (byte) 0, adjustResolution ? (byte) 1 : (byte) 0},
                    this,
                    perfEntry,
                    false,
                    43,
                    new Class[]{int.class, boolean.class, boolean.class},
                    void.class
            );
            if ((Boolean) perfResult[0]) {
                return;
            }
        }
        SSZCameraPublisher cameraPusher = mSZLivePusher;
        if(cameraPusher != null) {
           // Uses a fresh QosConfig with type 0 and interval 1000, the same values as the
           // null-entity defaults; the four-argument overload lets callers supply their own.
           QosConfig qosConfig = new QosConfig();
           qosConfig.setQosType(0);
           qosConfig.setQosTimeInterval(1000);
           cameraPusher.setVideoQuality(quality, adjustBitrate, adjustResolution, qosConfig);
        }
    }

    @Override
    public void updateRemoteBackground(Watermark remote) {

    }

    /**
     * Starts the preview into the view passed to the constructor. It then switches camera when the
     * config asked for the rear one, and registers the listener that relays all publisher events.
     * Calling it again registers a new listener object on the publisher.
     */
    @Override
    public void startCameraPreview() {
        if (ShPerfA.perf(
                new Object[0],
                this,
                perfEntry,
                false,
                45,
                new Class[0],
                void.class
        ).on) {
            return;
        }
        com.dalveren.shopeexlog.config.XLog.debug("VIVIEN", "in SZLivePushMananger - startCameraPreview");
        mSZLivePusher.startCameraPreview(mSZCloudVideoView);
//        切换默认为前置
        if (!isUseFrontCamera) {
            // switchCamera runs after startCameraPreview so it acts on the open camera; this
            // relies on the publisher opening the front camera first.
            switchCamera();
        }
        mSZLivePusher.setPushListener(new SSZLivePushListener() {
            // This nested static hook shadows the outer perfEntry, so the listener's methods
            // consult their own hook, not the manager's.
            public static IAFz3z perfEntry;

            @Override
            public void onNetStatus(Bundle bundle) {
                if (perfEntry != null) {
                    Object[] perfResult = ShPerfB.perf(
                            new Object[]{bundle},
                            this,
                            perfEntry,
                            false,
                            1,
                            new Class[]{Bundle.class},
                            void.class
                    );
                    if ((Boolean) perfResult[0]) {
                        return;
                    }
                }
                // The net-status callback gets the bundle before the main listener; either may be
                // null independently.
                if(netStatusCallback != null) netStatusCallback.onNetStatus(bundle);
                if(mISZLivePusherListener != null) mISZLivePusherListener.onNetStatus(bundle);
            }

            @Override
            public void onPushEvent(int i, Bundle bundle) {
                if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{i, bundle}, (Object) this, perfEntry, false, 2, new Class[]{int.class, Bundle.class}, void.class)) {
                    ShPerfC.perf(new Object[]{i, bundle}, (Object) this, perfEntry, false, 2, new Class[]{int.class, Bundle.class}, void.class);
                    return;
                }
                // For 1031 the next URL is always allowed. For 1030 it is allowed only when the
                // bundle's enable_next_url flag is true, and a new_transmission_config of at least
                // 7 characters is applied first through setPusherNetworkConfig.
                if(i == 1030 || i == 1031) { //receive restart stream
                    com.dalveren.shopeexlog.config.XLogger.debug(TAG, "receive restart stream:" + bundle);
                    boolean enableNextUrl = true;
                    if(i == 1030) {
                        enableNextUrl = bundle.getBoolean("enable_next_url", false);
                        String newTransmissionConfig = bundle.getString("new_transmission_config", null);
                        if(newTransmissionConfig != null && newTransmissionConfig.length() >= 7) {
                            setPusherNetworkConfig(newTransmissionConfig);
                        }
                    }
                  // Without a URL manager no restart happens here; the event is still forwarded
                  // below.
                  if (sszLiveUrlManager != null) {
                    String nextUrl = sszLiveUrlManager.getNextUrl();
                    // getNextUrl is called even when the next URL is not allowed. An empty result
                    // or a disallowed switch restarts on the current mPushUrl.
                    if (TextUtils.isEmpty(nextUrl) || !enableNextUrl) {
                      startPush();
                    } else {
                      setPushUrl(nextUrl);
                      startPush();
                    }
                  }
                }

                // Forwarded after any restart, so the listener sees onPushBefore from startPush
                // before this event.
                if(mISZLivePusherListener != null) mISZLivePusherListener.onPushEvent(i, bundle);

                // After event 1008 is forwarded, the publisher is told its video encoder has
                // started.
                if (i == 1008) {
                    mSZLivePusher.onVideoEncoderStart();
                }
            }

            @Override
            public void onQosVideoQualityChange(int i, boolean b) {
                if (perfEntry != null) {
                    Object[] perfResult = ShPerfB.perf(
                            new Object[]{i, b ? (byte) 1 : (byte) 0},
                            this,
                            perfEntry,
                            false,
                            4,
                            new Class[]{int.class, boolean.class},
                            void.class
                    );
                    if ((Boolean) perfResult[0]) {
                        return;
                    }
                }
                // Quality-change and statistics callbacks are relayed unchanged; they go only to
                // the main listener, not to netStatusCallback.
                if(mISZLivePusherListener != null) mISZLivePusherListener.onQosVideoQualityChange(i, b);
            }

            @Override
            public void onQosStatistics(Bundle bundle) {
                if (ShPerfA.perf(
                        new Object[]{bundle},
                        this,
                        perfEntry,
                        false,
                        3,
                        new Class[]{Bundle.class},
                        void.class
                ).on) {
                    return;
                }
                if(mISZLivePusherListener != null) mISZLivePusherListener.onQosStatistics(bundle);
            }

            @Override
            public void onTrackingData(Map<String, Object> map) {
               if (ShPerfA.perf(
                    new Object[]{map},
                    this,
                    perfEntry,
                    false,
                    6,
                    new Class[]{Map.class},
                    void.class
                ).on) {
                  return;
                }
              if(mISZLivePusherListener != null) mISZLivePusherListener.onTrackingData(map);
            }

            @Override
            public void onSrtNetStatus(Bundle bundle) {
                if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{bundle}, (Object) this, perfEntry, false, 5, new Class[]{Bundle.class}, void.class)) {
                    ShPerfC.perf(new Object[]{bundle}, (Object) this, perfEntry, false, 5, new Class[]{Bundle.class}, void.class);
                    return;
                }
                // SRT status goes only to the main listener, unlike onNetStatus, which also feeds
                // netStatusCallback.
                if(mISZLivePusherListener != null) mISZLivePusherListener.onSrtNetStatus(bundle);
            }
        });
    }


    /**
     * Always stops QoS and the current stream first, so it doubles as a restart, as used by the
     * URL commands and restart events. onPushBefore fires even when no URL is set. The result is
     * true only when startPusher returns 0.
     */
    @Override
    public boolean startPush() {
        if (perfEntry != null) {
            Object[] perfResult = ShPerfB.perf(
                    new Object[0],
                    this,
                    perfEntry,
                    false,
                    46,
                    new Class[0],
                    boolean.class
            );
            if ((Boolean) perfResult[0]) {
                return (boolean) perfResult[1];
            }
        }
        com.dalveren.shopeexlog.config.XLog.info(TAG, "-------------startPush--------------");
        mSZLivePusher.stopQosModule();
        mSZLivePusher.stopPusher();

        ILivePusherListener mISZLivePusherListener = this.mISZLivePusherListener;
        if (mISZLivePusherListener != null) {
            mISZLivePusherListener.onPushBefore();
        }

        boolean succeed = false;
        if (!TextUtils.isEmpty(mPushUrl)) {
            // A non-zero result leaves succeed false, but the delayed task below is still posted.
            int result = mSZLivePusher.startPusher(mPushUrl);
            if (result == 0) {
                succeed = true;
            }
            // Posted 500 ms later through ThreadManager on every call with a URL. Repeated
            // restarts queue one task each.
            ThreadManager.getInstance().postDelayed(new Runnable() {
                public static IAFz3z perfEntry;

                @Override
                public void run() {
                    if (perfEntry != null) {
                        Object[] perfResult = ShPerfB.perf(
                                new Object[0],
                                this,
                                perfEntry,
                                false,
                                1,
                                new Class[0],
                                void.class
                        );
                        if ((Boolean) perfResult[0]) {
                            return;
                        }
                    }
                    // Thread CPU time, not wall time; it is handed to CpuAsmEntry with the class
                    // label once the task finishes.
                    long startTime = SystemClock.currentThreadTimeMillis();
                    boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
                    // Trace begin and end are recorded only when the task runs on the main thread,
                    // and they must stay paired around the touch.
                    if (isMainThread) {
                        com.dalveren.monitor.trace.TraceMonitor.begin("run", "com/dalveren/szpushwrapper/SZLivePusherManager$2",
                                "runnable");
                    }
                    // simulate a tap at the centre of the preview
                    MotionEvent obtain = MotionEvent.obtain(0L, 0L, 0, mSZCloudVideoView.getWidth() / 2, mSZCloudVideoView.getHeight() / 2, 0.0f, 0.0f, 0, 0.0f, 0.0f, 0, 0);
                    mSZCloudVideoView.onTouch(mSZCloudVideoView, obtain);
                    if (isMainThread) {
                        com.dalveren.monitor.trace.TraceMonitor.end("run", "com/dalveren/szpushwrapper/SZLivePusherManager$2",
                                "runnable");
                    }
                    CpuAsmEntry.asmRunnableEntry(startTime,
                            "java/lang/Object-com/dalveren/szpushwrapper/SZLivePusherManager$2");
                }
            }, 500);
        }
        return succeed;
    }


    @Override
    public void stopCameraPreview(boolean isClearImage) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{isClearImage ? (byte) 1 : (byte) 0}, (Object) this, perfEntry,
                false, 47, new Class[]{boolean.class}, void.class)) {
            ShPerfC.perf(new Object[]{isClearImage ? (byte) 1 : (byte) 0}, (Object) this, perfEntry,
                  false, 47, new Class[]{boolean.class}, void.class);
            return;
        }
        // Does nothing when the publisher is null.
        if (mSZLivePusher != null) {
            // The publisher clears the image only when isClearImage is set.
            mSZLivePusher.stopCameraPreview(isClearImage);
        }
    }

    @Override
    public void stopPush() {
        if (ShPerfA.perf(
                new Object[0],
                this,
                perfEntry,
                false,
                48,
                new Class[0],
                void.class
        ).on) {
            return;
        }
        com.dalveren.shopeexlog.config.XLog.info(TAG, "-------------stopPush--------------");
        // Acts only while the publisher reports pushing, so repeated calls are no-ops and
        // onPushEnd fires once per active stream.
        if (mSZLivePusher.isPushing()) {
            mSZLivePusher.stopQosModule();
            mSZLivePusher.stopPusher();
            ILivePusherListener mISZLivePusherListener = this.mISZLivePusherListener;
            if (mISZLivePusherListener != null) {
                mISZLivePusherListener.onPushEnd();
            }
        }

    }

    @Override
    public boolean pausePush(int pauseFlag) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{pauseFlag}, (Object) this, perfEntry,
              false, 17, new Class[]{int.class}, boolean.class)) {
          return (boolean)ShPerfC.perf(new Object[]{pauseFlag}, (Object) this, perfEntry,
              false, 17, new Class[]{int.class}, boolean.class);
        }

        // onPausePush is sent whatever the publisher returns; the caller gets that boolean to tell
        // success.
        boolean result = mSZLivePusher.pausePusher(pauseFlag);
        ILivePusherListener mISZLivePusherListener = this.mISZLivePusherListener;
        if (mISZLivePusherListener != null) {
            mISZLivePusherListener.onPausePush();
        }
        return result;
     }

     @Override
     public boolean resumePush(int pauseFlag) {
       AFz2aModel perfModel = ShPerfA.perf(
          new Object[]{pauseFlag},
          this,
          perfEntry,
          false,
          27,
          new Class[]{int.class},
          boolean.class
      );
       if (perfModel.on) {
         return (boolean) perfModel.result;
       }
       // As with pausePush(int), onResumePush fires whether or not the publisher's resume
       // succeeded.
       boolean result = mSZLivePusher.resumePusher(pauseFlag);
       ILivePusherListener mISZLivePusherListener = this.mISZLivePusherListener;
       if (mISZLivePusherListener != null) {
         mISZLivePusherListener.onResumePush();
       }
       return result;
     }

    @Override
    public void switchCamera() {
        if (perfEntry != null) {
            Object[] perfResult = ShPerfB.perf(
                    new Object[0],
                    this,
                    perfEntry,
                    false,
                    49,
                    new Class[0],
                    void.class
            );
            if ((Boolean) perfResult[0]) {
                return;
            }
        }
        // Switching flips the publisher's camera but does not update isUseFrontCamera, so a later
        // startCameraPreview still follows the last config.
        if (mSZLivePusher != null) {
            mSZLivePusher.switchCamera();
        }
    }

    @Override
    public void takePictureInArea(RectF area, ILivePusherScreenshotCallback callback) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{area, callback}, (Object) this, perfEntry, false, 50, new Class[]{RectF.class, ILivePusherScreenshotCallback.class}, void.class)) {
            ShPerfC.perf(new Object[]{area, callback}, (Object) this, perfEntry, false, 50, new Class[]{RectF.class, ILivePusherScreenshotCallback.class}, void.class);
            return;
        }
        if(mSZLivePusher != null) {
            // The caller's callback is wrapped so the inner hook can intercept it; results arrive
            // on whatever thread the publisher uses.
            mSZLivePusher.takePictureInArea(area, new onTakePictureResultCallback() {
                public static IAFz3z perfEntry;

                @Override
                public void onPictureResult(Bitmap bitmap, int errorCode, String errorMsg) {
                    if (perfEntry != null) {
                        Object[] perfResult = ShPerfB.perf(
                                new Object[]{bitmap, errorCode, errorMsg},
                                this,
                                perfEntry,
                                false,
                                1,
                                new Class[]{Bitmap.class, int.class, String.class},
                                void.class
                        );
                        if ((Boolean) perfResult[0]) {
                            return;
                        }
                    }
                    // A null callback means the bitmap and error are dropped.
                    if (callback != null) {
                        callback.onTakePictureResult(bitmap, errorCode, errorMsg);
                    }
                }
            });
        }
    }

    @Override
    public void updateDynamicPushConfig(String config) {
        if (perfEntry != null) {
            Object[] perfResult = ShPerfB.perf(
                    new Object[]{config},
                    this,
                    perfEntry,
                    false,
                    52,
                    new Class[]{String.class},
                    void.class
            );
            if ((Boolean) perfResult[0]) {
                return;
            }
        }
        // Beyond the hook, this method only logs the string; the config is not applied.
        com.dalveren.shopeexlog.config.XLog.debug(TAG, "updateDynamicPushConfig " + config);
    }

    /**
     * Same field copy as setPushConfig, but the result is pushed with updateConfig. The
     * null-entity branch also sets 20 fps. isUseFrontCamera takes effect only at the next
     * startCameraPreview.
     */
    @Override
    public void updatePushConfig(LiveStreamingConfigEntity entity) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{entity}, (Object) this, perfEntry, false, 53, new Class[]{LiveStreamingConfigEntity.class}, void.class)) {
            ShPerfC.perf(new Object[]{entity}, (Object) this, perfEntry, false, 53, new Class[]{LiveStreamingConfigEntity.class}, void.class);
            return;
        }
        if (entity != null) {
            mSZLivePushConfig.setAudioSampleRate(entity.getAudio_sample_rate());
            if(entity.getVideo_encode_height() > 0 && entity.getVideo_encode_width() > 0){
                mSZLivePushConfig.setVideoEncodeWidth(entity.getVideo_encode_width());
                mSZLivePushConfig.setVideoEncodeHeight(entity.getVideo_encode_height());
            }else {
                int videoResolution = entity.getVideo_resolution();
                int width = SSZCommonUtils.getWidthByResolutionIndex(videoResolution);
                int height = SSZCommonUtils.getHeightByResolutionIndex(videoResolution);
                mSZLivePushConfig.setVideoEncodeWidth(width);
                mSZLivePushConfig.setVideoEncodeHeight(height);
            }
            mSZLivePushConfig.setPreviewWidth(entity.getPreviewWidth());
            mSZLivePushConfig.setPreviewHeight(entity.getPreviewHeight());

            if (entity.getVideo_encode_fps() <= 0) {
                mSZLivePushConfig.setVideoFPS(20);
            } else {
                mSZLivePushConfig.setVideoFPS(entity.getVideo_encode_fps());
            }
            mSZLivePushConfig.setVideoEncoderType(entity.getVideo_codec_type());
            mSZLivePushConfig.setTrackingDataInterval(entity.getTrackingDataInterval());
            setEncodingProfile(mSZLivePushConfig, entity.getVideo_encode_profile());
            setEncodingLevel(mSZLivePushConfig, entity.getVideo_encode_level());

            mSZLivePushConfig.setVideoEncodeGop(entity.getVideo_encode_gop());
            mSZLivePushConfig.setAutoAdjustStrategy(entity.getAuto_adjust_strategy());
            mSZLivePushConfig.setAutoAdjustBitrate(entity.isEnable_auto_bitrate());
            mSZLivePushConfig.setVideoBitrate(entity.getVideo_bitrate_pin());
            mSZLivePushConfig.setMinVideoBitrate(entity.getVideo_bitrate_min());
            mSZLivePushConfig.setMaxVideoBitrate(entity.getVideo_bitrate_max());

            mSZLivePushConfig.setQosType(entity.getQos_type());
            mSZLivePushConfig.setQosTimeInterval(entity.getQos_time_interval());
            mSZLivePushConfig.setHardwareAccel(entity.getHardwareAccel());
            mSZLivePushConfig.setThreads(entity.getThreads());

            mSZLivePushConfig.setEncoderExtraConfig(entity.getEncode_config_extra());
            isUseFrontCamera = entity.isUseFrontCamera();
        } else {
            mSZLivePushConfig.setAudioSampleRate(48000);
            mSZLivePushConfig.setVideoEncodeHeight(640);
            mSZLivePushConfig.setVideoEncodeWidth(360);
            mSZLivePushConfig.setVideoEncodeGop(1);
            mSZLivePushConfig.setAutoAdjustStrategy(-1);
            mSZLivePushConfig.setAutoAdjustBitrate(true);
            mSZLivePushConfig.setVideoBitrate(500);
            mSZLivePushConfig.setMinVideoBitrate(300);
            mSZLivePushConfig.setMaxVideoBitrate(900);
            mSZLivePushConfig.setQosType(0);
            mSZLivePushConfig.setQosTimeInterval(1000);
            mSZLivePushConfig.setEncodeProfile(1);
            mSZLivePushConfig.setEncodeLevel(1024);
            mSZLivePushConfig.setVideoEncoderType(0);
            // This frame-rate default is set only here; setPushConfig's null branch leaves the
            // frame rate as it was.
            mSZLivePushConfig.setVideoFPS(20);
            isUseFrontCamera = true;
        }

        // The pause flag is forced to 3, as in setPushConfig.
        mSZLivePushConfig.setPauseFlag(3);
        mSZLivePusher.updateConfig(mSZLivePushConfig);
    }

    /**
     * Builds a map from list position to bitrate config and hands it to the publisher with the
     * default and maximum levels unchanged. A null list does nothing.
     */
    @Override
    public void updatePushConfigList(List<LiveStreamingVideoQualityLevelEntity> qualityLevels, int defaultLevel, int maxLevel) {
        if (ShPerfA.perf(
                new Object[]{qualityLevels, defaultLevel, maxLevel},
                this,
                perfEntry,
                false,
                54,
                new Class[]{List.class, int.class, int.class},
                void.class
        ).on) {
            return;
        }
        try {
            if (qualityLevels != null) {
                HashMap<Integer, SSZQosBitrateConfig> sszQosBitrateConfigList = new HashMap();
                for (int i = 0; i < qualityLevels.size(); i++) {
                    SSZQosBitrateConfig sszQosBitrateConfig = qualityLevelEntityToQosBitrateConfig(i, qualityLevels.get(i));
                    // Null entries are skipped, not renumbered: a list of A, null, C yields keys 0
                    // and 2, so a level index may have no entry.
                    if (sszQosBitrateConfig != null) {
                        sszQosBitrateConfigList.put(i, sszQosBitrateConfig);
                    }
                }
                mSZLivePusher.updateBitrateConfigMap(sszQosBitrateConfigList, defaultLevel, maxLevel);
            }

        } catch (Exception e) {
            printStackTrace(e);
        }
    }

    @Override
    public void updateServerTimeOffset(long offset) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{offset}, (Object) this, perfEntry, false, 56, new Class[]{long.class}, void.class)) {
            ShPerfC.perf(new Object[]{offset}, (Object) this, perfEntry, false, 56, new Class[]{long.class}, void.class);
            return;
        }
        if(mSZLivePusher != null) {
            // The offset is passed through unchanged; nothing here keeps a copy.
            mSZLivePusher.updateServerTimeOffset(offset);
        }
    }

    @Override
    public void setVideoQuality(int quality, boolean adjustBitrate, boolean adjustResolution, QosConfig qosConfig) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{quality, adjustBitrate ? (byte) 1 : (byte) 0, adjustResolution ? (byte) 1 : (byte) 0, qosConfig}, (Object) this, perfEntry, false, 44, new Class[]{int.class, boolean.class, boolean.class, QosConfig.class}, void.class)) {
            ShPerfC.perf(new Object[]{quality, adjustBitrate ? (byte) 1 : (byte) 0, adjustResolution ? (byte) 1 : (byte) 0, qosConfig}, (Object) this, perfEntry, false, 44, new Class[]{int.class, boolean.class, boolean.class, QosConfig.class}, void.class);
            return;
        }
        if(mSZLivePusher != null) {
            // Unlike the three-argument overload, the caller's QosConfig is used as given,
            // including null.
            mSZLivePusher.setVideoQuality(quality, adjustBitrate, adjustResolution, qosConfig);
        }
    }

    /**
     * Sends a JSON SEI message after handleSei normalizes it. It returns false for an empty
     * message, a message that does not parse, or a missing publisher; otherwise it returns the
     * publisher's result.
     */
    @Override
    public boolean sendMessageEx(String seiMsg) {
        if (perfEntry != null) {
            Object[] perfResult = ShPerfB.perf(
                    new Object[]{seiMsg},
                    this,
                    perfEntry,
                    false,
                    28,
                    new Class[]{String.class},
                    boolean.class
            );
            if ((Boolean) perfResult[0]) {
                return (boolean) perfResult[1];
            }
        }
        if (TextUtils.isEmpty(seiMsg)) {
            com.dalveren.shopeexlog.config.XLogger.error(TAG, "sendMessageEx failed, seiMsg is empty");
            return false;
        }
        String sendData = handleSei(seiMsg);
        if (!TextUtils.isEmpty(sendData)) {
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            byte[] seiBytes = sendData.getBytes();
            if (seiBytes != null) {
                return (mSZLivePusher != null
                        && mSZLivePusher.sendMessageEx(seiBytes)) ? true : false;
            }
        }
        com.dalveren.shopeexlog.config.XLogger.error(TAG, "sendMessageEx failed, seiMsg is not a PushCommonSei");
        return false;
    }

    /**
     * Both overloads have empty bodies, so exceptions caught in updatePushConfigList and
     * updateActivePauseConfigIfNeed produce no output here.
     */
    public static void printStackTrace(Exception e) {
    }

    public static void printStackTrace(JSONException e) {
    }
}
