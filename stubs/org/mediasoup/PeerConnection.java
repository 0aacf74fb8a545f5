/*
 * Stand-in for the mediasoup Android client library (no registry serves it): the peer connection options a device and
 * its transports are made with.
 */
package org.mediasoup;

import org.webrtc.PeerConnectionFactory;

public class PeerConnection {
    public static class Options {
        public org.webrtc.PeerConnection.RTCConfiguration rtcConfig;
        public PeerConnectionFactory factory;

        public void setRTCConfig(org.webrtc.PeerConnection.RTCConfiguration config) {
            rtcConfig = config;
        }

        public void setFactory(PeerConnectionFactory peerConnectionFactory) {
            factory = peerConnectionFactory;
        }
    }
}
