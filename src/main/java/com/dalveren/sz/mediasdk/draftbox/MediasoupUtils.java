package com.dalveren.sz.mediasdk.draftbox;

import org.mediasoup.Producer;
import org.mediasoup.RecvTransport;
import org.mediasoup.SendTransport;

/** Checks and tear-down of mediasoup objects. */
public final class MediasoupUtils {
    private MediasoupUtils() {
    }

    /** A producer that was not made or is closed already is a failed produce. */
    public static void checkProducer(Producer producer) {
        if (producer == null || producer.isClosed()) {
            throw new IllegalStateException("producer not created or closed");
        }
    }

    public static void disposeSendTransport(SendTransport transport) {
        if (transport != null) {
            transport.dispose();
        }
    }

    public static void disposeRecvTransport(RecvTransport transport) {
        if (transport != null) {
            transport.dispose();
        }
    }
}
