package com.dalveren.live.livestreaming.route;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dalveren.live.livestreaming.route.param.ItemBagParam;
import com.dalveren.live.livestreaming.route.param.RoutePageParam;
import com.dalveren.sdk.ShopeeSdk;
import com.dalveren.sdk.modules.ui.navigator.NavigationPath;
import com.dalveren.sdk.modules.ui.navigator.interfaces.NavigationResultListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The live pages' routes: the live pages that open through the app's navigator, with their parameters, and the
 * routes to RN: a page opened by its route ({@link #openRnPage}) and the events the room sends its RN pages
 * ({@link #postRnEvent}), handed to each {@link RnEventListener} the RN host added.
 */
public final class LiveRouter {
    public static final String LUCKY_DRAW_PATH = "@shopee-rn/livestreaming/LUCKY_DRAW";
    public static final String ITEM_BAG_PATH = "@shopee-rn/livestreaming/ITEM_BAG";
    public static final String DASHBOARD_PATH = "@shopee-rn/livestreaming/DASHBOARD";

    private static WeakReference<NavigationResultListener> itemBagListener = new WeakReference<>(null);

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

    /** The streamer's lucky draw page for the session, offering the given draw types. */
    public static void openLuckyDraw(Activity activity, long sessionId, JsonArray drawTypes) {
        JsonObject params = new JsonObject();
        params.addProperty("session_id", sessionId);
        params.add("draw_types", drawTypes);
        ShopeeSdk.modules.navigator.push(activity, NavigationPath.of(LUCKY_DRAW_PATH), params);
    }

    /** The streamer's dashboard of the session, opened by route in the streamer's page. */
    public static void openDashboard(Activity activity, long sessionId, long uid) {
        RoutePageParam param = new RoutePageParam();
        param.path = DASHBOARD_PATH;
        param.params.addProperty("session_id", sessionId);
        param.params.addProperty("uid", uid);
        openRnPage(activity, param, null);
    }

    /**
     * The item bag page with its parameters; its result goes to the listener (handed on by the
     * opening page through {@link #onItemBagResult}).
     */
    public static void openItemBag(Activity activity, ItemBagParam param, NavigationResultListener listener,
                                   boolean fullScreen, boolean fromClip) {
        JsonObject params = new Gson().toJsonTree(param).getAsJsonObject();
        params.addProperty("full_screen", fullScreen);
        params.addProperty("from_clip", fromClip);
        itemBagListener = new WeakReference<>(listener);
        ShopeeSdk.modules.navigator.push(activity, NavigationPath.of(ITEM_BAG_PATH), params);
    }

    public static void onItemBagResult(int requestCode, String resultCode, com.google.gson.JsonObject data) {
        NavigationResultListener listener = itemBagListener.get();
        if (listener != null) {
            listener.onNavigationResult(requestCode, resultCode, data);
        }
    }
}
