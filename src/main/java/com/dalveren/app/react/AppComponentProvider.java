package com.dalveren.app.react;

import com.dalveren.app.react.dagger2.ReactAppComponent;

/**
 * Hands screens the app component that the React host holds (ReactManager), to build their own
 * component on.
 */
public class AppComponentProvider {
    private static final AppComponentProvider INSTANCE = new AppComponentProvider();

    /** The link to open once the user has logged in ("home?apprl=<link>"), or null. */
    public static String pendingRedirectApprl;

    /** The version of the React bundle the host runs; null until one is known. */
    public Integer rnVersion;

    public static AppComponentProvider get() {
        return INSTANCE;
    }

    public ReactAppComponent getReactComponent() {
        return ReactManager.getInstance().appComponent;
    }
}
