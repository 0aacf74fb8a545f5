package com.dalveren.sdk;

import android.view.View;

import com.dalveren.sdk.modules.CartModule;
import com.dalveren.sdk.event.EventManager;
import com.dalveren.sdk.event.SdkEventBus;
import com.dalveren.sdk.modules.SdkModules;

/**
 * The SDK as its plug-ins reach it: the modules the app hands in (null until it does) and the
 * process's event bus.
 */
public final class ShopeeSdk {
    public static SdkModules modules;

    public static final ShopeeSdk instance = new ShopeeSdk();

    /** The app's cart, handed in by the app (null until it is). */
    public CartModule cartModule;

    /** The app's user info, as the SDK's pages read the logged-in user. */
    public com.dalveren.app.sdk.modules.UserInfoModule userInfoModule = new com.dalveren.app.sdk.modules.UserInfoModule();

    private static final SdkEventBus EVENT_BUS = new SdkEventBus();

    private static final EventManager EVENT_MANAGER = new EventManager(EVENT_BUS);

    private ShopeeSdk() {
    }

    public static SdkEventBus eventBus() {
        return EVENT_BUS;
    }

    public static EventManager getEventManager() {
        return EVENT_MANAGER;
    }

    /** Has the view call the listener when it is clicked. */
    public static void setClickListener(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }
}
