package com.dalveren.app.manager;

import com.dalveren.app.util.callback.NetworkConnectCallback;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The requests sent over TCP, by request id, so that a response's processor finds the request it
 * answers; and the callbacks waiting for the connection, by name.
 */
public final class RequestRegistry {
    private static final RequestRegistry INSTANCE = new RequestRegistry();

    private final Map<String, Object> requests = new HashMap<>();
    private final Set<String> waiting = new HashSet<>();
    private final Map<String, NetworkConnectCallback> callbacks = new HashMap<>();

    public static RequestRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void register(String requestId, Object request) {
        requests.put(requestId, request);
        waiting.add(requestId);
    }

    public synchronized Object getRequest(String requestId) {
        return requests.get(requestId);
    }

    public synchronized void onResponse(String requestId) {
        waiting.remove(requestId);
    }

    public synchronized void putCallback(String name, NetworkConnectCallback callback) {
        callbacks.put(name, callback);
    }

    public synchronized NetworkConnectCallback getCallback(String name) {
        return callbacks.get(name);
    }
}
