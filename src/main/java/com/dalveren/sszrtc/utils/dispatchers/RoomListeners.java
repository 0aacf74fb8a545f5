package com.dalveren.sszrtc.utils.dispatchers;

import com.dalveren.sszrtc.interfaces.RemoteUserListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The app's RemoteUserListeners of one engine. */
public class RoomListeners {
    public final List<RemoteUserListener> listeners = new CopyOnWriteArrayList<>();
}
