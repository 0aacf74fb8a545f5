package com.dalveren.sszrtc.protoo;

/** Answers a server request over the client's socket, as a successful response with its id. */
public class ProtooResponder implements Responder {
    private final ProtooClient client;
    private final long requestId;

    public ProtooResponder(ProtooClient client, long requestId) {
        this.client = client;
        this.requestId = requestId;
    }

    @Override
    public void accept(String data) {
        client.respond(requestId, data);
    }

    public void resolve(String data) {
        accept(data);
    }
}
