package com.dalveren.sszrtc.utils;

import com.dalveren.sszrtc.protoo.ProtooClientException;

import okhttp3.Response;

/** Turns a failure of the room into the code reported to the app. */
public final class ErrorCodes {
    /** The server's signaling failed in a way a rejoin may mend (lost socket, timeout). */
    public static final int RECOVERABLE = 1000;
    /** The room failed for good. */
    public static final int UNRECOVERABLE = 1001;

    private ErrorCodes() {
    }

    /** The HTTP status of a refused socket, the server's code of a refused request, else 1000/1001. */
    public static int of(Throwable t, Response response, boolean recoverable) {
        if (response != null) {
            return response.code();
        }
        if (t instanceof ProtooClientException) {
            return ((ProtooClientException) t).code;
        }
        return recoverable ? RECOVERABLE : UNRECOVERABLE;
    }
}
