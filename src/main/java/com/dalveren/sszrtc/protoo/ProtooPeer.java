/*
 * Adapts a ProtooPeer.Listener to ProtooTransport.Listener so that ProtooClient can drive either.
 * Socket events pass straight through. Server requests and notifications are copied into
 * ProtooRequest and ProtooNotification, keeping the id, method and data, and the same responder
 * goes along, so the answer still reaches the client's socket. Calls arrive on whatever thread the
 * transport listener is called on, which in ProtooClient is its handler.
 */
package com.dalveren.sszrtc.protoo;

import com.dalveren.sszrtc.protoo.message.Notification;
import com.dalveren.sszrtc.protoo.message.ProtooNotification;
import com.dalveren.sszrtc.protoo.message.ProtooRequest;
import com.dalveren.sszrtc.protoo.message.Request;

import okhttp3.Response;

/** The signaling peer as the WebRTC engine hears it. */
public final class ProtooPeer {
    /**
     * The class is never instantiated; it only holds the listener type and the adapter.
     */
    private ProtooPeer() {
    }

    public interface Listener {
        void onOpen();

        void onDisconnected(Throwable t, Response response);

        void onFailed(Throwable t, Response response);

        void onClosed(int code, String reason);

        void onRequest(ProtooRequest request, Responder response);

        void onNotification(ProtooNotification notification);
    }

    /** The socket's events for a peer listener. */
    static ProtooTransport.Listener adapt(Listener listener) {
        return new ProtooTransport.Listener() {
            @Override
            public void onOpen() {
                listener.onOpen();
            }

            @Override
            public void onDisconnected(Throwable t, Response response) {
                listener.onDisconnected(t, response);
            }

            @Override
            public void onFailed(Throwable t, Response response) {
                listener.onFailed(t, response);
            }

            @Override
            public void onClosed(int code, String reason) {
                listener.onClosed(code, reason);
            }

            @Override
            public void onRequest(Request request, Responder response) {
                // A new object is made for each request, but it holds the same data JSONObject as
                // the original.
                listener.onRequest(new ProtooRequest(request.id, request.method, request.data), response);
            }

            @Override
            public void onNotification(Notification notification) {
                listener.onNotification(new ProtooNotification(notification.method, notification.data));
            }
        };
    }
}
