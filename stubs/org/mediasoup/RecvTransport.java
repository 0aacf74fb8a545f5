/*
 * Stand-in for the mediasoup Android client library (no registry serves it): the receiving transport.
 */
package org.mediasoup;

public class RecvTransport extends Transport {
    public interface Listener extends Transport.Listener {
    }

    RecvTransport(Device device, Listener listener, String id, String iceParameters) {
        super(device, listener, id, iceParameters);
    }
}
