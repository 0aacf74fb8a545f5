package com.dalveren.sszrtc.protoo;

/** Answers one request of the server. */
public interface Responder {
    void accept(String data);
}
