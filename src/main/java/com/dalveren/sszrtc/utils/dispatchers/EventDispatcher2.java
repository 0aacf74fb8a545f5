/*
 * Fans each engine event out to its listener group by posting a Runnable to the current handler,
 * so listeners run later on that handler's thread, not in the caller's. Network quality goes to
 * network listeners, remote user events go to room listeners, and local and room errors go to
 * server listeners. Audio device changes go to audio listeners. Every post carries one shared
 * token, so release can remove all pending deliveries at once. A group that is missing when the
 * event is raised drops the event.
 */
package com.dalveren.sszrtc.utils.dispatchers;

import android.os.Handler;

import com.dalveren.sszrtc.interfaces.NetworkListener;
import com.dalveren.sszrtc.interfaces.RemoteUserListener;
import com.dalveren.sszrtc.interfaces.RoomListener;
import com.dalveren.sszrtc.interfaces.ServerListener;

/**
 * Hands the engine's events to the app's listeners, on the engine's worker handler; with no
 * handler (a destroyed engine) events are dropped.
 */
public class EventDispatcher2 {
    public volatile Handler handler;
    /**
     * Tags each posted runnable so removeCallbacksAndMessages cancels only this dispatcher's
     * pending events, even on a shared handler.
     */
    private final Object token = new Object();
    private NetworkListeners networkListeners;
    private RoomListeners roomListeners;
    private ServerListeners serverListeners;
    public volatile AudioListeners audioListeners;

    public void setNetworkListeners(NetworkListeners listeners) {
        networkListeners = listeners;
    }

    /**
     * Sets the same field as setNetworkListeners, so whichever of the two is called last wins.
     */
    public void setConnectionListeners(NetworkListeners listeners) {
        networkListeners = listeners;
    }

    public void setRoomListeners(RoomListeners listeners) {
        roomListeners = listeners;
    }

    public void setServerListeners(ServerListeners listeners) {
        serverListeners = listeners;
    }

    /** Drops the events not yet handed on when {@code dropPending}. */
    public void release(boolean dropPending) {
        // Read once into a local so a concurrent change to the volatile field cannot switch
        // handlers between the null check and the call.
        Handler current = handler;
        if (dropPending && current != null) {
            // Only deliveries still queued are removed; one already running completes, and events
            // raised afterward still post while a handler is set.
            current.removeCallbacksAndMessages(token);
        }
    }

    private void post(Runnable runnable) {
        Handler current = handler;
        if (current != null) {
            // postAtTime with the current uptime queues the runnable as post would, but lets it
            // carry the token; plain post cannot.
            current.postAtTime(runnable, token, android.os.SystemClock.uptimeMillis());
        }
    }

    private void toNetwork(java.util.function.Consumer<NetworkListener> call) {
        NetworkListeners listeners = networkListeners;
        if (listeners != null) {
            // The group is captured now, but its list is iterated at delivery, so listeners added
            // before then are also called.
            post(() -> listeners.listeners.forEach(call));
        }
    }

    private void toRoom(java.util.function.Consumer<RemoteUserListener> call,
            java.util.function.Consumer<RoomListener> roomCall) {
        RoomListeners listeners = roomListeners;
        if (listeners != null) {
            post(() -> {
                // Room listeners are stored as plain objects and are dispatched by type. A
                // RemoteUserListener gets the first callback and a RoomListener the second; any
                // other object is skipped, and one that implements both gets only the first.
                for (Object listener : listeners.listeners) {
                    if (listener instanceof RemoteUserListener) {
                        call.accept((RemoteUserListener) listener);
                    } else if (listener instanceof RoomListener) {
                        roomCall.accept((RoomListener) listener);
                    }
                }
            });
        }
    }

    private void toServer(java.util.function.Consumer<ServerListener> call) {
        ServerListeners listeners = serverListeners;
        if (listeners != null) {
            post(() -> listeners.listeners.forEach(call));
        }
    }

    public void onNetworkQuality(String outbound, String inbound) {
        toNetwork(l -> l.onNetworkQuality(outbound, inbound));
    }

    public void onRemoteUserEvent(String peerId, int event) {
        // Both callbacks pass the same arguments; PeerManager sends 1 when a peer joins and 0 when
        // one leaves.
        toRoom(l -> l.onRemoteUserEvent(peerId, event), l -> l.onRemoteUserEvent(peerId, event));
    }

    public void onRemoteAudioVolume(String peerId, float volume) {
        toRoom(l -> l.onRemoteAudioVolume(peerId, volume), l -> l.onRemoteAudioVolume(peerId, volume));
    }

    public void onRemoteNetworkQuality(String peerId, String outbound, String inbound) {
        toRoom(l -> l.onRemoteNetworkQuality(peerId, outbound, inbound),
                l -> l.onRemoteNetworkQuality(peerId, outbound, inbound));
    }

    public void onAudioDevice(String device) {
        AudioListeners listeners = audioListeners;
        if (listeners != null) {
            // Audio listeners come from a volatile field and use no helper, but they follow the
            // same token and handler path.
            post(() -> listeners.listeners.forEach(l -> l.onDevice(device)));
        }
    }

    public void onRoomError(int code, Throwable t) {
        toServer(l -> l.onRoomError(code, t));
    }

    public void onLocalUserEvent(int event) {
        toServer(l -> l.onLocalUserEvent(event));
    }

    public void onLocalAudioVolume(float volume) {
        toServer(l -> l.onLocalAudioVolume(volume));
    }

    public void onLocalAudioError(int code, Throwable t) {
        toServer(l -> l.onLocalAudioError(code, t));
    }

    public void onLocalVideoError(int code, Throwable t) {
        toServer(l -> l.onLocalVideoError(code, t));
    }
}
