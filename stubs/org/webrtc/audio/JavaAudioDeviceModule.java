/*
 * Stand-in for the WebRTC Android library (custom build; the served io.github.webrtc-sdk:android lacks
 * this build's API): the Java audio device module. It opens no audio device.
 */
package org.webrtc.audio;

import android.content.Context;

public class JavaAudioDeviceModule {
    private boolean released;

    public static Builder builder(Context context) {
        return new Builder();
    }

    public void release() {
        released = true;
    }

    public static class Builder {
        public JavaAudioDeviceModule createAudioDeviceModule() {
            return new JavaAudioDeviceModule();
        }
    }
}
