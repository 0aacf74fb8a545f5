package com.dalveren.sdk;

import com.dalveren.sdk.event.EventListener2;
import com.dalveren.sdk.modules.HttpModule;
import com.dalveren.sdk.modules.SdkModules;
import com.dalveren.sdk.modules.app.react.ReactModuleProvider;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app SDK's entry point, one instance for the process.
 */
public final class Sdk {
    private static final Sdk INSTANCE = new Sdk();

    /**
     * The modules the app hands in; null until it does.
     */
    public static SdkModules modules;

    private final ActivityLifecycleTracker lifecycleTracker = new ActivityLifecycleTracker();

    private final HttpModule httpModule = new HttpModule();

    private final Map<String, List<EventListener2>> listeners = new ConcurrentHashMap<>();

    private Sdk() {
    }

    /**
     * The app's React module as some plug-ins reach it; the launch sets it with the modules.
     */
    public static final class Holder {
        public static ReactModuleProvider reactModule;

        private Holder() {
        }
    }

    public static Sdk getInstance() {
        return INSTANCE;
    }

    public HttpModule getHttpModule() {
        return httpModule;
    }

    public ActivityLifecycleTracker getLifecycleTracker() {
        return lifecycleTracker;
    }

    /**
     * Subscribes the listener to the events of that name.
     */
    public void subscribe(String event, EventListener2 listener) {
        listeners.computeIfAbsent(event, k -> new CopyOnWriteArrayList<>()).add(listener);
    }

    /**
     * Takes the listener off the events of that name.
     */
    public void unsubscribe(String event, EventListener2 listener) {
        List<EventListener2> subscribed = listeners.get(event);
        if (subscribed != null) {
            subscribed.remove(listener);
        }
    }

    /**
     * Hands the event's data to each listener subscribed to events of that name.
     */
    public void publish(String event, JsonObject data) {
        List<EventListener2> subscribed = listeners.get(event);
        if (subscribed == null) {
            return;
        }
        for (EventListener2 listener : subscribed) {
            listener.onEvent(data);
        }
    }
}
