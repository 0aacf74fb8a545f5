/*
 * Stand-in for the WebRTC Android library (custom build; the served io.github.webrtc-sdk:android lacks
 * this build's API): the peer connection factory. It makes tracks that carry no media and keeps the audio settings.
 */
package org.webrtc;

import org.webrtc.audio.JavaAudioDeviceModule;

public class PeerConnectionFactory {
    public int recordingSource = -1;
    public int noiseSuppressionMethod = -1;
    public String localAudioConfig;

    public static Builder builder() {
        return new Builder();
    }

    public void restartRecording(int audioSource) {
        recordingSource = audioSource;
    }

    public void setNoiseSuppressionMethod(int method) {
        noiseSuppressionMethod = method;
    }

    public void setLocalAudioConfig(String config) {
        localAudioConfig = config;
    }

    public AudioTrack createAudioTrack(String id) {
        return new AudioTrack(id);
    }

    public VideoTrack createVideoTrack(String id) {
        return new VideoTrack(id);
    }

    public static class Builder {
        public Builder setAudioDeviceModule(JavaAudioDeviceModule module) {
            return this;
        }

        public Builder setVideoEncoderFactory(DefaultVideoEncoderFactory factory) {
            return this;
        }

        public Builder setVideoDecoderFactory(DefaultVideoDecoderFactory factory) {
            return this;
        }

        public PeerConnectionFactory createPeerConnectionFactory() {
            return new PeerConnectionFactory();
        }
    }
}
