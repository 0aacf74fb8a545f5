package com.dalveren.sszrtc.protoo;

/** The signaling socket closed with a code other than a normal closure. */
public class ProtooClosedException extends ProtooClientException {
    public ProtooClosedException(int code, String reason) {
        super(code, reason);
    }
}
