package com.dalveren.sz.endpoint;

import android.app.Application;
import android.content.Context;

import com.dalveren.sz.endpoint.endpointservice.EndpointService;

/** Starts the MMS endpoint service with the app. */
public final class EndpointInitializer {
    /** Whether the endpoint fix is on (the mms_player_endpoint_fix config above 0). */
    public static volatile boolean endpointFixEnabled;

    /** The app's context, once the service is initialised. */
    public static volatile Context context;

    private EndpointInitializer() {
    }

    public static void init(Application app) {
        context = app.getApplicationContext();
        EndpointService.getInstance().start();
    }
}
