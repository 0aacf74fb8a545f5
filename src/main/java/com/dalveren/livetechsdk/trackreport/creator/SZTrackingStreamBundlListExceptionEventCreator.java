/*
 * Builds the viewer's stream exception body by walking the entity's cached status records and
 * growing six strings side by side, one entry per record. The event name is read from a field, so
 * setEventName must run before buildBody. shouldReport only checks that an entity and a non-empty
 * name are present. rebuildEvent takes a stored body and refreshes only its server, URL and room
 * from the current entity, so the stats and the event name stay as first built.
 */
package com.dalveren.livetechsdk.trackreport.creator;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dalveren.livetechsdk.trackreport.LiveInfoEntity;
import com.dalveren.livetechsdk.trackreport.proto.EventID;
import com.dalveren.livetechsdk.trackreport.proto.StreamExceptionEvent;
import com.dalveren.livetechsdk.trackreport.util.CommonUtils;
import com.dalveren.sz.sztrackingkit.entity.Header;
import com.squareup.wire.Message;

/**
 * A viewer's stream exception (weak network, node lag, play exception): the event's name with the
 * recent net status bundles of the session, each value list joined with ";" oldest first.
 */
public class SZTrackingStreamBundlListExceptionEventCreator extends AbstractSZTrackingEventCreator<StreamExceptionEvent> {

    /**
     * Stays set after a build until it is replaced, so a later build reuses it. A null name goes
     * to stream_evt as it is.
     */
    private String eventName;

    public SZTrackingStreamBundlListExceptionEventCreator() {
        super(EventID.StreamExceptionEvent.getValue());
    }

    /**
     * Checks the name passed in, not the stored field, so it can be called before setEventName.
     */
    public boolean shouldReport(LiveInfoEntity liveInfoEntity, String eventName) {
        return liveInfoEntity != null && !TextUtils.isEmpty(eventName);
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    @Override
    public StreamExceptionEvent buildBody(@NonNull LiveInfoEntity liveInfoEntity) {
        StringBuilder fps = new StringBuilder();
        StringBuilder videoRate = new StringBuilder();
        StringBuilder audioRate = new StringBuilder();
        StringBuilder speed = new StringBuilder();
        StringBuilder netTime = new StringBuilder();
        StringBuilder network = new StringBuilder();
        // Each record adds one entry to every list, so the i-th entries of all six strings come
        // from the same record. Two records with fps 15 and 14 give "15;14;". A non-empty list
        // always ends with ';', and an empty cache gives six empty strings.
        for (BundleRecord record : liveInfoEntity.mAudienceStreamBundleCache.toList()) {
            fps.append(value(record.bundle, "VIDEO_FPS")).append(';');
            videoRate.append(value(record.bundle, "VIDEO_BITRATE")).append(';');
            audioRate.append(value(record.bundle, "AUDIO_BITRATE")).append(';');
            speed.append(value(record.bundle, "NET_SPEED")).append(';');
            netTime.append(record.time).append(';');
            // StringBuilder appends a null networkType as the text "null", while value() turns a
            // missing bundle value into "".
            network.append(record.networkType).append(';');
        }
        return new StreamExceptionEvent.Builder()
                .session_id(String.valueOf(liveInfoEntity.mSessionId))
                .room_id(String.valueOf(liveInfoEntity.mRoomId))
                .server_ip(liveInfoEntity.mServerIp)
                .video_url(liveInfoEntity.mVideoUrl)
                .stream_evt(eventName)
                .fps(fps.toString())
                .video_rate(videoRate.toString())
                .audio_rate(audioRate.toString())
                .speed(speed.toString())
                .net_time(netTime.toString())
                .network(network.toString())
                .codec_type(CommonUtils.getCodecType(liveInfoEntity.mVideoUrl))
                .build();
    }

    @Override
    public Message rebuildEvent(Header header, StreamExceptionEvent body, @NonNull LiveInfoEntity liveInfoEntity) {
        // Only server_ip, video_url and room_id are taken from the current entity. Every other
        // field keeps the value it had when the body was first built.
        StreamExceptionEvent.Builder builder = new StreamExceptionEvent.Builder(body);
        builder.server_ip = liveInfoEntity.mServerIp;
        builder.video_url = liveInfoEntity.mVideoUrl;
        builder.room_id = String.valueOf(liveInfoEntity.mRoomId);
        return buildEvent(header, builder.build());
    }

    /**
     * A null bundle or a missing key gives "" rather than "null". The entry still takes its place,
     * so the positions stay aligned across the lists.
     */
    private static String value(Bundle bundle, String key) {
        Object value = bundle != null ? bundle.get(key) : null;
        return value != null ? String.valueOf(value) : "";
    }

    /** One net status bundle of the player, when it came and the network type then. */
    public static class BundleRecord {
        public final Bundle bundle;
        public final long time;
        public final String networkType;

        /**
         * Any argument may be null. A null bundle yields empty stat entries through value().
         */
        public BundleRecord(Bundle bundle, long time, String networkType) {
            this.bundle = bundle;
            this.time = time;
            this.networkType = networkType;
        }
    }
}
