/*
 * Builds the dynamic quality event for a stream: callers record each quality switch with
 * addSwitchAction and set gop and mpd, then buildBody combines them with the session, room and
 * codec type from the live info. The creator itself holds this state across calls, and buildBody
 * does not reset it, so switch actions keep building up until clearSwitchActions runs.
 * rebuildEvent keeps a cached body's switches, gop and mpd but refreshes its session and room ids.
 */
package com.dalveren.livetechsdk.trackreport.creator;

import androidx.annotation.NonNull;

import com.dalveren.livetechsdk.trackreport.LiveInfoEntity;
import com.dalveren.livetechsdk.trackreport.proto.EventID;
import com.dalveren.livetechsdk.trackreport.proto.StreamDynamicQualityEvent;
import com.dalveren.sz.sztrackingkit.entity.Header;
import com.squareup.wire.Message;

import java.util.ArrayList;
import java.util.List;

public class SZStreamDynamicQualityEventCreator extends AbstractSZTrackingEventCreator<StreamDynamicQualityEvent> {

    /**
     * Switches recorded since the last clear, in the order addSwitchAction received them;
     * getSwitchActions hands out this same list, not a copy.
     */
    private ArrayList<StreamDynamicQualityEvent.LasSwitchAction> switchActions = new ArrayList<>();
    /**
     * Zero and null until the setters run; buildBody reads whatever values are current at that
     * moment.
     */
    private long gop;
    private String mpd;

    public SZStreamDynamicQualityEventCreator() {
        super(EventID.StreamDynamicQualityEvent.getValue());
    }

    /**
     * Copies the public holder's fields into a proto LasSwitchAction; a null action throws
     * NullPointerException, while null fields are passed straight to the builder.
     */
    public void addSwitchAction(SZLasSwitchAction action) {
        StreamDynamicQualityEvent.LasSwitchAction streamSwitchAction = new StreamDynamicQualityEvent.LasSwitchAction.Builder()
                .act_time(action.act_time)
                .sys_time(action.sys_time)
                .media_id(action.media_id)
                .down_speed(action.down_speed)
                .cache_size(action.cache_size)
                .diff_time(action.diff_time)
                .cost_time(action.cost_time)
                .resolution(action.resolution)
                .success(action.success)
                .errcode(action.errcode)
                .err_msg(action.err_msg)
                .video_url(action.video_url)
                .cdn(action.cdn)
                .quality_from(action.quality_from)
                .quality_to(action.quality_to)
                .dns_cost_time(action.dns_cost_time)
                .tcp_cost_time(action.tcp_cost_time)
                .http_cost_time(action.http_cost_time)
                .faudio_cost_time(action.faudio_cost_time)
                .fvideo_cost_time(action.fvideo_cost_time)
                .build();
        switchActions.add(streamSwitchAction);
    }

    @Override
    public StreamDynamicQualityEvent buildBody(@NonNull LiveInfoEntity liveInfoEntity) {
        // Session and room ids go into the body as strings built with String.valueOf.
        return new StreamDynamicQualityEvent.Builder()
                .session_id(String.valueOf(liveInfoEntity.mSessionId))
                .room_id(String.valueOf(liveInfoEntity.mRoomId))
                .mpd(mpd)
                .gop(gop)
                .switch_action(switchActions)
                .codec_type(liveInfoEntity.getCodec_type())
                .build();
    }

    @Override
    public Message rebuildEvent(Header header, StreamDynamicQualityEvent body, @NonNull LiveInfoEntity liveInfoEntity) {
        // The builder starts from the cached body, so mpd, gop, switch actions and codec type are
        // kept and only session_id and room_id take current values.
        StreamDynamicQualityEvent.Builder builder = new StreamDynamicQualityEvent.Builder(body);
        builder.session_id = String.valueOf(liveInfoEntity.mSessionId);
        builder.room_id = String.valueOf(liveInfoEntity.mRoomId);
        return buildEvent(header, builder.build());
    }


    public void setGop(long gop) {
        this.gop = gop;
    }

    public void setMpd(String mpd) {
        this.mpd = mpd;
    }

    public long getGop() {
        return this.gop;
    }

    public String getMpd() {
        return this.mpd;
    }

    public List<StreamDynamicQualityEvent.LasSwitchAction> getSwitchActions() {
        return this.switchActions;
    }

    /**
     * Without a call here after buildBody, the next body would repeat the switches already sent.
     */
    public void clearSwitchActions() {
        this.switchActions.clear();
    }


    /**
     * Mutable holder filled by the caller; every field is boxed, so any may be null and is
     * forwarded unchanged into the proto action.
     */
    public static final class SZLasSwitchAction {
        public Long act_time;
        public Long sys_time;
        public Long media_id;
        public Long down_speed;
        public Long cache_size;
        public Long diff_time;
        public Long cost_time;
        public String resolution;
        public Boolean success;
        public Integer errcode;
        public String err_msg;
        public String video_url;
        public String cdn;
        public String quality_from;
        public String quality_to;
        public Long dns_cost_time;
        public Long tcp_cost_time;
        public Long http_cost_time;
        public Long faudio_cost_time;
        public Long fvideo_cost_time;

        @NonNull
        @Override
        public String toString() {
            // Log form of the action listing most fields by name, with absent values printed as
            // null.
            return "SZLasSwitchAction {" +
                    "act_time:" + act_time +
                    ", sys_time:" + sys_time +
                    ", media_id:" + media_id +
                    ", down_speed:" + down_speed +
                    ", cache_size:" + cache_size +
                    ", diff_time:" + diff_time +
                    ", cost_time:" + cost_time +
                    ", success:" + success +
                    ", err_code: " + errcode +
                    ", err_msg: " + err_msg +
                    ", video_url: " + video_url +
                    ", cdn: " + cdn +
                    ", quality_from: " + quality_from +
                    ", quality_to: " + quality_to +
                    ", dns_cost: " + dns_cost_time +
                    ", tcp_cost: " + tcp_cost_time +
                    ", http_cost: " + http_cost_time +
                    ", faudio_cost: " + faudio_cost_time +
                    ", fvideo_cost: " + fvideo_cost_time +
                    "}";
        }
    }
}
