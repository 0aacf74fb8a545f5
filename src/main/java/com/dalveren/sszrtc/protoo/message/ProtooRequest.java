package com.dalveren.sszrtc.protoo.message;

import org.json.JSONObject;

/** A server request as the WebRTC engine's peer listener takes it. */
public class ProtooRequest extends Request {
    public ProtooRequest(long id, String method, JSONObject data) {
        super(id, method, data);
    }
}
