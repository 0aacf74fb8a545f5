/*
 * Stand-in for the mediasoup Android client library (no registry serves it): a WebRTC transport of the server. It opens
 * no ICE or DTLS session: the first use asks its listener to connect, as the library does.
 */
package org.mediasoup;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class Transport {
    public interface Listener {
        void onConnect(Transport transport, String dtlsParameters);

        void onConnectionStateChange(Transport transport, String state);

        void onIceConnectionStateChange(Transport transport, String state);

        void onStandardizedIceConnectionStateChange(Transport transport, String state);

        void onSetLocalSessionDescription(Transport transport, String type, String sdp);

        void onSetRemoteSessionDescription(Transport transport, String type, String sdp);

        void onIceSelectedCandidatePairChanged(Transport transport, String local, String remote);

        OnPublishResult onPublish(Transport transport, String dtlsParameters, boolean forceTcp,
                String producerId, String kind, String rtpParameters, String appData);

        OnSubscribeResult onSubscribe(Transport transport, String dtlsParameters, boolean forceTcp,
                String consumerId, String kind, String rtpCapabilities, String appData);
    }

    private final String id;
    private final Listener listener;
    final Device device;
    String iceParameters;
    private boolean connected;
    private boolean closed;

    Transport(Device device, Listener listener, String id, String iceParameters) {
        this.device = device;
        this.listener = listener;
        this.id = id;
        this.iceParameters = iceParameters;
    }

    public String getId() {
        return id;
    }

    public boolean isClosed() {
        return closed;
    }

    /** Asks the listener to connect the transport the first time it is used. */
    void connectIfNeeded() {
        if (connected) {
            return;
        }
        connected = true;
        try {
            JSONObject dtls = new JSONObject().put("role", "auto").put("fingerprints", new JSONArray());
            listener.onConnect(this, dtls.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        listener.onConnectionStateChange(this, "connecting");
    }

    public void restartIce(String newIceParameters) {
        iceParameters = newIceParameters;
    }

    public String getStats() {
        return "[]";
    }

    public void close() {
        closed = true;
    }

    public void dispose() {
        close();
    }
}
