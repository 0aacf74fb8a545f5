/*
 * Fronts one live-streaming push implementation chosen at run time and forwards each push, camera,
 * audio and config call to the ILivePusherMananger built by a use method or by the two-argument
 * constructor. Until that delegate exists, most calls do nothing and return false, 0 or null. The
 * net status callback, the pusher listener and the retry settings are held meanwhile, and
 * initCallback passes them to the delegate once it is set. initCallback also records the SDK type
 * on the shared live info entity and hands a camera listener to the SZLiveTechTrackingReporter
 * singleton, which onDestory later clears.
 */
package com.dalveren.szpushwrapper;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.lifecycle.q;

import com.dalveren.livetechsdk.trackreport.SZLiveTechTrackingReporter;
import com.dalveren.livetechsdk.trackreport.creator.SZTrackingStreamGeneralEventCreator.ICameraFrontListener;
import com.dalveren.sz.yasea.capture.SSZCloudVideoView;
import com.dalveren.sz.yasea.qos.QosConfig;
import com.dalveren.szconfigurationcenter.ConfigurationCenter;
import com.dalveren.szconfigurationcenter.network.model.SSZCommonModel;
import com.dalveren.szconfigurationcenter.network.model.SSZConvertSdkModel;
import com.dalveren.szconfigurationcenter.network.model.SSZPlaySdkModel;
import com.dalveren.szconfigurationcenter.network.model.SSZPushSdkModel;

import java.util.List;

public class LivePushManager extends ILivePusherManangerReport {

    private ILivePusherMananger mLivePusherMananger;

    /**
     * Identifies the active delegate: 1 after the SZLivePusherManager path and 3 after an MMCRtc
     * path. It keeps Java's default 0 until one of those runs, and isOnTencentSdk reports 0 as
     * true.
     */
    private int mPushSdkType;

    /**
     * Answers camera questions for the tracking reporter. Each use method replaces it, and
     * onDestory sets it to null, after which isFrontCamera returns false.
     */
    private ICameraFrontListener mICameraFrontListener;
    /**
     * Holds a net status callback only when it arrived before any delegate existed, so that
     * initCallback can forward it.
     */
    private INetStatusCallback mNetStatusCallback;

    /**
     * Replaces any delegate set earlier with one that draws into the given view, and reads camera
     * state from that same view.
     */
    public void useShopeeSdk(SSZCloudVideoView cloudVideoView) {
        mPushSdkType = 1;
        mLivePusherMananger = new SZLivePusherManager(mContext, cloudVideoView);
        mICameraFrontListener = new CloudViewFrontListener(cloudVideoView);
        initCallback();
    }

    public void useMMCRtcSdk(com.dalveren.wrapperview.WrapperView cspWrapper,
        q preloadTask, String rtmpUrl) {
        // Passes -1 as volumnNum when the caller gives none.
        this.useMMCRtcSdk(cspWrapper, preloadTask, rtmpUrl, -1);
    }

    public void useMMCRtcSdk(com.dalveren.wrapperview.WrapperView cspWrapper,
        q preloadTask, String rtmpUrl, int volumnNum) {
        mPushSdkType = 3;
        mLivePusherMananger = new MMCRtcLivePusherMananger(mContext, preloadTask, cspWrapper, rtmpUrl, volumnNum);
        // Camera facing comes from the stored preference, read by isMMCRtcUseInFrontCamera on
        // every call, not from the delegate. isMediaCamera keeps the interface default.
        mICameraFrontListener = new ICameraFrontListener() {
            @Override
            public boolean isMediaCamera() {
                return ICameraFrontListener.super.isMediaCamera();
            }

            @Override
            public boolean isFrontCamera() {
                return isMMCRtcUseInFrontCamera();
            }
        };
        initCallback();
    }

    public void useMMCRtcSdk(com.dalveren.wrapperview.WrapperView cspWrapper,
        q preloadTask, String rtmpUrl, int volumnNum, int mediaProjectionResultCode) {
        mPushSdkType = 3;
        // Wired the same way as the four-argument variant, and also hands
        // mediaProjectionResultCode to the delegate.
        mLivePusherMananger = new MMCRtcLivePusherMananger(mContext, preloadTask,
            cspWrapper, rtmpUrl, volumnNum, mediaProjectionResultCode);
        mICameraFrontListener = new ICameraFrontListener() {
            @Override
            public boolean isMediaCamera() {
                return ICameraFrontListener.super.isMediaCamera();
            }

            @Override
            public boolean isFrontCamera() {
                return isMMCRtcUseInFrontCamera();
            }
        };
        initCallback();
    }

    /**
     * Static, so the native library can be loaded and checked before any manager exists.
     */
    public static void MMCRTCSoLoad() {
        MMCRtcLivePusherMananger.loadMMCRtcSo();
    }

    public static boolean isMMCRTCSoloaded() {
        return MMCRtcLivePusherMananger.isMMCRTCSoLoaded();
    }

    /**
     * Must run only after mLivePusherMananger is assigned, because it dereferences the delegate
     * without a null check.
     */
    private void initCallback() {
        if (mLivePushListener != null) {
            mLivePusherMananger.setLivePusherListener(mLivePushListener);
        }
        if (mNetStatusCallback != null) {
            mLivePusherMananger.setNetStatusCallback(mNetStatusCallback);
        }
        // Retry settings are forwarded only as a pair with both values above zero. For example,
        // count 3 with interval 0 forwards neither, and the delegate keeps its own values.
        if (mRetryCount > 0 && mRetryInteval > 0) {
            mLivePusherMananger.setRettyCount(mRetryCount);
            mLivePusherMananger.setRetryinterval(mRetryInteval);
        }
        // Records 1 or 3 on the shared live info entity so that tracking reports carry the active
        // SDK type.
        mSZLiveTechLiveInfoEntity.updateSdkType(mPushSdkType);
        SZLiveTechTrackingReporter.getInstance(mContext);
        // Registers the listener on the reporter singleton so that its stream events can ask which
        // camera is active.
        if (mICameraFrontListener != null) {
            SZLiveTechTrackingReporter.getInstance(mContext).setStreamGeneralEventCreatorCameraListener(mICameraFrontListener);
        }
    }

    /**
     * Builds a manager with no delegate. A use method must follow before push calls have any
     * effect.
     */
    public LivePushManager(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * Like useShopeeSdk, this wires the camera listener and tracking type through initCallback.
     */
    public LivePushManager(Context context, SSZCloudVideoView cloudVideoView) {
        super(context);
        this.mContext = context;
        mPushSdkType = 1;
        mLivePusherMananger = new SZLivePusherManager(mContext,  cloudVideoView);
        mICameraFrontListener = new CloudViewFrontListener(cloudVideoView);
        initCallback();
    }

    @Override
    public void setPushConfig(LiveStreamingConfigEntity config) {
        // The config is kept in mConfig even without a delegate. initCallback does not forward it,
        // so a delegate created later receives it only through another call.
        this.mConfig = config;
        if (mLivePusherMananger != null) {
            mLivePusherMananger.setPushConfig(config);
        }
    }

    @Override
    public void updatePushConfig(LiveStreamingConfigEntity config) {
        this.mConfig = config;
        if (mLivePusherMananger != null) {
            mLivePusherMananger.updatePushConfig(config);
        }
    }

    public SSZCommonModel getCommonConfig() {
        return ConfigurationCenter.getInstance().commonModel;
    }

    public SSZConvertSdkModel getConvertSdkConfig() {
        return ConfigurationCenter.getInstance().convertSdkModel;
    }

    public SSZPlaySdkModel getPlaySdkConfig() {
        return ConfigurationCenter.getInstance().playSdkModel;
    }

    public SSZPushSdkModel getPushSdkConfig() {
        return ConfigurationCenter.getInstance().pushSdkModel;
    }

    @Override
    public void setBeauty(int beauty) {
        if (mLivePusherMananger != null) {
            mLivePusherMananger.setBeauty(beauty);
        }
    }

    @Override
    public int executeCustomCommand(int type, Bundle bundle) {
        // Returns 0 when there is no delegate. Otherwise, after the command it copies the
        // delegate's push URL into the base class so that both report the same URL.
        int result = 0;
        if (mLivePusherMananger != null) {
            result = mLivePusherMananger.executeCustomCommand(type, bundle);
            super.setPushUrl(mLivePusherMananger.getPushUrl());
        }
        return result;
    }

    @Override
    public void setNetStatusCallback(INetStatusCallback netStatusCallback) {
        // When a delegate exists, the callback goes straight to it and is not kept here, so a
        // later use method will not pass it on again.
        if (mLivePusherMananger != null) {
            mLivePusherMananger.setNetStatusCallback(netStatusCallback);
        } else {
            this.mNetStatusCallback = netStatusCallback;
        }
    }

    @Override
    public void resumePush() {
        if (mLivePusherMananger != null) {
            mLivePusherMananger.resumePush();
        }
    }

    @Override
    public boolean resumePush(int flag) {
        if (mLivePusherMananger != null) {
            return mLivePusherMananger.resumePush(flag);
        }
        return false;
    }

    @Override
    public boolean pausePush(int flag) {
        if (mLivePusherMananger != null) {
            return mLivePusherMananger.pausePush(flag);
        }
        return false;
    }

    @Override
    public void setActivePauseImg(Bitmap bitmap) {
        if (mLivePusherMananger != null) {
            mLivePusherMananger.setActivePauseImg(bitmap);
        }
    }

    @Override
    public boolean sendMessageEx(String message) {
        if (mLivePusherMananger != null) {
            return mLivePusherMananger.sendMessageEx(message);
        }
        return false;
    }

    @Override
    public void switchCamera() {
        if (mLivePusherMananger != null) {
            mLivePusherMananger.switchCamera();
        }
    }

    /**
     * Answers from the camera listener rather than the delegate. An MMCRtc session therefore reads
     * the preference, and a cloud view session reads the view.
     */
    public boolean isFrontCamera() {
        if (mICameraFrontListener != null) {
            return mICameraFrontListener.isFrontCamera();
        }

        return false;
    }

    @Override
    public void setVideoQuality(int quality, boolean adjustResolution, boolean adjustBitrate, QosConfig config) {
        if (mLivePusherMananger != null) {
            mLivePusherMananger.setVideoQuality(quality, adjustResolution, adjustBitrate, config);
        }
    }

    @Override
    public void setVideoQuality(int quality, boolean adjustResolution, boolean adjustBitrate) {
        if (mLivePusherMananger != null) {
            mLivePusherMananger.setVideoQuality(quality, adjustResolution, adjustBitrate);
        }
    }

    @Override
    public void startCameraPreview() {
        if (mLivePusherMananger != null) {
            mLivePusherMananger.startCameraPreview();
        }
    }

    @Override
    public void stopCameraPreview(boolean autoResume) {
        if (mLivePusherMananger != null) {
            mLivePusherMananger.stopCameraPreview(autoResume);
        }
    }

    @Override
    public void mute(boolean bMute) {
        if (mLivePusherMananger != null) {
            mLivePusherMananger.mute(bMute);
        }
    }

    @Override
    public void setRetryinterval(int interval) {
        if (mLivePusherMananger != null) {
            mLivePusherMananger.setRetryinterval(interval);
        }
        // Stored even when forwarded, so initCallback can pass it to a delegate created later by a
        // use method.
        this.mRetryInteval = interval;
    }

    @Override
    public void setRettyCount(int count) {
        if (mLivePusherMananger != null) {
            mLivePusherMananger.setRettyCount(count);
        }
        // Stored for the same reason as the interval. initCallback forwards both only when each is
        // above zero.
        this.mRetryCount = count;
    }

    @Override
    public void setPushUrl(String url) {
        // Passes the URL to the base class first, so the base class receives it even before a
        // delegate exists.
        super.setPushUrl(url);
        if (mLivePusherMananger != null) {
            mLivePusherMananger.setPushUrl(url);
        }
    }

    @Override
    public void setPushUrlList(List<String> urlList) {
        if (mLivePusherMananger != null) {
            mLivePusherMananger.setPushUrlList(urlList);
        }
    }

    @Override
    public boolean startPush() {
        if (mLivePusherMananger != null) {
            return mLivePusherMananger.startPush();
        }
        return false;
    }

    @Override
    public void stopPush() {
        if (mLivePusherMananger != null) {
            mLivePusherMananger.stopPush();
        }
    }

    @Override
    public void pausePush() {
        if (mLivePusherMananger != null) {
            mLivePusherMananger.pausePush();
        }
    }

    @Override
    public void release() {
        if (mLivePusherMananger != null) {
            mLivePusherMananger.release();
        }
    }


    @Override
    public void setBackgroundPauseImg(Bitmap bitmap) {
        if (mLivePusherMananger != null) {
            mLivePusherMananger.setBackgroundPauseImg(bitmap);
        }

    }

    @Override
    public void updateRemoteBackground(Watermark watermark) {
        if (mLivePusherMananger != null) {
            mLivePusherMananger.updateRemoteBackground(watermark);
        }
    }

    @Override
    public boolean sendMessageEx(long value, boolean flag) {
        if (mLivePusherMananger != null) {
            return mLivePusherMananger.sendMessageEx(value, flag);
        }
        return false;
    }

    @Override
    public boolean playSound(String type) {
        if (mLivePusherMananger != null) {
            return mLivePusherMananger.playSound(type);
        }
        return false;
    }

    @Override
    public void updateDynamicPushConfig(String config) {

    }

    @Override
    public String getPushUrl() {
        // Reads only from the delegate, so this returns null without one, even after setPushUrl
        // passed a URL to the base class.
        String result = null;
        if (mLivePusherMananger != null) {
            result = mLivePusherMananger.getPushUrl();
        }
        return result;
    }

    @Override
    public void onDestory() {
        // Destroys the delegate first, then detaches the camera listener from the reporter
        // singleton and resets the reporter's data for this manager's live info entity. The
        // delegate reference itself is kept.
        if (mLivePusherMananger != null) {
            mLivePusherMananger.onDestory();
        }

        SZLiveTechTrackingReporter.getInstance(mContext).clearCameraListener();
        SZLiveTechTrackingReporter.getInstance(mContext).resetData(mSZLiveTechLiveInfoEntity, false);
        mICameraFrontListener = null;
    }

    @Override
    public void setLivePusherListener(ILivePusherListener pusherListener) {
        // The delegate receives mLivePushListener as the base class holds it after this call,
        // which is the same field initCallback forwards to a delegate created later.
        super.setLivePusherListener(pusherListener);
        if (mLivePusherMananger != null) {
            mLivePusherMananger.setLivePusherListener(mLivePushListener);
        }
    }

    @Override
    public void publishVideoOrAudio(boolean video, boolean audio) {
        if (mLivePusherMananger != null) {
            mLivePusherMananger.publishVideoOrAudio(video, audio);
        }
    }

    @Override
    public void setPusherNetworkConfig(String json) {
        // Null or empty JSON is ignored, as is any call made before a delegate exists.
        if (mLivePusherMananger != null && json != null && !json.isEmpty()) {
            mLivePusherMananger.setPusherNetworkConfig(json);
        }
    }

    public ILivePusherMananger getLivePusherManager() {
        return mLivePusherMananger;
    }

    /**
     * Checks only the stored type, not the delegate's class.
     */
    public boolean isOnShopeedSdk() {
        return mPushSdkType == 1;
    }

    public boolean isOnTencentSdk() {
        return mPushSdkType == 0;
    }

    public boolean isOnMMCRtcSdk() {
        return mPushSdkType == 3;
    }

    public boolean isMMCRtcUseInFrontCamera() {
        // Defaults to the front camera when there is no context, when the preference was never
        // written, or when reading it throws.
        boolean isUseInFrontCamera = true;
        if (mContext != null) {
            try {
                isUseInFrontCamera = mContext.getSharedPreferences("sp_key_use_camera", Context.MODE_PRIVATE)
                        .getBoolean("sp_key_use_front_camera", true);
            } catch (Exception e) {
                isUseInFrontCamera = true;
            }
        }
        return isUseInFrontCamera;
    }
}
