/*
 * Builds the push-side stream exception report for a live host from a LiveInfoEntity plus state
 * held on the creator. Callers set the event name, soft-encoder format type and lag node and
 * duration through setters before buildCacheEntity. buildCacheEntity builds a header and fills a
 * StreamExceptionEvent in which many metric fields are sent as a bare ";". rebuildEvent copies a
 * cached body and overwrites server IP, URL and room ID with current liveInfo values. Each method
 * other than the constructor, resetLag and the setters first defers to a ShPerf hook through the
 * static perfEntry.
 */
package com.dalveren.livetechsdk.trackreport.creator;

import androidx.annotation.NonNull;

import com.appsflyer.internal.interfaces.IAFz3z;
import com.appsflyer.internal.model.AFz2aModel;
import com.dalveren.liveplayersdk.utils.PlayerStartTimer;
import com.dalveren.livetechsdk.trackreport.LiveInfoEntity;
import com.dalveren.livetechsdk.trackreport.config.SZTrackingCacheEntity;
import com.dalveren.livetechsdk.trackreport.proto.EventID;
import com.dalveren.livetechsdk.trackreport.proto.StreamExceptionEvent;
import com.dalveren.livetechtrackreport.BatteryLevelProvider;
import com.dalveren.perf.ShPerfA;
import com.dalveren.perf.ShPerfB;
import com.dalveren.perf.ShPerfC;
import com.dalveren.sz.sztrackingkit.entity.Header;
import com.dalveren.sz.yasea.util.CPUFeatures;
import com.dalveren.sz.yasea.util.SSZPushABTestUtils;
import com.squareup.wire.Message;

public class SZTrackingStreamPushExceptionEventCreator extends AbstractSZTrackingEventCreator {
    public static IAFz3z perfEntry;

    /**
     * Read when the body is built and sent as stream_evt; it stays null until setEventName is
     * called.
     */
    private String eventName;
    /**
     * Reported in the fps field with a ";" suffix, so 2 is sent as "2;".
     */
    private int mVideoSoftEncoderFormatType = 0;
    /**
     * Lag state outlives a single report: it goes into each body built until resetLag or the
     * setters change it.
     */
    private int lagDuration = 0;
    private String lagNode = "";

    public SZTrackingStreamPushExceptionEventCreator() {
        super(EventID.StreamExceptionEvent.getValue());
    }

    @Override
    public SZTrackingCacheEntity<StreamExceptionEvent> buildCacheEntity(@NonNull LiveInfoEntity liveInfo) {
        AFz2aModel model = ShPerfA.perf(new Object[]{liveInfo}, this, perfEntry, false, 3, new Class[]{LiveInfoEntity.class}, SZTrackingCacheEntity.class);
        if (model.on) {
            return (SZTrackingCacheEntity) model.result;
        }
        // This buildHeader overload takes the QoS type alongside scene, trace, new-user and live
        // type.
        Header header = buildHeader(liveInfo.mSettings, eventId, liveInfo.sceneId, liveInfo.traceId, liveInfo.getQosType(), liveInfo.getIsNewUser(), liveInfo.getLiveType());
        // Uses eventName as it stands at this moment, so setEventName must run before this call
        // for stream_evt to be set.
        StreamExceptionEvent streamExceptionEvent = createPusherEmptyBodyEvent(liveInfo, header, eventName);
        return new SZTrackingCacheEntity<>(this, header, streamExceptionEvent);
    }

    @Override
    public Message rebuildEvent(Header header, Message body, LiveInfoEntity liveInfo) {
        AFz2aModel model = ShPerfA.perf(new Object[]{header, body, liveInfo}, this, perfEntry, false, 6, new Class[]{Header.class, Message.class, LiveInfoEntity.class}, Message.class);
        if (model.on) {
            return (Message) model.result;
        }
        return rebuildEvent(header, (StreamExceptionEvent) body, liveInfo);
    }

    /**
     * Clears both lag fields, so the next body reports an empty lag node and zero duration.
     */
    public void resetLag() {
        lagNode = "";
        lagDuration = 0;
    }

    /**
     * Always replaces server IP, URL and room ID with the current liveInfo values, even when the
     * cached body already held them.
     */
    public Message rebuildEvent(Header header, StreamExceptionEvent body, LiveInfoEntity liveInfo) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{header, body, liveInfo}, this, perfEntry, false, 5, new Class[]{Header.class, StreamExceptionEvent.class, LiveInfoEntity.class}, Message.class)) {
            return (Message) ShPerfC.perf(new Object[]{header, body, liveInfo}, this, perfEntry, false, 5, new Class[]{Header.class, StreamExceptionEvent.class, LiveInfoEntity.class}, Message.class);
        }
        final StreamExceptionEvent.Builder builder = new StreamExceptionEvent.Builder(body);
        builder.server_ip = liveInfo.mServerIp;
        builder.video_url = liveInfo.mVideoUrl;
        builder.room_id = String.valueOf(liveInfo.mRoomId);
        return buildEvent(header, builder.build());
    }

    /**
     * server_ip is sent empty from here and is filled only when rebuildEvent runs.
     */
    private StreamExceptionEvent createPusherEmptyBodyEvent(@NonNull LiveInfoEntity liveInfo, Header header, String gms_evt) {
        IAFz3z perfEntry = SZTrackingStreamPushExceptionEventCreator.perfEntry;
        if (perfEntry != null) {
            Object[] perfResult = ShPerfB.perf(new Object[]{liveInfo, header, gms_evt}, this, perfEntry, false, 4, new Class[]{LiveInfoEntity.class, Header.class, String.class}, StreamExceptionEvent.class);
            if ((Boolean) perfResult[0]) {
                return (StreamExceptionEvent) perfResult[1];
            }
        }
        long sessionId = liveInfo.mSessionId;
        long roomId = liveInfo.mRoomId;
        // start_time comes from the PlayerStartTimer singleton, not from liveInfo.
        long startTime = PlayerStartTimer.getInstance().startTime;
        String batteryLevel = String.valueOf(BatteryLevelProvider.getBatteryLevel());
        // Width and height are joined with no separator, and only when both are positive: 1280 and
        // 720 give "1280720". Otherwise the string is empty and the field is just ";".
        String resolution = liveInfo.getVideoWidth() > 0 && liveInfo.getVideoHeight() > 0 ?
                liveInfo.getVideoWidth() + "" + liveInfo.getVideoHeight() : "";
        // Each string metric ends with ";", and net_time carries the header timestamp. is_host and
        // tx_sdk_version are fixed values. liveInfo.mSettings must be non-null, because multi_cdn
        // reads it.
        StreamExceptionEvent.Builder builder = new StreamExceptionEvent.Builder()
                .session_id(String.valueOf(sessionId))
                .start_time(startTime)
                .cpu(";")
                .cache_size(";")
                .resolution(resolution + ";")
                .battery(batteryLevel + ";")
                .speed(";")
                .fps(mVideoSoftEncoderFormatType + ";")
                .gop(";")
                .audio_rate(";")
                .video_rate(";")
                .drop_cnt(";")
                .drop_size(";")
                .jitter(";")
                .net_time(header.timestamp + ";")
                .error_code(liveInfo.getErrorCode())
                .video_cache(";")
                .audio_cache(";")
                .video_drop(";")
                .audio_drop(";")
                .multi_cdn(liveInfo.mSettings.isMultiCdn())
                .video_url(liveInfo.mVideoUrl)
                .stream_evt(gms_evt)
                .server_ip("")
                .is_host(true)
                .tx_sdk_version("0.0.0")
                .remote_recv_packets_exp(liveInfo.getRemoteRecvPacketsExp())
                .remote_recv_packets(liveInfo.getRemoteRecvPackets())
                .max_rtt(liveInfo.getMaxRtt())
                .avg_rtt(liveInfo.getAvgRtt())
                .loss_rate(liveInfo.getRealTimeLossRate())
                .room_id(String.valueOf(roomId))
                .codec_type(liveInfo.getCodec_type())
                .host_uid(liveInfo.getHostUid())
                .encoder_type(liveInfo.getEncoderType())
                .encoder_bitrate(liveInfo.getEncoderBitrate())
                .lag_node(lagNode)
                .node_lag_duration(lagDuration)
                .audio_capture_type(liveInfo.getAudioCaptureType())
                .rtmp_reconnect_times(liveInfo.getRtmpReconnectTimes())
                .network_quality(liveInfo.getNetworkQuality())
                .push_video_dts(liveInfo.getVideoDts())
                .push_last_video_dts(liveInfo.getLastVideoDts())
                .cpu_model(CPUFeatures.getCPUModel())
                .is_texture_encoder(liveInfo.getIsTextureEncoder())
                .push_ab_groups(SSZPushABTestUtils.getValidExperimentGroup());

        StreamExceptionEvent streamError = builder.build();
        return streamError;
    }

    public void setVideoSoftEncoderFormatType(int videoSoftEncoderFormatType) {
        mVideoSoftEncoderFormatType = videoSoftEncoderFormatType;
    }

    public void setLagNode(String lagNode) {
        this.lagNode = lagNode;
    }

    public void setLagDuration(int lagDuration) {
        this.lagDuration = lagDuration;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    @Override
    public Message buildBody(LiveInfoEntity liveInfo) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(new Object[]{liveInfo}, this, perfEntry, false, 2, new Class[]{LiveInfoEntity.class}, Message.class)) {
            return (Message) ShPerfC.perf(new Object[]{liveInfo}, this, perfEntry, false, 2, new Class[]{LiveInfoEntity.class}, Message.class);
        }
        // Null unless the hook is on; bodies for this event come from buildCacheEntity.
        return null;
    }
}
