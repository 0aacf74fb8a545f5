package com.dalveren.sszrtc.protoo.message;

import org.json.JSONObject;

/** A protoo notification the server sent: its method and data. */
public class Notification {
    public final String method;
    public final JSONObject data;

    public Notification(String method, JSONObject data) {
        this.method = method;
        this.data = data;
    }
}
