/*
 * Holds the local audio and video producers and keeps the server in step with them. pause, resume
 * and the close methods act on the local producer first and then send the matching request through
 * the current protoo client. Every public method that changes state is synchronized on this
 * object. dispose closes both producers and then disposes the pending requests.
 */
package com.dalveren.sszrtc.helpers;

import android.content.Context;

import com.dalveren.sszrtc.protoo.ProtooClient;
import com.dalveren.sszrtc.utils.RtcLog;
import com.dalveren.sszrtc.utils.dispatchers.EventDispatcher2;

import io.reactivex.disposables.CompositeDisposable;

import org.mediasoup.Device;
import org.mediasoup.Producer;

/**
 * The local producers, one audio and one video. Pausing or resuming one tells the server
 * ("pauseProducer", "resumeProducer") and, when asked, the app: 102/103 audio muted/unmuted,
 * 202/203 video muted/unmuted.
 */
public class LocalProducerHelper {
    private static final String TAG = "LocalProducerHelper";
    public final EventDispatcher2 eventDispatcher;
    public volatile ProtooClient protooClient;
    public volatile Producer audioProducer;
    public volatile Producer videoProducer;
    /**
     * Holds each request's subscription. After dispose, RxJava disposes any later request added
     * here at once.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public LocalProducerHelper(Context context, EventDispatcher2 eventDispatcher) {
        this.eventDispatcher = eventDispatcher;
    }

    public void checkCanProduce(Device device, String kind) {
        if (!device.canProduce(kind)) {
            throw new IllegalStateException("device can not produce " + kind);
        }
    }

    /**
     * The field is cleared even when the producer was already closed, so a later call does
     * nothing.
     */
    public synchronized void closeAudioProducer() {
        closeProducer(audioProducer);
        audioProducer = null;
    }

    public synchronized void closeVideoProducer() {
        closeProducer(videoProducer);
        videoProducer = null;
    }

    /**
     * A closed or missing producer is skipped, so closing twice sends only one closeProducer
     * request.
     */
    private void closeProducer(Producer producer) {
        if (producer == null || producer.isClosed()) {
            return;
        }
        producer.close();
        send("closeProducer", producer);
    }

    public synchronized void pause(String kind, boolean notify) {
        // Only "audio" selects the audio producer; any other kind, null included, selects the
        // video producer.
        Producer producer = "audio".equals(kind) ? audioProducer : videoProducer;
        if (producer == null || producer.isClosed()) {
            return;
        }
        // The producer is paused locally even when no client is set; in that case send returns
        // without telling the server. The app event is dispatched either way.
        producer.pause();
        send("pauseProducer", producer);
        if (notify) {
            eventDispatcher.onLocalUserEvent("audio".equals(kind) ? 102 : 202);
        }
    }

    public synchronized void resume(String kind, boolean notify) {
        Producer producer = "audio".equals(kind) ? audioProducer : videoProducer;
        if (producer == null || producer.isClosed()) {
            return;
        }
        producer.resume();
        send("resumeProducer", producer);
        if (notify) {
            eventDispatcher.onLocalUserEvent("audio".equals(kind) ? 103 : 203);
        }
    }

    private void send(String method, Producer producer) {
        // protooClient is read once into a local, so a concurrent change cannot make it null
        // between the check and the request.
        ProtooClient client = protooClient;
        if (client == null) {
            return;
        }
        // The id is read here rather than inside the callbacks, so the log lines name the producer
        // even after it has been closed.
        String producerId = producer.getId();
        disposables.add(client.request(method, request -> request.put("producerId", producerId))
                .subscribe(
                        res -> RtcLog.i(TAG, method + " success, producerId: " + producerId),
                        error -> RtcLog.e(TAG, method + " failed, producerId: " + producerId, error)));
    }

    public synchronized void dispose() {
        closeAudioProducer();
        closeVideoProducer();
        disposables.dispose();
    }
}
