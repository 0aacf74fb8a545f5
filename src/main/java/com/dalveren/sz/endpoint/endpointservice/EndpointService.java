package com.dalveren.sz.endpoint.endpointservice;

import com.dalveren.sz.endpoint.endpointservice.manager.EndpointServiceManager;

/**
 * The MMS endpoint service: once started, its data counts as loaded and its listeners are told of
 * the refresh.
 */
public final class EndpointService {
    private static final EndpointService INSTANCE = new EndpointService();

    /** Whether the player's format selection fix is on (the endpoint_fix_select_format config). */
    public static volatile boolean selectFormatEnabled;

    private volatile boolean started;

    private EndpointService() {
    }

    public static EndpointService getInstance() {
        return INSTANCE;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        EndpointServiceManager.getInstance().notifyDataRefresh();
    }
}
