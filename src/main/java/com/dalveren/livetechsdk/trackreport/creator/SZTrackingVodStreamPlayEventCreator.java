/*
 * Keeps the last replay play action and turns it into a VodStreamPlayEvent body stamped with the
 * time of the build. setAction stores a new action and returns whether it changed; buildBody reads
 * the stored action. rebuildEvent refreshes server, stream address and room in a stored body and
 * keeps its action and play time.
 */
package com.dalveren.livetechsdk.trackreport.creator;

import androidx.annotation.NonNull;

import com.dalveren.livetechsdk.trackreport.LiveInfoEntity;
import com.dalveren.livetechsdk.trackreport.proto.EventID;
import com.dalveren.livetechsdk.trackreport.proto.VodStreamPlayEvent;
import com.dalveren.sz.sztrackingkit.entity.Header;
import com.squareup.wire.Message;

/**
 * A replay's play action (start, pause, resume, end, as the player numbers them) and when it happened.
 * The same action twice in a row is reported once.
 */
public class SZTrackingVodStreamPlayEventCreator extends AbstractSZTrackingEventCreator<VodStreamPlayEvent> {

    /**
     * -1 means no action has been set yet, so the first setAction call with any other value
     * returns true.
     */
    private int action = -1;

    public SZTrackingVodStreamPlayEventCreator() {
        super(EventID.VodStreamPlayEvent.getValue());
    }

    public boolean setAction(int action) {
        if (this.action == action) {
            return false;
        }
        this.action = action;
        return true;
    }

    @Override
    public VodStreamPlayEvent buildBody(@NonNull LiveInfoEntity liveInfoEntity) {
        // play_time is taken when buildBody runs, not when setAction stored the action.
        return new VodStreamPlayEvent.Builder()
                .session_id(String.valueOf(liveInfoEntity.mSessionId))
                .room_id(String.valueOf(liveInfoEntity.mRoomId))
                .server_ip(liveInfoEntity.mServerIp)
                .video_url(liveInfoEntity.mVideoUrl)
                .action(action)
                .play_time(System.currentTimeMillis())
                .build();
    }

    @Override
    public Message rebuildEvent(Header header, VodStreamPlayEvent body, @NonNull LiveInfoEntity liveInfoEntity) {
        VodStreamPlayEvent.Builder builder = new VodStreamPlayEvent.Builder(body);
        builder.server_ip = liveInfoEntity.mServerIp;
        builder.video_url = liveInfoEntity.mVideoUrl;
        builder.room_id = String.valueOf(liveInfoEntity.mRoomId);
        return buildEvent(header, builder.build());
    }
}
