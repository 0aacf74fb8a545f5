package com.dalveren.sszrtc.helpers;

import android.os.Handler;

import com.dalveren.sszrtc.srtn.peer.LocalPeer;
import com.dalveren.sszrtc.srtn.peer.PeerManager;
import com.dalveren.sszrtc.utils.TaskQueue;
import com.dalveren.sszrtc.utils.dispatchers.EventDispatcher2;

/** The WebRTC engine's network quality: the room's peers it belongs to, reset at a destroy. */
public class NetworkAlertHelper2 {
    public final TaskQueue taskQueue;
    private final EventDispatcher2 dispatcher;
    public PeerManager peerManager;
    public LocalPeer localPeer;
    public String outboundQuality;
    public String inboundQuality;

    public NetworkAlertHelper2(Handler handler, EventDispatcher2 dispatcher) {
        this.taskQueue = new TaskQueue(handler);
        this.dispatcher = dispatcher;
    }

    public void setPeerManager(PeerManager peerManager) {
        this.peerManager = peerManager;
    }

    public void setLocalPeer(LocalPeer localPeer) {
        this.localPeer = localPeer;
    }

    /** Sets the quality the server tells and hands it to the app. */
    public void setQuality(String outbound, String inbound) {
        outboundQuality = outbound;
        inboundQuality = inbound;
        dispatcher.onNetworkQuality(outbound, inbound);
    }

    public void reset() {
        outboundQuality = null;
        inboundQuality = null;
        localPeer = null;
    }
}
