package com.dalveren.sz.endpoint;

import com.dalveren.sz.endpoint.endpointservice.datainterface.DataListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Holds the listeners of the endpoint service's data, by the data's key (such as "mms_image"). */
public final class EndpointHub {
    private static final EndpointHub INSTANCE = new EndpointHub();

    private final Map<String, CopyOnWriteArrayList<DataListener>> listeners = new ConcurrentHashMap<>();

    private EndpointHub() {
    }

    public static EndpointHub getInstance() {
        return INSTANCE;
    }

    /** Adds the listener of the key's data once; adding it again changes nothing. */
    public void addDataListener(String key, DataListener listener) {
        listeners.computeIfAbsent(key, k -> new CopyOnWriteArrayList<>()).addIfAbsent(listener);
    }
}
