/*
 * React Native view manager that exposes InLiveStreamView to JavaScript as "SSZLVInLSView". JS
 * sends commands by numeric id, and receiveCommand maps each id back through the enum ordinals
 * published in getCommandsMap. It then forwards the parsed arguments to the view. Native events
 * are registered under their JS prop names, and the rootTag prop is passed straight through to the
 * view.
 */
package com.dalveren.sz.luckyvideo.liveservice.view;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dalveren.sz.bizcommon.logger.Logger2;

import java.util.Map;

public class SSZLVInLSViewManager extends ViewGroupManager<InLiveStreamView> {
    @Keep
    public enum RnCallMethod {
        setInteractInfo,
        delete,
        pageInit
    }

    private static final String TAG = "SSZLVInLSViewManager";

    @Override
    public Map<String, Integer> getCommandsMap() {

        return MapBuilder.of(
                RnCallMethod.setInteractInfo.name(),
                RnCallMethod.setInteractInfo.ordinal(),

                RnCallMethod.delete.name(),
                RnCallMethod.delete.ordinal(),

                RnCallMethod.pageInit.name(),
                RnCallMethod.pageInit.ordinal());
    }

    /**
     * Copies the parent's event map first, when there is one, then adds six direct events. Each
     * maps a native event name to the JS prop that receives it, for example swipeIn to onSwipeIn.
     */
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        Map<String, Object> superConstants = super.getExportedCustomDirectEventTypeConstants();
        MapBuilder.Builder<String, Object> builder = MapBuilder.builder();

        if (superConstants != null) {
            for (Map.Entry<String, Object> entry : superConstants.entrySet()) {
                builder.put(entry.getKey(), entry.getValue());
            }
        }

        return builder
                .put("tabChange", MapBuilder.of("registrationName", "onTabChange"))
                .put("shopeeTabChange", MapBuilder.of("registrationName", "onShopeeTabChange"))
                .put("swipeIn", MapBuilder.of("registrationName", "onSwipeIn"))
                .put("swipeOut", MapBuilder.of("registrationName", "onSwipeOut"))
                .put("updateView", MapBuilder.of("registrationName", "onUpdateView"))
                .put("onShowHideTabBar", MapBuilder.of("registrationName", "onShowHideTabBar"))
                .build();
    }

    @NonNull
    @Override
    public String getName() {
        return "SSZLVInLSView";
    }

    @NonNull
    @Override
    public InLiveStreamView createViewInstance(@NonNull ThemedReactContext reactContext) {
        return new InLiveStreamView(reactContext);
    }

    /**
     * super runs first, then the id picks a branch. Every exception, including one from a bad
     * payload or an empty args array, is caught and logged, so no command error escapes to the
     * caller.
     */
    @Override
    public void receiveCommand(
            @NonNull InLiveStreamView root, int commandId, ReadableArray args) {
        try {
            super.receiveCommand(root, commandId, args);
            if (commandId == RnCallMethod.setInteractInfo.ordinal()) {
                Logger2.info(TAG, "receiveCommand setInteractInfo");
                if (args == null) {
                    return;
                }
                // args[0] must be a JSON object string such as {"rowId":"r1","data":"x"}. Both
                // keys are required; if either is missing, the command is logged and dropped.
                JsonObject jsonObject = JsonParser.parseString(args.getString(0)).getAsJsonObject();
                if (!jsonObject.has("rowId")) {
                    Logger2.info(TAG, "error: setInteractInfo empty rowId");
                    return;
                }
                if (!jsonObject.has("data")) {
                    Logger2.info(TAG, "error: setInteractInfo empty data");
                    return;
                }
                // getAsString throws if either value is an object or an array, and that exception
                // lands in the catch below.
                String rowId = jsonObject.get("rowId").getAsString();
                String data = jsonObject.get("data").getAsString();
                root.setInteractInfo(rowId, data);
            } else if (commandId == RnCallMethod.delete.ordinal()) {
                Logger2.info(TAG, "receiveCommand delete");
                // delete reaches the view only when args is non-null.
                if (args == null) {
                    return;
                }
                args.getString(0);
                root.delete();
            } else if (commandId == RnCallMethod.pageInit.ordinal()) {
                // pageInit needs no arguments, so it runs even when args is null.
                Logger2.info(TAG, "receiveCommand pageInit");
                root.pageInit();
            }
        } catch (Throwable t) {
            Logger2.error(t, "SSZLVInLSViewManager receiveCommand error");
        }
    }

    /**
     * Lets this manager replace an already registered module of the same name.
     */
    @Override
    public boolean canOverrideExistingModule() {
        return true;
    }

    @ReactProp(name = "rootTag")
    public void setRootTag(@NonNull InLiveStreamView view, int value) {
        view.setRootTag(value);
    }
}
