/*
 * Stand-in for the mediasoup Android client library (no registry serves it): the sending transport. A produce connects
 * the transport, asks the listener for the producer's id with the track's RTP parameters (the
 * device's first codec of its kind) and keeps the bitrates set.
 */
package org.mediasoup;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.MediaStreamTrack;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SendTransport extends Transport {
    public interface Listener extends Transport.Listener {
        String onProduce(Transport transport, String kind, String rtpParameters, String appData);

        String onProduceData(Transport transport, String sctpStreamParameters, String label,
                String protocol, String appData);
    }

    private final Listener listener;
    private final List<Producer> producers = new ArrayList<>();
    public int minBitrate;
    public int startBitrate;
    public int maxBitrate;

    SendTransport(Device device, Listener listener, String id, String iceParameters) {
        super(device, listener, id, iceParameters);
        this.listener = listener;
    }

    public void setBitrate(int minBitrate, int startBitrate, int maxBitrate) {
        this.minBitrate = minBitrate;
        this.startBitrate = startBitrate;
        this.maxBitrate = maxBitrate;
    }

    public Producer produce(Producer.Listener producerListener, MediaStreamTrack track,
            List<Object> encodings, String codecOptions, String appData) {
        if (isClosed()) {
            throw new IllegalStateException("closed");
        }
        String kind = track.kind();
        if (!device.canProduce(kind)) {
            throw new IllegalStateException("cannot produce " + kind);
        }
        connectIfNeeded();
        String rtpParameters;
        try {
            // The encodings and codec options are ignored here: the parameters hold just the
            // device's first codec of the kind and one random SSRC, where mediasoup takes them
            // from the local SDP negotiation.
            JSONArray codecs = new JSONArray().put(device.firstCodec(kind));
            JSONArray encodingList = new JSONArray()
                    .put(new JSONObject().put("ssrc", new Random().nextInt(Integer.MAX_VALUE)));
            rtpParameters = new JSONObject().put("codecs", codecs).put("encodings", encodingList).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        String id = listener.onProduce(this, kind, rtpParameters, appData == null ? "{}" : appData);
        Producer producer = new Producer(id, track, producerListener);
        producers.add(producer);
        return producer;
    }

    @Override
    public void close() {
        super.close();
        for (Producer producer : producers) {
            producer.onTransportClose();
        }
        producers.clear();
    }
}
