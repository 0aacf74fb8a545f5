package com.dalveren.sszrtc.protoo.message;

import org.json.JSONObject;

/** A protoo request the server sent: its id, method and data. */
public class Request {
    public final long id;
    public final String method;
    public final JSONObject data;

    public Request(long id, String method, JSONObject data) {
        this.id = id;
        this.method = method;
        this.data = data;
    }
}
