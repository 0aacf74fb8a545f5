/*
 * Filters and builds general room action bodies. reportGeneralEvent stores the action and side and
 * says whether they differ from the previous pair, and buildBody then sends that stored pair. An
 * optional camera listener is asked for the camera's facing at build time. rebuildEvent refreshes
 * server, URL and room on a stored body.
 */
package com.dalveren.livetechsdk.trackreport.creator;

import androidx.annotation.NonNull;

import com.dalveren.livetechsdk.trackreport.LiveInfoEntity;
import com.dalveren.livetechsdk.trackreport.proto.EventID;
import com.dalveren.livetechsdk.trackreport.proto.StreamGeneralEvent;
import com.dalveren.sz.sztrackingkit.entity.Header;
import com.squareup.wire.Message;

/**
 * A general action of the host or a viewer in a live room (enter, leave, cancel, ...), with whether the
 * host's camera faces front when a camera listener is set. The same action twice in a row from the same
 * side is reported once.
 */
public class SZTrackingStreamGeneralEventCreator extends AbstractSZTrackingEventCreator<StreamGeneralEvent> {

    /**
     * buildBody calls only isFrontCamera. isMediaCamera returns false unless the implementation
     * overrides it.
     */
    public interface ICameraFrontListener {
        boolean isFrontCamera();

        default boolean isMediaCamera() {
            return false;
        }
    }

    /**
     * While this is null, camera_front is sent as false. clearCameraListener drops the reference.
     */
    private ICameraFrontListener cameraListener;
    /**
     * Starts at -1, so the first call passes for any action other than -1.
     */
    private int action = -1;
    private boolean isAnchor;

    public SZTrackingStreamGeneralEventCreator() {
        super(EventID.StreamGeneralEvent.getValue());
    }

    public void setCameraListener(ICameraFrontListener listener) {
        cameraListener = listener;
    }

    public void clearCameraListener() {
        cameraListener = null;
    }

    /**
     * Returns true and stores the pair when it differs from the previous one. The calls (3, true),
     * (3, true), (3, false) return true, false, true. Only the previous pair is compared, so the
     * sequence A, B, A passes all three times. A false return leaves the state as it was.
     */
    public boolean reportGeneralEvent(int action, boolean isAnchor) {
        if (this.action == action && this.isAnchor == isAnchor) {
            return false;
        }
        this.action = action;
        this.isAnchor = isAnchor;
        return true;
    }

    @Override
    public StreamGeneralEvent buildBody(@NonNull LiveInfoEntity liveInfoEntity) {
        // action and isAnchor come from the last pair accepted by reportGeneralEvent, not from the
        // entity.
        return new StreamGeneralEvent.Builder()
                .session_id(String.valueOf(liveInfoEntity.mSessionId))
                .room_id(String.valueOf(liveInfoEntity.mRoomId))
                .server_ip(liveInfoEntity.mServerIp)
                .video_url(liveInfoEntity.mVideoUrl)
                .action(action)
                .is_anchor(isAnchor)
                .camera_front(cameraListener != null && cameraListener.isFrontCamera())
                .build();
    }

    @Override
    public Message rebuildEvent(Header header, StreamGeneralEvent body, @NonNull LiveInfoEntity liveInfoEntity) {
        // Refreshes only server_ip, video_url and room_id. The action, the side and the camera
        // facing stay.
        StreamGeneralEvent.Builder builder = new StreamGeneralEvent.Builder(body);
        builder.server_ip = liveInfoEntity.mServerIp;
        builder.video_url = liveInfoEntity.mVideoUrl;
        builder.room_id = String.valueOf(liveInfoEntity.mRoomId);
        return buildEvent(header, builder.build());
    }
}
