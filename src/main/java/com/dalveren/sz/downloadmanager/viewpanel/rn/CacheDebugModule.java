/*
 * React Native bridge module, registered as CacheDebugModule, that lets JavaScript drive the debug
 * view manager singleton. One method uses Gson to parse a JSON array of vid strings and passes the
 * list to the manager. The other parses a JSON object, writes its strategy to the manager and then
 * sets the view's open state. Both methods catch every Throwable, so bad input never reaches the
 * bridge as an exception.
 */
package com.dalveren.sz.downloadmanager.viewpanel.rn;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.google.gson.Gson;
import com.dalveren.sz.downloadmanager.viewpanel.DebugViewManager;
import com.dalveren.sz.loadtask.utils.LogUtils2;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class CacheDebugModule extends ReactContextBaseJavaModule {

    private static final String NAME = "CacheDebugModule";

    @ReactMethod
    public void refreshVidList(String vidListJson, Promise promise) {
        try {
            LogUtils2.log(NAME, "refreshVidList:" + vidListJson);
            // Expects a JSON string array such as ["a","b"]. Arrays.asList returns a fixed-size
            // list backed by that array. A JSON null makes Gson return null, so asList throws, and
            // the catch below absorbs the error.
            List<String> vidList = Arrays.asList(new Gson().fromJson(vidListJson, String[].class));
            DebugViewManager.getInstance().refreshVidList(vidList);
        } catch (Throwable e) {
            e.getMessage();
        }
    }

    @ReactMethod
    public void switchDebugView(String data, Promise promise) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // optString does not throw on a missing key, so a payload that has only open still
            // updates the view.
            String strategy = jsonObject.optString("strategy");
            String open = jsonObject.optString("open");
            DebugViewManager.getInstance().strategy = strategy;
            // Only the exact lowercase string true opens the view. A JSON boolean true also opens
            // it because optString turns it into "true". True, 1 or a missing key close the view.
            DebugViewManager.getInstance().setDebugViewOpen(TextUtils.equals("true", open) ? true : false);
        } catch (Throwable e) {
            e.getMessage();
        }
    }


    public CacheDebugModule(@NonNull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        // The name JavaScript uses to look up this module.
        return NAME;
    }
}
