/*
 * Stand-in for the WebRTC Android library (custom build; the served io.github.webrtc-sdk:android lacks
 * this build's API): the obfuscated EglBase factory (EglBase.create()).
 */
package org.webrtc;

public final class g {
    private g() {
    }

    public static EglBase b() {
        EglBase.Context context = new EglBase.Context() {
        };
        return () -> context;
    }
}
