package com.dalveren.sszrtc.protoo;

import com.dalveren.sszrtc.protoo.message.Notification;
import com.dalveren.sszrtc.protoo.message.Request;

import okhttp3.Response;

/** The protoo signaling socket: a WebSocket with the "protoo" sub-protocol. */
public final class ProtooTransport {
    public static final String SUB_PROTOCOL = "protoo";

    private ProtooTransport() {
    }

    /** Hears the socket; each call comes on the client's handler. */
    public interface Listener {
        void onOpen();

        /** The socket was lost after it opened. */
        void onDisconnected(Throwable t, Response response);

        /** The socket could not open. */
        void onFailed(Throwable t, Response response);

        void onClosed(int code, String reason);

        void onRequest(Request request, Responder response);

        void onNotification(Notification notification);
    }
}
