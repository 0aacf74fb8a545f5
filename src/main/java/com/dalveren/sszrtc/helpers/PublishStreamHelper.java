/*
 * Tracks the room's publish-stream URLs and sends the server requests that change them. add,
 * remove and clear keep the urls and states maps in step, and handleRequest updates a state when
 * the server reports one. The static methods only send addPublishStreamUrl, removePublishStreamUrl
 * or setLiveTranscoding and report the outcome through the callback. They do not touch the maps,
 * so the caller must also call add or remove. The instance methods are synchronized on the helper.
 */
package com.dalveren.sszrtc.helpers;

import androidx.core.util.Pair;

import com.dalveren.sszrtc.helpers.proto.logstream.SdkLogStream;
import com.dalveren.sszrtc.interfaces.ResultCallback;
import com.dalveren.sszrtc.protoo.ProtooClient;
import com.dalveren.sszrtc.utils.RtcLog;
import com.dalveren.sszrtc.utils.dispatchers.EventDispatcher2;

import io.reactivex.disposables.Disposable;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The room's publish-stream URLs (relayed live streams): each URL with its transcoding flag and
 * its last state from the server, as (state, error code).
 */
public class PublishStreamHelper {
    private static final String TAG = "PublishStreamHelper";
    /**
     * Linked maps keep the URLs in the order they were added.
     */
    public final Map<String, Boolean> urls = new LinkedHashMap<>();
    public final Map<String, Pair<Integer, Integer>> states = new LinkedHashMap<>();
    private final EventDispatcher2 dispatcher;

    public PublishStreamHelper(EventDispatcher2 dispatcher) {
        this.dispatcher = dispatcher;
    }

    /** Takes the server's "publishStreamState" request ({@code url}, {@code state}, {@code errorCode}). */
    public synchronized boolean handleRequest(String method, JSONObject data, String source,
            SdkLogStream logStream) {
        // Returns false for any other method or for missing data, so the caller knows the request
        // was not handled here.
        if (!"publishStreamState".equals(method) || data == null) {
            return false;
        }
        // A state is stored even for a URL that was never added. A missing url is stored under "",
        // and a missing state or error code under 0.
        String url = data.optString("url");
        states.put(url, new Pair<>(data.optInt("state"), data.optInt("errorCode")));
        if (logStream != null) {
            logStream.record("publishStreamState", data);
        }
        RtcLog.i(TAG, "handleRequest, source: " + source + ", data: " + data);
        return true;
    }

    public synchronized void add(String url, boolean transcodingEnabled) {
        urls.put(url, transcodingEnabled);
        // Adding a URL again replaces its transcoding flag and resets its state to (0, 0).
        states.put(url, new Pair<>(0, 0));
    }

    public synchronized void remove(String url) {
        urls.remove(url);
        states.remove(url);
    }

    public synchronized void clear() {
        urls.clear();
        states.clear();
    }

    public static Disposable addPublishStreamUrl(ProtooClient client, String peerId, String url,
            boolean transcodingEnabled, ResultCallback<String> callback) {
        // The returned Disposable lets the caller cancel the request. Dropping the Disposable does
        // not cancel the request.
        return send(client, "addPublishStreamUrl", callback, request -> {
            request.put("peerId", peerId);
            request.put("url", url);
            request.put("transcodingEnabled", transcodingEnabled);
        });
    }

    public static Disposable removePublishStreamUrl(ProtooClient client, String peerId, String url,
            ResultCallback<String> callback) {
        return send(client, "removePublishStreamUrl", callback, request -> {
            request.put("peerId", peerId);
            request.put("url", url);
        });
    }

    public static Disposable setLiveTranscoding(ProtooClient client, JSONObject transcoding,
            ResultCallback<String> callback) {
        return send(client, "setLiveTranscoding", callback, request -> request.put("transcoding", transcoding));
    }

    private static Disposable send(ProtooClient client, String method, ResultCallback<String> callback,
            io.reactivex.functions.Consumer<JSONObject> filler) {
        // The filler fills the request body and may throw, for example a JSONException from put.
        // The callback is optional: when it is null, only the log line records the outcome.
        return client.request(method, filler).subscribe(
                res -> {
                    RtcLog.i(TAG, method + " success, res: " + res);
                    if (callback != null) {
                        callback.onSuccess(res);
                    }
                },
                error -> {
                    RtcLog.e(TAG, method + " failed", error);
                    if (callback != null) {
                        callback.onFailed(error);
                    }
                });
    }
}
