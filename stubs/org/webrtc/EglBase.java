/*
 * Stand-in for the WebRTC Android library (custom build; the served io.github.webrtc-sdk:android lacks
 * this build's API): the EGL base. It holds no EGL context; nothing is drawn.
 */
package org.webrtc;

public interface EglBase {
    interface Context {
    }

    Context getEglBaseContext();
}
