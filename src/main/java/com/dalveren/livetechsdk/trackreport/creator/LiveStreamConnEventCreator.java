/*
 * Builds the stream-connection event body by copying the live info's StreamConnInfo field by field
 * into a LiveStreamConnEvent, covering DNS, connect, HTTP and first-frame timing, byte and packet
 * counts, loading and block stats, and end state. Cached bodies are sent unchanged when the event
 * is rebuilt.
 */
package com.dalveren.livetechsdk.trackreport.creator;

import androidx.annotation.NonNull;

import com.dalveren.livetechsdk.trackreport.LiveInfoEntity;
import com.dalveren.livetechsdk.trackreport.proto.EventID;
import com.dalveren.livetechsdk.trackreport.proto.LiveStreamConnEvent;
import com.dalveren.livetechtrackreport.data.StreamConnInfo;
import com.dalveren.sz.sztrackingkit.entity.Header;
import com.squareup.wire.Message;

/**
 * Stateless apart from the inherited eventId, so one instance can serve any number of sessions.
 */
public class LiveStreamConnEventCreator extends AbstractSZTrackingEventCreator<LiveStreamConnEvent> {
    public LiveStreamConnEventCreator(){
        // Protocol id for this event type, taken from the EventID enum and written into each
        // header.
        super(EventID.LiveStreamConnEvent.getValue());
    }

    @Override
    public LiveStreamConnEvent buildBody(@NonNull LiveInfoEntity liveInfoEntity) {
        // getConnInfo must return non-null here; a null value would throw NullPointerException on
        // the first field read.
        final StreamConnInfo entity = liveInfoEntity.getConnInfo();
        // Fields are copied one to one with no conversion, so the body reflects the connection
        // info as it stands when buildBody runs.
        return new LiveStreamConnEvent.Builder()
                .session_id(entity.sessionId)//会话id
                .server_ip(entity.serverIp)//服务器ip
                .video_url(entity.videoUrl)//流视频地址
                .play_type(entity.playType)//拉流类型
                .sdk_init_start(entity.sdkInitStart)//sdk init 开始时间
                .sdk_init_end(entity.sdkInitEnd)//sdk init 结束时间
                .req_start(entity.reqStart)//http请求开始时间
                .dns_start(entity.dnsStart)//dns解析开始时间
                .dns_end(entity.dnsEnd)//dns解析结束时间
                .connect_start(entity.connectStart)//建连开始时间
                .connect_end(entity.connectEnd)//建连结束时间
                .send_req(entity.sendReq)//http请求发出时间
                .httpheader_recv(entity.httpheaderRecv)//http响应头接受时间
                .httpbody_recv(entity.httpbodyRecv)//http响应体接收数据
                .firstframe_decode_start(entity.firstframeDecodeStart)//首帧解码开始
                .firstframe_decode_end(entity.firstframeDecodeEnd)//首帧解码结束
                .firstframe_render_start(entity.firstframeRenderStart)//首帧渲染开始
                .firstframe_render_end(entity.firstframeRenderEnd)//首帧渲染结束
                .req_end(entity.reqEnd)//http请求结束
                .recv_bytes_when_first_vframe_decoded(entity.recvBytesWhenFirstVframeDecoded)//首帧收包数据大小
                .recv_vpkt_when_first_vframe_decoded(entity.recvVpktWhenFirstVframeDecoded)//首帧收到视频数据包的数量
                .recv_apkt_when_first_vframe_decoded(entity.recvApktWhenFirstVframeDecoded)//首帧收到音频数据包的数量
                .recv_video_bytes(entity.recvVideoBytes)//视频数据接收字节数
                .recv_audio_bytes(entity.recvAudioBytes)//音频数据接收字节数
                .recv_vpackets(entity.recvVpackets)//接受视频数据包数量
                .recv_apackets(entity.recvApackets)//接收的音频数据包数量
                .loading_duration(entity.loadingDuration)//Loading时长
                .loading_cnt(entity.loadingCnt)//Loading次数
                .block_duration(entity.blockDuration)//Block时长
                .block_cnt(entity.blockCnt)//Block次数
                .content_delay(entity.contentDelay)//内容延时
                .resolution(entity.resolution)//观看分辨率
                .codec_type(entity.codecType)//编码类型
                .media_id(entity.mediaId)
                .cdn(entity.cdn)//cdn类型
                .decode_method(entity.decodeMethod)//解码方式
                .url_seq(entity.urlSeq)
                .retry_cnt(entity.retryCnt)
                .req_stage(entity.reqStage)
                .end_stage(entity.endStage)
                .end_reason(entity.endReason)
                .error_code(entity.errorCode)
                .error_msg(entity.errorMsg)
                .live_scene(entity.liveScene)
                .build();
    }

    @Override
    public Message rebuildEvent(Header header, LiveStreamConnEvent body, @NonNull LiveInfoEntity liveInfoEntity) {

        // Unlike the lag and quality creators, the live info is ignored: the cached header and
        // body go out unchanged, including the session id captured at cache time, and a null part
        // yields null.
        return buildEvent(header,body);
    }
}
