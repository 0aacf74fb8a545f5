package com.dalveren.app.network.response.error;

import com.squareup.wire.Message;

/**
 * A server's refusal of a request (or -100 for a request that got no response): its error code,
 * message and the response that carried it.
 */
public class ResponseError {
    public final int errorCode;
    public final String message;
    public final Message response;

    public ResponseError(int errorCode, String message, Message response) {
        this.errorCode = errorCode;
        this.message = message;
        this.response = response;
    }
}
