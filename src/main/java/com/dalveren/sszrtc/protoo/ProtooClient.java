/*
 * Sends protoo requests over an OkHttp WebSocket and blocks each caller on a latch until the
 * matching response, its timeout or a socket loss. Each request takes a fresh id and a Pending
 * entry in the shared map. onMessage, on OkHttp's thread, fills and releases that entry, while
 * failPending releases every waiting entry on close, closure or failure. Server requests,
 * notifications and socket events are posted to the handler for the listener. connect must run
 * first, or requests fail at once.
 */
package com.dalveren.sszrtc.protoo;

import android.os.Handler;
import android.text.TextUtils;

import com.dalveren.sszrtc.protoo.message.Notification;
import com.dalveren.sszrtc.protoo.message.Request;
import com.dalveren.sszrtc.utils.RtcLog;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A protoo client over a WebSocket: requests ({@code request}, {@code id}, {@code method},
 * {@code data}) wait for the response with the same id ({@code ok} with {@code data}, or
 * {@code errorCode} and {@code errorReason}); the server's requests and notifications and the
 * socket's events go to the listener on the handler.
 */
public class ProtooClient extends WebSocketListener {
    private static final String TAG = "ProtooClient";
    /** The wait for a response when no timeout is set. */
    public static final long DEFAULT_TIMEOUT_MILLIS = 10_000L;
    /**
     * One static OkHttp client serves every instance, so all sockets share its connection pool and
     * dispatcher threads.
     */
    private static final OkHttpClient HTTP_CLIENT = new OkHttpClient();

    private final String url;
    private final ProtooTransport.Listener listener;
    private final Handler handler;
    /**
     * Ids start at a random value below 10,000,000 and are incremented before use, so a start of
     * 500 gives ids 501, 502 and so on.
     */
    private final AtomicLong nextId = new AtomicLong(new Random().nextInt(10_000_000));
    /**
     * Maps each in-flight request id to its Pending. Only syncRequest adds and removes entries, so
     * a response that arrives after its timeout finds nothing and is dropped.
     */
    private final Map<Long, Pending> pending = new ConcurrentHashMap<>();
    private volatile WebSocket webSocket;
    private volatile boolean opened;
    /**
     * Set only by close; it refuses new requests, ends retries and keeps onClosed and onFailure
     * from reaching the listener.
     */
    private volatile boolean closed;
    private volatile int retryMaxCount;
    private volatile long timeoutMillis;

    public ProtooClient(String url, ProtooTransport.Listener listener, Handler handler) {
        this.url = url;
        this.listener = listener;
        this.handler = handler;
    }

    public ProtooClient(String url, ProtooPeer.Listener listener, Handler handler) {
        this(url, ProtooPeer.adapt(listener), handler);
    }

    public void setRetryMaxCount(int retryMaxCount) {
        this.retryMaxCount = retryMaxCount;
    }

    public void setTimeoutMillis(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public void setRetryTimeoutMillis(long timeoutMillis) {
        setTimeoutMillis(timeoutMillis);
    }

    public void connect() {
        RtcLog.i(TAG, "connect, url: " + url);
        // newWebSocket returns before the socket opens. The result is stored at once, so a request
        // made before onOpen passes the null check.
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(url)
                .header("Sec-WebSocket-Protocol", ProtooTransport.SUB_PROTOCOL)
                .build();
        webSocket = HTTP_CLIENT.newWebSocket(request, this);
    }

    public void close() {
        // closed is set first so that onClosed or onFailure arriving afterwards skip the listener,
        // and any new request is refused.
        closed = true;
        WebSocket socket = webSocket;
        if (socket != null) {
            socket.close(1000, "closed by client");
        }
        // Waiting callers are released at once with code 1000 instead of waiting out their
        // timeouts.
        failPending(new ProtooClientException(1000, "closed"));
    }

    /** Sends a request with the data the filler puts and waits for its response's data. */
    public String syncRequest(String method, Consumer<JSONObject> filler) throws Exception {
        JSONObject data = new JSONObject();
        filler.accept(data);
        return syncRequest(method, data);
    }

    /** As {@link #syncRequest(String, Consumer)}, sent again after a timeout up to the retry count. */
    public String syncRequestWithRetry(String method, JSONObject data) throws Exception {
        // Each attempt is a whole new request with a new id; with retryMaxCount 2 there are at
        // most three sends, attempts 0, 1 and 2. Only timeouts are retried. A refusal, a socket
        // loss or any other exception ends the loop at once.
        for (int attempt = 0; ; attempt++) {
            try {
                return syncRequest(method, data);
            } catch (TimeoutException e) {
                if (attempt >= retryMaxCount || closed) {
                    throw e;
                }
                RtcLog.w(TAG, "retry " + method + ", attempt: " + (attempt + 1), e);
            }
        }
    }

    /** The request sent on the I/O scheduler; emits the response's data. */
    public Observable<String> request(String method, Consumer<JSONObject> filler) {
        // fromCallable defers the send to subscription, and the blocking wait then holds an I/O
        // thread; nothing is sent if no one subscribes.
        return Observable.fromCallable(() -> syncRequest(method, filler)).subscribeOn(Schedulers.io());
    }

    private String syncRequest(String method, JSONObject data) throws Exception {
        WebSocket socket = webSocket;
        if (socket == null || closed) {
            throw new IllegalStateException("not connected, method: " + method);
        }
        long id = nextId.incrementAndGet();
        Pending request = new Pending();
        // The entry is registered before sending so that even a very fast response can be matched.
        pending.put(id, request);
        try {
            JSONObject message = new JSONObject()
                    .put("request", true)
                    .put("id", id)
                    .put("method", method)
                    .put("data", data);
            // send returns false once the socket is closing or its outgoing queue is full; the
            // request then fails without waiting.
            if (!socket.send(message.toString())) {
                throw new IllegalStateException("socket closed, method: " + method);
            }
            // A zero or negative timeoutMillis falls back to the default: with 3000 the wait is 3
            // s, and with the unset 0 it is 10 s.
            long wait = timeoutMillis > 0 ? timeoutMillis : DEFAULT_TIMEOUT_MILLIS;
            if (!request.latch.await(wait, TimeUnit.MILLISECONDS)) {
                throw new TimeoutException("request timeout, method: " + method);
            }
        } finally {
            pending.remove(id);
        }
        if (request.error != null) {
            throw request.error;
        }
        return request.data;
    }

    /** Answers the server's request {@code requestId} as accepted, with the given data. */
    void respond(long requestId, String data) {
        WebSocket socket = webSocket;
        if (socket == null) {
            return;
        }
        try {
            // A null or empty data string is sent as an empty object. Data that is not a JSON
            // object makes the constructor throw, which is only logged, so no response is sent.
            JSONObject response = new JSONObject()
                    .put("response", true)
                    .put("id", requestId)
                    .put("ok", true)
                    .put("data", TextUtils.isEmpty(data) ? new JSONObject() : new JSONObject(data));
            socket.send(response.toString());
        } catch (JSONException e) {
            RtcLog.e(TAG, "respond", e);
        }
    }

    private void failPending(Exception error) {
        for (Pending request : pending.values()) {
            request.error = error;
            request.latch.countDown();
        }
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        opened = true;
        // Posting moves every listener call from OkHttp's thread onto the handler's thread.
        handler.post(listener::onOpen);
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        JSONObject message;
        try {
            message = new JSONObject(text);
        } catch (JSONException e) {
            RtcLog.e(TAG, "onMessage, invalid: " + text, e);
            return;
        }
        JSONObject data = message.optJSONObject("data");
        if (message.optBoolean("response")) {
            // A missing id reads as 0 and, like an unknown or timed-out id, matches nothing.
            Pending request = pending.get(message.optLong("id"));
            if (request == null) {
                return;
            }
            if (message.optBoolean("ok")) {
                request.data = data == null ? "{}" : data.toString();
            } else {
                request.error = new ProtooClientException(
                        message.optInt("errorCode"), message.optString("errorReason"));
            }
            request.latch.countDown();
        } else if (message.optBoolean("request")) {
            Request request = new Request(message.optLong("id"), message.optString("method"), data);
            ProtooResponder responder = new ProtooResponder(this, request.id);
            handler.post(() -> listener.onRequest(request, responder));
        } else if (message.optBoolean("notification")) {
            Notification notification = new Notification(message.optString("method"), data);
            handler.post(() -> listener.onNotification(notification));
        }
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        // Answering the server's close completes the closing handshake, so onClosed follows.
        webSocket.close(code, reason);
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        failPending(new ProtooClientException(code, reason));
        // After the client's own close, the listener is not told.
        if (!closed) {
            handler.post(() -> listener.onClosed(code, reason));
        }
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        failPending(t instanceof Exception ? (Exception) t : new Exception(t));
        if (closed) {
            return;
        }
        // opened tells a socket that was up and then lost from a connection attempt that never
        // opened.
        if (opened) {
            handler.post(() -> listener.onDisconnected(t, response));
        } else {
            handler.post(() -> listener.onFailed(t, response));
        }
    }

    private static final class Pending {
        final CountDownLatch latch = new CountDownLatch(1);
        volatile String data;
        volatile Exception error;
    }
}
