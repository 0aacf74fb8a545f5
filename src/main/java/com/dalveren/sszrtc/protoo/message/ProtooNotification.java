package com.dalveren.sszrtc.protoo.message;

import org.json.JSONObject;

/** A server notification as the WebRTC engine's peer listener takes it. */
public class ProtooNotification extends Notification {
    public ProtooNotification(String method, JSONObject data) {
        super(method, data);
    }
}
