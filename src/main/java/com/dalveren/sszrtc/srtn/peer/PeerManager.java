package com.dalveren.sszrtc.srtn.peer;

import android.os.Handler;
import android.text.TextUtils;

import com.dalveren.sszrtc.helpers.proto.logstream.PeerLogStream;
import com.dalveren.sszrtc.protoo.ProtooClient;
import com.dalveren.sszrtc.srtn.sfu.SfuClient;
import com.dalveren.sszrtc.utils.dispatchers.EventDispatcher2;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/** The room's remote peers: a new one is told as event 1, one that leaves as event 0. */
public class PeerManager {
    public final Handler handler;
    private final EventDispatcher2 dispatcher;
    private final PeerLogStream logStream;
    public final Set<RemotePeer> remotePeers = new LinkedHashSet<>();
    public ProtooClient protooClient;
    public SfuClient sfuClient;

    public PeerManager(Handler handler, EventDispatcher2 dispatcher, PeerLogStream logStream) {
        this.handler = handler;
        this.dispatcher = dispatcher;
        this.logStream = logStream;
    }

    private RemotePeer find(String id) {
        for (RemotePeer peer : remotePeers) {
            if (peer.id.equals(id)) {
                return peer;
            }
        }
        return null;
    }

    /** Adds a remote peer not yet known and tells it as joined. */
    public boolean createRemotePeer(String id) {
        if (TextUtils.isEmpty(id) || find(id) != null) {
            return false;
        }
        remotePeers.add(new RemotePeer(id, handler));
        logStream.record("peerJoined " + id);
        dispatcher.onRemoteUserEvent(id, 1);
        return true;
    }

    /** Drops a remote peer and tells it as gone. */
    public boolean removeRemotePeer(String id) {
        RemotePeer peer = find(id);
        if (peer == null) {
            return false;
        }
        remotePeers.remove(peer);
        peer.dispose();
        logStream.record("peerLeft " + id);
        dispatcher.onRemoteUserEvent(id, 0);
        return true;
    }

    public RemotePeer getRemotePeer() {
        Iterator<RemotePeer> iterator = remotePeers.iterator();
        return iterator.hasNext() ? iterator.next() : null;
    }

    /** Drops every remote peer, telling each as gone when {@code notify}. */
    public void clearPeers(boolean notify) {
        for (RemotePeer peer : remotePeers) {
            peer.dispose();
            if (notify) {
                dispatcher.onRemoteUserEvent(peer.id, 0);
            }
        }
        remotePeers.clear();
    }
}
