package com.dalveren.app.react;

import com.dalveren.app.react.config.ReactConfig;
import com.dalveren.app.react.dagger2.ReactAppComponent;
import com.dalveren.app.sdk.modules.ReactViewFactory;
import com.dalveren.core.context.BaseContext;
import com.dalveren.sdk.Sdk;
import com.garena.reactpush.ReactPushManager;
import com.garena.reactpush.v0.SyncListener;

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

    private static final BaseContext IMAGE_LOADER_CONTEXT = new BaseContext("react");

    /** The context the React screens' native views load their images under. */
    public static BaseContext imageLoaderContext() {
        return IMAGE_LOADER_CONTEXT;
    }

    public static AppComponentProvider get() {
        return INSTANCE;
    }

    public ReactAppComponent getReactComponent() {
        return ReactManager.getInstance().appComponent;
    }

    private ReactPushManager bundleManager;

    /** The app's React module, whose instance runs the React pages; null before the SDK has one. */
    public ReactViewFactory getReactHost() {
        return Sdk.Holder.reactModule instanceof ReactViewFactory ? (ReactViewFactory) Sdk.Holder.reactModule : null;
    }

    /** The manager of the React bundles kept in the React config's folder. */
    public synchronized ReactPushManager getBundleManager() {
        if (bundleManager == null) {
            bundleManager = new ReactPushManager(new ReactConfig().diskPath());
        }
        return bundleManager;
    }

    /** Looks for newer React bundles; the listener hears whether there is an update. */
    public void sync(SyncListener listener) {
        getBundleManager().sync(listener);
    }
}
