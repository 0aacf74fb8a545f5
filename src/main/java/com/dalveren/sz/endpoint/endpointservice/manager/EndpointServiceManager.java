/*
 * Listeners are called synchronously, on the thread that calls notifyDataRefresh, in the order
 * they were added; EndpointService.start is one such caller.
 */
package com.dalveren.sz.endpoint.endpointservice.manager;

import com.dalveren.sz.endpoint.endpointservice.datainterface.LegacyDataListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Keeps the listeners of the endpoint service's data and tells them of each refresh. */
public final class EndpointServiceManager {
    private static final EndpointServiceManager INSTANCE = new EndpointServiceManager();

    /**
     * A notify walks a copy-on-write snapshot, so listeners added meanwhile wait for the next
     * notify. A listener added twice is called twice.
     */
    private final List<LegacyDataListener> listeners = new CopyOnWriteArrayList<>();

    private EndpointServiceManager() {
    }

    public static EndpointServiceManager getInstance() {
        return INSTANCE;
    }

    public void addDataRefreshListener(LegacyDataListener listener) {
        listeners.add(listener);
    }

    public void notifyDataRefresh() {
        for (LegacyDataListener listener : listeners) {
            listener.onDataRefresh();
        }
    }
}
