/*
 * A copy-on-write list of network listeners; each delivery iterates a snapshot, so changes made
 * during a callback do not disturb it.
 */
package com.dalveren.sszrtc.utils.dispatchers;

import com.dalveren.sszrtc.interfaces.NetworkListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The app's NetworkListeners of one engine. */
public class NetworkListeners {
    public final List<NetworkListener> listeners = new CopyOnWriteArrayList<>();
}
