package com.dalveren.sszrtc.utils.dispatchers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The app's room listeners of one engine: RemoteUserListeners (mediasoup) or RoomListeners (WebRTC). */
public class RoomListeners {
    public final List<Object> listeners = new CopyOnWriteArrayList<>();
}
