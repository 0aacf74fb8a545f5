/*
 * Keeps per-page lists of video items for the native player and exposes them to React Native
 * JavaScript, with each list held in a PageStore registered in PageStoreRegistry under a page id
 * string. Most calls take a JSON string that parseRnParam turns into RnParam, then
 * checkNativePageId or checkRnParam decides whether to go on, and the result resolves as a JSON
 * Response2. setList creates a page's store if needed and tells PlayerHelper about the change,
 * appendList and removeItem only change a store that already exists, and clear removes it.
 * Separately, hideLoading notifies a static list of weakly held LoadingListeners on the main
 * thread.
 */
package com.dalveren.sz.luckyvideo.nativeplayer.bridge;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.dalveren.sdk.util.JsonUtils;
import com.dalveren.sz.bizcommon.concurrent.ConcurrentUtils;
import com.dalveren.sz.bizcommon.logger.Logger2;
import com.dalveren.sz.luckyvideo.common.ui.utils.AppState;
import com.dalveren.sz.luckyvideo.common.ui.utils.AppStateHolder;
import com.dalveren.sz.luckyvideo.common.utils.PromiseUtils;
import com.dalveren.sz.luckyvideo.importer.EventSender;
import com.dalveren.sz.luckyvideo.nativeplayer.PlayerHelper;
import com.dalveren.sz.luckyvideo.nativeplayer.PageStoreRegistry;
import com.dalveren.sz.luckyvideo.nativeplayer.data.VideoItem;
import com.dalveren.sz.luckyvideo.nativeplayer.store.PageStore;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

@ReactModule(name = LuckyVideoDataManager.NAME)
public class LuckyVideoDataManager extends ReactContextBaseJavaModule {
    private static final String TAG = "LuckyVideoDataManager--";
    public static final String NAME = "LuckyVideoDataManager";

    private static final String VERSION_KEY = "version";
    private static final int VERSION = 1;

    /**
     * Shared with other classes. setPlaceHolder keeps only the first map it receives, so later
     * calls leave this value unchanged.
     */
    public static Map<String, Object> placeHolder = null;

    /**
     * Synchronized on the class, so concurrent clears of the same page do not interleave. A page
     * with no store returns quietly; otherwise the store is handed an empty list before it is
     * unregistered, so code still holding this PageStore does not keep the old items through it.
     */
    public static synchronized void clear(String nativePageId) {
        PageStore store = PageStoreRegistry.getStore(nativePageId);
        if (store == null) {
            return;
        }

        store.setItems(Collections.emptyList());
        PageStoreRegistry.stores.remove(nativePageId);
    }

    public LuckyVideoDataManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Returning true lets this module replace another registered module with the same name.
     */
    @Override
    public boolean canOverrideExistingModule() {
        return true;
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public Map<String, Object> getConstants() {
        HashMap<String, Object> constants = new HashMap<>();
        constants.put(VERSION_KEY, VERSION);
        return constants;
    }

    @ReactMethod
    public void getList(String param, Promise promise) {
        Logger2.debug(TAG, "getList " + param);
        try {
            // An empty param gives null here, and checkNativePageId rejects a null result, so an
            // empty string ends in a rejected promise.
            RnParam rnParam = parseRnParam(param);
            if (checkNativePageId(rnParam)) {
                PageStore store = PageStoreRegistry.getStore(rnParam.pageId);
                if (store == null) {
                    // A missing store is not an error: it resolves with code 1, message "empty"
                    // and an empty list.
                    promise.resolve(JsonUtils.GsonUtils2.toJson(new Response2(1, "empty", new ArrayList<>())));
                } else {
                    // The items are copied into a new LinkedList, so serialization works on a
                    // snapshot rather than on the store's live list.
                    promise.resolve(JsonUtils.GsonUtils2.toJson(new Response2(0, "success", new LinkedList<>(store.items))));
                }
            } else {
                promise.reject(new Throwable("getList failed"));
            }
        } catch (Throwable e) {
            Logger2.error(e, "getList param " + param);
            promise.reject(e);
        }
    }

    @ReactMethod
    public void setList(String param, Promise promise) {
        try {
            RnParam rnParam = parseRnParam(param);
            // Unlike getList, this needs both a page id and a non-empty item list.
            if (checkRnParam(rnParam)) {
                Logger2.debug(TAG, "setList " + rnParam.items.size() + " nativePageId " + rnParam.pageId);
                PageStore store = PageStoreRegistry.getStore(rnParam.pageId);
                // The only place a store is created; appendList and removeItem do nothing for a
                // page that setList has not yet filled.
                if (store == null) {
                    store = new PageStore();
                    PageStoreRegistry.stores.put(rnParam.pageId, store);
                }
                // Each item is stamped with its page id before it goes into the store.
                for (VideoItem item : rnParam.items) {
                    item.nativePageId = rnParam.pageId;
                }
                store.setItems(rnParam.items);
                // PlayerHelper is told only after the store holds the new items.
                PlayerHelper.onListUpdated(rnParam.pageId);
                promise.resolve(JsonUtils.GsonUtils2.toJson(new Response2(0, "success", new ArrayList<>())));
                // Runs after the promise has already resolved, so the hidden-page event follows
                // the success reply.
                notifyPageHiddenIfNeed(rnParam.rootTag);
            } else {
                promise.reject(new Throwable("setList failed"));
            }
        } catch (Throwable e) {
            Logger2.error(e, "setList param " + param);
            promise.reject(e);
        }
    }

    /**
     * Sends pageBecameHidden only while AppStateHolder reports BACKGROUND and the tag is positive;
     * a request without rootTag parses to 0 and so sends nothing.
     */
    private void notifyPageHiddenIfNeed(int reactTag) {
        if (AppStateHolder.state == AppState.BACKGROUND && reactTag > 0) {
            JsonObject param = new JsonObject();
            param.addProperty("reactTag", reactTag);
            new EventSender().send("pageBecameHidden", param.toString());
        }
    }

    @ReactMethod
    public void setPlaceHolder(ReadableMap map, Promise promise) {
        try {
            Logger2.debug(TAG, "setPlaceHolder " + map);
            if (placeHolder == null) {
                // toHashMap converts the JavaScript map into a plain Java map that outlives the
                // bridge call.
                placeHolder = map.toHashMap();
            }
            promise.resolve(JsonUtils.GsonUtils2.toJson(new Response2(0, "success", new ArrayList<>())));
        } catch (Throwable e) {
            Logger2.debug(TAG, "setPlaceHolder " + e);
            promise.reject(e);
        }
    }

    @ReactMethod
    public void clear(String param, Promise promise) {
        // Parsing, clearing and the promise reply all run on a background thread rather than the
        // calling thread.
        ConcurrentUtils.runOnBackground(() -> {
            try {
                Logger2.debug(TAG, "clear param " + param);
                RnParam rnParam = parseRnParam(param);
                if (checkNativePageId(rnParam)) {
                    // Calls the static, synchronized clear overload that takes a page id.
                    clear(rnParam.pageId);
                    promise.resolve(JsonUtils.GsonUtils2.toJson(new Response2(0, "success", new ArrayList<>())));
                } else {
                    promise.reject(new Throwable("clear failed"));
                }
            } catch (Throwable e) {
                Logger2.error(e, "clear param " + param);
                promise.reject(e);
            }
            return null;
        });
    }

    @ReactMethod
    public void hideLoading(String nativePageId, Promise promise) {
        // Listeners are always called on the main thread.
        ConcurrentUtils.runOnMain(() -> {
            hideLoadingInMain(nativePageId, promise);
            return null;
        });
    }

    private void hideLoadingInMain(String nativePageId, Promise promise) {
        try {
            Logger2.debug(TAG, "hideLoading nativePageId " + nativePageId);
            // The list stays null until the first register call.
            if (listeners != null) {
                Iterator<WeakReference<LoadingListener>> it = listeners.iterator();
                while (it.hasNext()) {
                    WeakReference<LoadingListener> listener = it.next();
                    if (listener != null) {
                        LoadingListener inner = listener.get();
                        // A listener that returns true is removed; a cleared weak reference, whose
                        // get gives null, is skipped but stays in the list.
                        if (inner != null && inner.onHideLoading(nativePageId)) {
                            it.remove();
                        }
                    }
                }
            }
            // Resolves whether or not any listener handled the page.
            PromiseUtils.resolve(promise);
        } catch (Throwable e) {
            Logger2.debug(TAG, "hideLoading " + e);
            PromiseUtils.reject(promise, e.getMessage());
        }
    }

    @ReactMethod
    public void removeItem(String param, Promise promise) {
        try {
            RnParam rnParam = parseRnParam(param);
            // Only the page id is checked here, so a request that carries only an id is accepted.
            if (checkNativePageId(rnParam)) {
                Logger2.debug(TAG, "removeItem id " + rnParam.itemId + " nativePageId " + rnParam.pageId);
                PageStore store = PageStoreRegistry.getStore(rnParam.pageId);
                // A missing store or an empty item id still ends in a success reply without
                // removing anything.
                if (store != null && !TextUtils.isEmpty(rnParam.itemId)) {
                    Iterator<VideoItem> iterator = store.items.iterator();
                    while (iterator.hasNext()) {
                        VideoItem item = iterator.next();
                        // Only the first item with a matching id is removed, because of the break;
                        // later duplicates stay.
                        if (rnParam.itemId.equals(item.id)) {
                            iterator.remove();
                            break;
                        }
                    }
                }
                promise.resolve(JsonUtils.GsonUtils2.toJson(new Response2(0, "success", new ArrayList<>())));
            } else {
                promise.reject(new Throwable("removeItem failed"));
            }
        } catch (Throwable e) {
            Logger2.error(e, "removeItem param " + param);
            promise.reject(e);
        }
    }

    @ReactMethod
    public void appendList(String param, Promise promise) {
        try {
            RnParam rnParam = parseRnParam(param);
            if (checkRnParam(rnParam)) {
                Logger2.debug(TAG, "appendList " + rnParam.items.size() + " nativePageId " + rnParam.pageId);
                PageStore store = PageStoreRegistry.getStore(rnParam.pageId);
                // With no store the new items are dropped, yet the reply is still success. Unlike
                // setList, appended items are not stamped with the page id and PlayerHelper is not
                // notified.
                if (store != null) {
                    List<VideoItem> items = store.items;
                    items.addAll(rnParam.items);
                }
                promise.resolve(JsonUtils.GsonUtils2.toJson(new Response2(0, "success", new ArrayList<>())));
            } else {
                promise.reject(new Throwable("appendList failed"));
            }
        } catch (Throwable e) {
            Logger2.error(e, "appendList param " + param);
            promise.reject(e);
        }
    }

    /**
     * A null or empty string gives null; callers catch any Throwable thrown while parsing and
     * reject their promise.
     */
    private RnParam parseRnParam(String param) {
        if (TextUtils.isEmpty(param)) {
            return null;
        }
        return JsonUtils.GsonUtils2.fromJson(param, RnParam.class);
    }

    private boolean checkRnParam(RnParam param) {
        boolean hasPageId = checkNativePageId(param);
        // Null-safe on its own, so it works even when param is null.
        boolean hasItems = param != null && param.items != null && !param.items.isEmpty();
        return hasPageId && hasItems;
    }

    private boolean checkNativePageId(RnParam param) {
        return param != null && !TextUtils.isEmpty(param.pageId);
    }

    private static List<WeakReference<LoadingListener>> listeners;

    /**
     * Duplicates are found by identity, so the same object is never added twice. The listener is
     * held weakly, so registering does not keep it alive.
     */
    public static void register(LoadingListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        for (WeakReference<LoadingListener> l : listeners) {
            if (l != null && listener == l.get()) return;
        }
        listeners.add(new WeakReference<>(listener));
    }

    public interface LoadingListener {
        /**
         * @return true if the listener should be removed after this call
         */
        boolean onHideLoading(String nativePageId);
    }

    /**
     * Request body from JavaScript; the JSON keys are nativePageId, data, id and rootTag. An
     * absent rootTag stays 0.
     */
    public static final class RnParam {
        @SerializedName("nativePageId")
        public String pageId;
        @SerializedName("data")
        public List<VideoItem> items;
        @SerializedName("id")
        public String itemId;
        @SerializedName("rootTag")
        public int rootTag;
    }

    /**
     * Reply body serialized to JSON. Code 0 means success and code 1 means getList found no store;
     * data carries items only for getList and is empty for every other call.
     */
    public static final class Response2 {
        @SerializedName("code")
        public int code;
        @SerializedName("msg")
        public String msg;
        @SerializedName("data")
        public List<VideoItem> items;

        public Response2(int code, String msg, List<VideoItem> items) {
            this.code = code;
            this.msg = msg;
            this.items = items;
        }
    }
}
