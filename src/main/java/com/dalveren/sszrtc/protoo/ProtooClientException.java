package com.dalveren.sszrtc.protoo;

/** A refused request (the server's error code and reason) or a socket closed with a code. */
public class ProtooClientException extends Exception {
    public final int code;
    public final String reason;

    public ProtooClientException(int code, String reason) {
        super("code: " + code + ", reason: " + reason);
        this.code = code;
        this.reason = reason;
    }
}
