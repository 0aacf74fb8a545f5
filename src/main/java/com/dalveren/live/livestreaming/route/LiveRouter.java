package com.dalveren.live.livestreaming.route;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.dalveren.live.livestreaming.route.param.RoutePageParam;

import java.util.ArrayList;
import java.util.List;

/**
 * The live pages' routes to RN: a page opened by its route ({@link #openRnPage}) and the events the
 * room sends its RN pages ({@link #postRnEvent}), handed to each {@link RnEventListener} the RN host
 * added.
 */
public final class LiveRouter {
    /** Hears the room's RN routes and events. */
    public interface RnEventListener {
        void onRnEvent(int type, JsonObject params);
    }

    /** Told once the RN page was asked to open. */
    public interface OpenCallback {
        void onOpened(RoutePageParam param);
    }

    /** The event types: a page to open, a product-panel event, a named room event. */
    public static final int EVENT_OPEN_PAGE = 0;
    public static final int EVENT_PRODUCT_PANEL = 1;
    public static final int EVENT_ROOM = 2;

    public static final List<RnEventListener> listeners = new ArrayList<>();

    private LiveRouter() {
    }

    public static void openRnPage(Activity activity, RoutePageParam param, OpenCallback callback) {
        JsonObject event = new JsonObject();
        event.addProperty("path", param.path);
        event.add("params", param.params);
        postRnEvent(EVENT_OPEN_PAGE, event);
        if (callback != null) {
            callback.onOpened(param);
        }
    }

    public static void postRnEvent(int type, JsonObject params) {
        for (RnEventListener listener : new ArrayList<>(listeners)) {
            listener.onRnEvent(type, params);
        }
    }
}
