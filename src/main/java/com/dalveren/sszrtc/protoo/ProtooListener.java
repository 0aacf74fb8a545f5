package com.dalveren.sszrtc.protoo;

import com.dalveren.sszrtc.protoo.message.Notification;

import org.json.JSONObject;

/** The app's hearer of the server's requests and notifications the engine does not handle. */
public interface ProtooListener {
    void onRequest(String method, JSONObject data, Responder responder);

    void onNotification(String method, Notification notification, JSONObject data);
}
