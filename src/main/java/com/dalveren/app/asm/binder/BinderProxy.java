package com.dalveren.app.asm.binder;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The binder hook's proxy for system-service queries that instrumented code routes through it.
 */
public final class BinderProxy {

    private static final BinderProxy INSTANCE = new BinderProxy();

    private BinderProxy() {
    }

    public static BinderProxy getInstance() {
        return INSTANCE;
    }

    public NetworkInfo getActiveNetworkInfo(ConnectivityManager manager) {
        return manager.getActiveNetworkInfo();
    }
}
