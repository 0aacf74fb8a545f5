/*
 * Builds the video transform statistics event. The constructor fixes the event id to
 * VodVideoTransformEvent (10025) and the scene to FeedVideoTransform (8). buildBody copies integer
 * slots 7, 8 and 10 to 35 and string slots 9 to 15 of the shared reportMap into a
 * VodVideoTransformEvent, which the parent serializes behind the header. The header reads string
 * slots 0 to 8 and integer slots 1, 2 and 5 of the same map, so together they describe one
 * transform run.
 */
package com.dalveren.videorecorder.report.creator;

import androidx.annotation.Keep;

import com.dalveren.videorecorder.report.SSZVideoRecorderReportMap;
import com.dalveren.videorecorder.report.proto.VideoRecorderEventID;
import com.dalveren.videorecorder.report.proto.VideoRecorderSceneID;
import com.dalveren.videorecorder.report.proto.VodVideoTransformEvent;

@Keep
public class SSZVideoRecorderEventCreator extends SSZAbstractVideoEventCreator<VodVideoTransformEvent> {
    /**
     * A null reportMap is replaced by an empty one in the parent constructor.
     */
    public SSZVideoRecorderEventCreator(SSZVideoRecorderReportMap reportMap) {
        super(reportMap, VideoRecorderEventID.VodVideoTransformEvent.getValue(),
                VideoRecorderSceneID.FeedVideoTransform.getValue());
    }

    /**
     * The body does not depend on buildType, so BUILD_DEFAULT and BUILD_EXCEPTION produce the same
     * fields here; the caller must fill reportMap before calling buildEvent.
     */
    @Override
    public VodVideoTransformEvent buildBody(@BuildType int buildType) {
        // Each setter reads one fixed slot, so moving a value to another index in the map means
        // changing it here too; string slots continue from 9, after the header's string slots 0 to
        // 8.
        return new VodVideoTransformEvent
                .Builder()
                .in_video_duration(reportMap.getInteger(7))
                .in_video_fps(reportMap.getInteger(8))
                .in_video_w(reportMap.getInteger(10))
                .in_video_h(reportMap.getInteger(11))
                .in_audio_bitrate(reportMap.getInteger(12))
                .in_audio_channel(reportMap.getInteger(13))
                .result_code(reportMap.getInteger(14))
                .out_video_duration(reportMap.getInteger(15))
                .out_video_w(reportMap.getInteger(16))
                .out_video_h(reportMap.getInteger(17))
                .out_video_fps(reportMap.getInteger(18))
                .out_video_bitrate(reportMap.getInteger(19))
                .out_audio_bitrate(reportMap.getInteger(20))
                .out_audio_channel(reportMap.getInteger(21))
                .audio_decode_type(reportMap.getInteger(22))
                .audio_decode_duration(reportMap.getInteger(23))
                .audio_encode_type(reportMap.getInteger(24))
                .audio_encode_duration(reportMap.getInteger(25))
                .video_encode_datatype(reportMap.getInteger(26))
                .video_decode_type(reportMap.getInteger(27))
                .video_decode_duration(reportMap.getInteger(28))
                .video_encode_type(reportMap.getInteger(29))
                .video_encode_duration(reportMap.getInteger(30))
                .video_encode_colorformat(reportMap.getInteger(31))
                .video_readpix_duration(reportMap.getInteger(32))
                .out_recorder_duration(reportMap.getInteger(33))
                .biz(reportMap.getInteger(34))
                .isSwitchEncode(reportMap.getInteger(35))
                .cpu_arch(reportMap.getString(9))
                .cpu_type(reportMap.getString(10))
                .in_video_type(reportMap.getString(11))
                .in_audio_type(reportMap.getString(12))
                .msg(reportMap.getString(13))
                .out_video_type(reportMap.getString(14))
                .out_audio_type(reportMap.getString(15))
                .build();
    }
}
