/*
 * Turns Gson props into a Bundle for a ReactRootView and passes the screen's resume, pause and
 * destroy on to the React instance. The constructor converts the props and starts the page at
 * once, so the owner then calls onResume, onPause and onDestroy from the matching activity
 * callbacks. With a null instance the start and every host call are skipped, but onDestroy still
 * unmounts the root view.
 */
package com.dalveren.app.sdk.modules;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Map;

/**
 * A React page shown in a screen of the app: its root view runs the page of that name with the
 * props in the app's React instance, and follows the screen's lifecycle. With no instance (its
 * engine could not be loaded) the view stays empty.
 */
public final class ReactViewHost {
    public final View view;
    public final String moduleName;
    public final Bundle props;

    private final Activity activity;
    @Nullable
    private final ReactInstanceManager instanceManager;

    public ReactViewHost(Activity activity, @Nullable ReactInstanceManager instanceManager, String moduleName,
            JsonObject props) {
        this.activity = activity;
        this.instanceManager = instanceManager;
        this.moduleName = moduleName;
        this.props = toBundle(props);
        // The root view is made even without an instance, so view is never null and the screen
        // always has something to add.
        ReactRootView rootView = new ReactRootView(activity);
        if (instanceManager != null) {
            rootView.startReactApplication(instanceManager, moduleName, this.props);
        }
        this.view = rootView;
    }

    public void onResume() {
        if (instanceManager != null) {
            instanceManager.onHostResume(activity);
        }
    }

    public void onPause() {
        if (instanceManager != null) {
            instanceManager.onHostPause(activity);
        }
    }

    public void onDestroy() {
        ((ReactRootView) view).unmountReactApplication();
        if (instanceManager != null) {
            instanceManager.onHostDestroy(activity);
        }
    }

    private static Bundle toBundle(JsonObject json) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            Object value = toValue(entry.getValue());
            // Each converted value picks its Bundle put by type; a JSON null converts to null,
            // matches no branch, and its key is left out.
            if (value instanceof String) {
                bundle.putString(entry.getKey(), (String) value);
            } else if (value instanceof Double) {
                bundle.putDouble(entry.getKey(), (Double) value);
            } else if (value instanceof Boolean) {
                bundle.putBoolean(entry.getKey(), (Boolean) value);
            } else if (value instanceof Bundle) {
                bundle.putBundle(entry.getKey(), (Bundle) value);
            } else if (value instanceof ArrayList) {
                bundle.putSerializable(entry.getKey(), (ArrayList<?>) value);
            }
        }
        return bundle;
    }

    /** A JSON value as React's props take it: text, number, flag, map or list; null for null. */
    @Nullable
    private static Object toValue(JsonElement element) {
        if (element.isJsonObject()) {
            return toBundle(element.getAsJsonObject());
        }
        if (element.isJsonArray()) {
            ArrayList<Object> list = new ArrayList<>();
            // Items go through toValue one by one, so nested arrays and objects convert the same
            // way at any depth.
            for (JsonElement item : (JsonArray) element) {
                list.add(toValue(item));
            }
            return list;
        }
        if (element.isJsonPrimitive()) {
            JsonPrimitive primitive = element.getAsJsonPrimitive();
            if (primitive.isBoolean()) {
                return primitive.getAsBoolean();
            }
            if (primitive.isNumber()) {
                // Every JSON number becomes a double, so 3 arrives as 3.0.
                return primitive.getAsDouble();
            }
            return primitive.getAsString();
        }
        return null;
    }
}
