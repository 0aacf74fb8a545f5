/*
 * A copy-on-write list of server listeners; each delivery iterates a snapshot, so changes made
 * during a callback do not disturb it.
 */
package com.dalveren.sszrtc.utils.dispatchers;

import com.dalveren.sszrtc.interfaces.ServerListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The app's ServerListeners of one engine. */
public class ServerListeners {
    public final List<ServerListener> listeners = new CopyOnWriteArrayList<>();
}
