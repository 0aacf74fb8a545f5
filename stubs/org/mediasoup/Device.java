/*
 * Stand-in for the mediasoup Android client library (no registry serves it): the device. It loads the router's RTP
 * capabilities, tells which kinds it can produce (a codec of that kind in them) and makes the
 * transports.
 */
package org.mediasoup;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Device {
    private JSONObject rtpCapabilities;

    public void load(String routerRtpCapabilities, PeerConnection.Options options) {
        try {
            rtpCapabilities = new JSONObject(routerRtpCapabilities);
        } catch (JSONException e) {
            throw new IllegalArgumentException("invalid routerRtpCapabilities", e);
        }
    }

    public boolean isLoaded() {
        return rtpCapabilities != null;
    }

    private JSONObject loaded() {
        if (rtpCapabilities == null) {
            throw new IllegalStateException("not loaded");
        }
        return rtpCapabilities;
    }

    public String getRtpCapabilities() {
        return loaded().toString();
    }

    public String getSctpCapabilities() {
        return "{\"numStreams\":{\"OS\":1024,\"MIS\":1024}}";
    }

    JSONObject firstCodec(String kind) {
        JSONArray codecs = loaded().optJSONArray("codecs");
        for (int i = 0; codecs != null && i < codecs.length(); i++) {
            JSONObject codec = codecs.optJSONObject(i);
            if (codec != null && kind.equals(codec.optString("kind"))) {
                return codec;
            }
        }
        return null;
    }

    /**
     * An unknown kind gives false here, where mediasoup throws for any kind but audio or video.
     */
    public boolean canProduce(String kind) {
        return firstCodec(kind) != null;
    }

    /**
     * Only the id and the ICE parameters are kept; the candidates, DTLS and SCTP parameters,
     * options and app data are ignored here, while mediasoup builds the transport's native peer
     * connection from them.
     */
    public SendTransport createSendTransport(SendTransport.Listener listener, String id,
            String iceParameters, String iceCandidates, String dtlsParameters, String sctpParameters,
            PeerConnection.Options options, String appData) {
        loaded();
        return new SendTransport(this, listener, id, iceParameters);
    }

    public RecvTransport createRecvTransport(RecvTransport.Listener listener, String id,
            String iceParameters, String iceCandidates, String dtlsParameters, String sctpParameters,
            PeerConnection.Options options, String appData) {
        loaded();
        return new RecvTransport(this, listener, id, iceParameters);
    }

    public void dispose() {
        rtpCapabilities = null;
    }
}
