/*
 * Abstract base for push managers that wraps a caller's listener so push callbacks also feed
 * tracking reports. setLivePusherListener builds a wrapper that forwards all but the QoS and SRT
 * callbacks, and along the way writes times, counts and encoder details into the shared
 * LiveInfoEntity. It also hands that entity to SZLiveTechTrackingReporter. createLiveInfoEntity
 * and setPushUrl fill in the session, room, url, user id and QoS type, so they should run before
 * push events arrive if reports are to carry them. Net status reports are throttled by a timestamp
 * held on the instance.
 */
package com.dalveren.szpushwrapper;

import android.content.Context;
import android.os.Bundle;

import com.dalveren.livetechsdk.trackreport.LiveInfoEntity;
import com.dalveren.livetechsdk.trackreport.SZLiveTechTrackingReporter;
import com.dalveren.livetechsdk.trackreport.util.ShopeeSdkHelper;
import com.dalveren.shopeexlog.config.LogConfig;

import java.util.Map;

public abstract class ILivePusherManangerReport implements ILivePusherMananger {
    /**
     * Read by setPushUrl; while it is null the QoS type is never copied to the entity.
     */
    public LiveStreamingConfigEntity mConfig;
    private final String TAG = "ILivePusherManangerReport";
    public ILivePusherListener mLivePushListener;
    /**
     * Passed to SZLiveTechTrackingReporter.getInstance; onSrtNetStatus skips reporting while it is
     * null.
     */
    public Context mContext;

    public String currentUrl = "";
    /**
     * Zero means no net status report has been sent yet, so the next one goes out at once.
     */
    public long mLastNetStatusTime = 0;  //上一次上报 netstatus 的时间

    public int mRetryCount;

    public int mRetryInteval;
    /**
     * Starts with ids 0 and 0, so the callbacks can use it before createLiveInfoEntity runs; every
     * callback writes into this one shared object.
     */
    public LiveInfoEntity mSZLiveTechLiveInfoEntity = new LiveInfoEntity(0,0);

    /**
     * The result is discarded; the call only obtains the reporter with this context. mContext is
     * not assigned here.
     */
    public ILivePusherManangerReport(Context context){
        SZLiveTechTrackingReporter.getInstance(context);
    }

    /**
     * Reuses the current entity and builds a new one only if the field was set to null. It then
     * overwrites the session and room ids and registers the entity with the reporter; other values
     * already recorded on the entity are kept.
     */
    public void createLiveInfoEntity(long sessionId, long roomId){
        if (mSZLiveTechLiveInfoEntity == null){
            mSZLiveTechLiveInfoEntity = new LiveInfoEntity(sessionId,roomId);
        }
        mSZLiveTechLiveInfoEntity.mSessionId = sessionId;
        mSZLiveTechLiveInfoEntity.mRoomId = roomId;
        SZLiveTechTrackingReporter.getInstance(mContext).setmSZLiveTechLiveInfoEntity(mSZLiveTechLiveInfoEntity);
    }

    @Override
    public void setLivePusherListener(final ILivePusherListener livePusherListener) {
        LogConfig.log(TAG, "setLivePusherListener livePusherListener:" + livePusherListener);
        // Passing null clears the listener and builds no wrapper, so none of the tracking below is
        // set up.
        if (livePusherListener == null){
            mLivePushListener = null;
            return;
        }

        // The wrapper captures the non-null argument; tracking work sits next to the forwarding
        // call, or replaces it for QoS and SRT statistics.
        mLivePushListener = new ILivePusherListener() {
            @Override
            public void startPush() {
                if (livePusherListener != null) {
                    livePusherListener.startPush();
                }
            }

            @Override
            public void stopPush() {
                if (livePusherListener != null) {
                    livePusherListener.stopPush();
                }
            }

            @Override
            public void resumePush() {
                if (livePusherListener != null) {
                    livePusherListener.resumePush();
                }
            }

            @Override
            public void pausePush() {
                if (livePusherListener != null) {
                    livePusherListener.pausePush();
                }
            }

            @Override
            public void onPausePush() {
                if (livePusherListener != null) {
                    livePusherListener.onPausePush();
                }
            }

            @Override
            public void onResumePush() {
                if (livePusherListener != null) {
                    livePusherListener.onResumePush();
                }
            }

            @Override
            public void switchCamera() {
                if (livePusherListener != null) {
                    livePusherListener.switchCamera();
                }
            }

            @Override
            public void startCameraPreview() {
                if (livePusherListener != null) {
                    livePusherListener.startCameraPreview();
                }
            }

            @Override
            public void onPushBefore() {
                if (livePusherListener != null) {
                    // The start time is stamped only while the entity reports it unset. Event 1001
                    // later uses it to compute the SDK init cost.
                    if (!mSZLiveTechLiveInfoEntity.isHasSetFirstStartPushTime()){
                        mSZLiveTechLiveInfoEntity.setFisrtPushStartTime(System.currentTimeMillis());
                    }
                    livePusherListener.onPushBefore();
                }
            }

            @Override
            public void onPushEnd() {
                if (livePusherListener != null) {
                    // Forwards first, then stamps the end time, sends the final push result and
                    // asks the reporter to reset its final-result data for this entity.
                    livePusherListener.onPushEnd();
                    mSZLiveTechLiveInfoEntity.setPushEndTime(System.currentTimeMillis());
                    SZLiveTechTrackingReporter.getInstance(null).reportFinalPushResultEvent(mSZLiveTechLiveInfoEntity);
                    SZLiveTechTrackingReporter.getInstance(null).resetFinalPushResultEventData(mSZLiveTechLiveInfoEntity);
                }
            }

            @Override
            public void onNetStatus(Bundle netStatus) {
                if (livePusherListener != null) {
                    livePusherListener.onNetStatus(netStatus);
                }

                // The first report goes out at once. Later ones go out only when more than
                // eventInterval seconds have passed since the last sent one, defaulting to 1.5
                // when the reporter gives zero or less. Example: last sent at 10,000 ms, now
                // 11,200 ms gives 1.2 and nothing is sent; at 11,600 ms it gives 1.6, so it
                // reports and resets the time.
                if (mLastNetStatusTime == 0){
                    mLastNetStatusTime = System.currentTimeMillis();
                    SZLiveTechTrackingReporter.getInstance(mContext).reportPushActionLiveDetails(netStatus,mSZLiveTechLiveInfoEntity);
                }else{
                    long curTime = System.currentTimeMillis();
                    float times = (float) (curTime - mLastNetStatusTime) / 1000;
                    float eventInterval = SZLiveTechTrackingReporter.getInstance(mContext).getTracking_report_10001_event_interval();
                    if (eventInterval <= 0){
                        eventInterval = 1.5f;
                    }
                    if (times > eventInterval){
                        mLastNetStatusTime = System.currentTimeMillis();
                        SZLiveTechTrackingReporter.getInstance(mContext).reportPushActionLiveDetails(netStatus,mSZLiveTechLiveInfoEntity);
                    }
                }
            }

            @Override
            public void onQosStatistics(Bundle netStatus) {
                // Not forwarded to the caller; reported only when a bundle is present.
                if (netStatus != null) {
                    SZLiveTechTrackingReporter.getInstance(mContext).reportPushQosStatus(netStatus);
                }
            }

            @Override
            public void onPushEvent(int event, Bundle param) {
                if (livePusherListener != null) {
                    livePusherListener.onPushEvent(event, param);


                    // Codes are matched as literal numbers. param is read only when non-null, and
                    // a missing key yields Bundle's default of 0 or null.
                    switch (event) {
                        // Sends and resets the final push result as onPushEnd does, but without
                        // stamping an end time.
                        case -1307: {
                            SZLiveTechTrackingReporter.getInstance(null).reportFinalPushResultEvent(mSZLiveTechLiveInfoEntity);
                            SZLiveTechTrackingReporter.getInstance(null).resetFinalPushResultEventData(mSZLiveTechLiveInfoEntity);
                            break;
                        }

                        //  丢帧
                        case 1054:
                            if (param != null) {
                                int frameDrop = param.getInt("frame_drop");
                                mSZLiveTechLiveInfoEntity.addFrameDropped(frameDrop);
                            }
                            break;

                        //  重试
                        case 6101:
                            mSZLiveTechLiveInfoEntity.addRetrycount(1);
                            break;

                        //  推流中断一次
                        case 1102:
                            mSZLiveTechLiveInfoEntity.addInterruptCnt(1);
                            break;

                        //  设置码率
                        case 1006:
                            if (param != null) {
                                int bitrate = param.getInt("VIDEO_PUSHER_CHANGE_BITRATE"); // Set码率
                                mSZLiveTechLiveInfoEntity.setEncoderBitrate(bitrate);
                            }
                            break;

                        //  编码器类型
                        case 4001:
                        case 4002:
                            if (param != null) {
                                String videoEncoderType = param.getString("VIDEO_ENCODER_TYPE");
                                mSZLiveTechLiveInfoEntity.setCodec_type(videoEncoderType);
                                int encoderType = param.getInt("VIDEO_PUSHER_ENCODER_TYPE");
                                mSZLiveTechLiveInfoEntity.setEncoderType(encoderType);
                            }
                            break;

                        //  开始连接
                        case 1000:
                            mSZLiveTechLiveInfoEntity.connStartTime = System.currentTimeMillis();
                            break;

                        // Stamps the connection success time. The SDK init cost is set only once,
                        // as this time minus the first push start time: a start at 5,000 ms and
                        // this event at 5,800 ms gives 800.
                        case 1001:
                            long currentTime = System.currentTimeMillis();
                            mSZLiveTechLiveInfoEntity.connSucceedTime = currentTime;
                            if (!mSZLiveTechLiveInfoEntity.isHasSetSdkInitCost()) {
                                mSZLiveTechLiveInfoEntity.setSdkInitCost(currentTime - mSZLiveTechLiveInfoEntity.getFisrtPushStartTime());
                            }
                            mSZLiveTechLiveInfoEntity.updateLastRemoteRecvPackets();
                            break;

                        // Records the codec and encoder type under the failure fields, mirroring
                        // what 4001 and 4002 store for success.
                        case 4005:
                        case 4006:
                            if (param != null) {
                                String videoEncoderType = param.getString("VIDEO_ENCODER_TYPE");
                                mSZLiveTechLiveInfoEntity.setFailed_codec_type(videoEncoderType);
                                int encoderType = param.getInt("VIDEO_PUSHER_ENCODER_TYPE");
                                mSZLiveTechLiveInfoEntity.setFailEncoderType(encoderType);
                                }
                            break;

                        case 1007:
                            long fpsTime = System.currentTimeMillis();
                            mSZLiveTechLiveInfoEntity.setFirstIFrameTime(fpsTime);
                            break;
                    }
                }
                // Runs for every event outside the listener check, so the reporter also gets codes
                // the switch does not match.
                handNormalPushEventListener(event, param);
            }

            @Override
            public void onTrackingData(Map<String, Object> param) {
                if (livePusherListener != null) {
                    livePusherListener.onTrackingData(param);
                }
            }

            /* -------------------------------------------- SRT 推流 统计信息 ----------------------------------------*/
            @Override
            public void onSrtNetStatus(Bundle netStatus) {
                // SRT statistics need both a bundle and a context, and are not forwarded to the
                // caller.
                if (netStatus != null && mContext != null) {
                    SZLiveTechTrackingReporter.getInstance(mContext).reportSrtPushNetStatus(netStatus);
                }
            }
        };
    }

    @Override
    public void setPushUrl(String currentUrl) {
        // Registers the url with the reporter before storing it and refreshes the entity's user
        // id. The QoS type is copied only when a config exists with auto bitrate on.
        SZLiveTechTrackingReporter.getInstance(mContext).setVideoUrl(currentUrl,mSZLiveTechLiveInfoEntity);
        this.currentUrl = currentUrl;
        mSZLiveTechLiveInfoEntity.updateUid(ShopeeSdkHelper.getUserId());
        SZLiveTechTrackingReporter.getInstance(mContext);
        if (mConfig != null && mConfig.isEnable_auto_bitrate()){
            mSZLiveTechLiveInfoEntity.setQosType(mConfig.getQos_type());
        }
    }

    /**
     * Does nothing if the entity was cleared to null.
     */
    public void setReportLiveType(int live_type){
        if (mSZLiveTechLiveInfoEntity != null) {
            mSZLiveTechLiveInfoEntity.setLiveType(live_type);
        }
    }

    /**
     * Passes each event code with the shared entity and its bundle to the reporter.
     */
    private void handNormalPushEventListener(int event, Bundle bundle) {
        SZLiveTechTrackingReporter.getInstance(mContext).reportPushEvent(event, mSZLiveTechLiveInfoEntity, bundle);
    }

}
