/*
 * Builds the host's push QoS body from the pusher bundle last given to updateBundle. toJson is
 * package-visible and shared with the push final result creator, so both write a bundle the same
 * way. The bundle stays on the creator and is reread on every build. rebuildEvent refreshes
 * server, URL and room on a stored body.
 */
package com.dalveren.livetechsdk.trackreport.creator;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.dalveren.livetechsdk.trackreport.LiveInfoEntity;
import com.dalveren.livetechsdk.trackreport.proto.EventID;
import com.dalveren.livetechsdk.trackreport.proto.StreamPushQosStatisticsEvent;
import com.dalveren.sz.sztrackingkit.entity.Header;
import com.squareup.wire.Message;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host's push QoS statistics: the last status bundle of the pusher, as JSON.
 */
public class SZTrackingStreamPushQosStatisticsEventCreator extends AbstractSZTrackingEventCreator<StreamPushQosStatisticsEvent> {

    /**
     * Null until updateBundle is called, and stat is then "{}".
     */
    private Bundle bundle;

    public SZTrackingStreamPushQosStatisticsEventCreator() {
        super(EventID.StreamPushQosStatisticsEvent.getValue());
    }

    public void updateBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    /** The bundle's keys and values as one JSON object, such as {"VIDEO_FPS":"15"}. */
    static String toJson(Bundle bundle) {
        // Every value becomes a JSON string through String.valueOf, so an int 15 shows as "15" and
        // a null value as "null". A null bundle gives "{}".
        JSONObject json = new JSONObject();
        if (bundle != null) {
            // The keys in the output follow the order in which the bundle's key set iterates them.
            for (String key : bundle.keySet()) {
                // A key that put rejects is skipped, and the remaining keys still go in.
                try {
                    json.put(key, String.valueOf(bundle.get(key)));
                } catch (JSONException ignored) {
                }
            }
        }
        return json.toString();
    }

    @Override
    public StreamPushQosStatisticsEvent buildBody(@NonNull LiveInfoEntity liveInfoEntity) {
        // stat is rebuilt from the stored bundle on each call, so two builds with no updateBundle
        // in between give the same text.
        return new StreamPushQosStatisticsEvent.Builder()
                .session_id(String.valueOf(liveInfoEntity.mSessionId))
                .room_id(String.valueOf(liveInfoEntity.mRoomId))
                .server_ip(liveInfoEntity.mServerIp)
                .video_url(liveInfoEntity.mVideoUrl)
                .stat(toJson(bundle))
                .build();
    }

    @Override
    public Message rebuildEvent(Header header, StreamPushQosStatisticsEvent body, @NonNull LiveInfoEntity liveInfoEntity) {
        // Refreshes only server_ip, video_url and room_id. The stored stat stays.
        StreamPushQosStatisticsEvent.Builder builder = new StreamPushQosStatisticsEvent.Builder(body);
        builder.server_ip = liveInfoEntity.mServerIp;
        builder.video_url = liveInfoEntity.mVideoUrl;
        builder.room_id = String.valueOf(liveInfoEntity.mRoomId);
        return buildEvent(header, builder.build());
    }
}
