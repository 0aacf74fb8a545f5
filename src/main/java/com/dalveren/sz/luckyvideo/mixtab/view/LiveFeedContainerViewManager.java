/*
 * Connects a React Native component to LiveStreamRoomView. It creates and releases the views,
 * passes each RN prop to a matching setter on the view, runs three commands sent from JS and
 * declares the direct events JS can listen for. Commands and the command map share the
 * RnCallMethod ordinals, so the ids JS sends line up with the branches in receiveCommand. Each
 * command's payload is a JSON string in the first argument, parsed with Gson. Most handlers catch
 * Throwable and log it, so a bad payload or prop is logged and does not crash the bridge.
 */
package com.dalveren.sz.luckyvideo.mixtab.view;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.google.gson.JsonObject;
import com.dalveren.react.sdk.util.GsonHelper;
import com.dalveren.sz.bizcommon.logger.Logger2;
import com.dalveren.sz.bizcommon.utils.DeviceUtils;
import com.dalveren.sz.luckyvideo.common.mixtab.common.MixLogger;
import com.dalveren.sz.luckyvideo.liveroom.LiveStreamRoomView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LiveFeedContainerViewManager extends ViewGroupManager<LiveStreamRoomView> {
    // Command ids sent by RN are the ordinals of this enum
    @Keep
    public enum RnCallMethod {
        /**
         * The ordinals are the command ids: beginRefresh=0, topBarChange=1, insertFirstScreen=2.
         * getCommandsMap exports these same numbers, so adding new constants only at the end keeps
         * the existing ids the same.
         */
        beginRefresh,
        topBarChange,
        insertFirstScreen,
    }

    /**
     * Used both as the log tag and as the native component name from getName, so renaming it also
     * renames the component JS must refer to.
     */
    private static final String TAG = "LiveFeedContainerView";
    @NonNull
    @Override
    public String getName() {
        return TAG;
    }

    @NonNull
    @Override
    public LiveStreamRoomView createViewInstance(@NonNull ThemedReactContext reactContext) {
        LiveStreamRoomView view = new LiveStreamRoomView(reactContext);
        Logger2.info(TAG, "createViewInstance " + TAG + "@" + view.hashCode());
        return view;
    }

    @Override
    public void onAfterUpdateTransaction(@NonNull LiveStreamRoomView view) {
        Logger2.info(TAG, TAG + "@" + view.hashCode() + " onAfterUpdateTransaction");
        super.onAfterUpdateTransaction(view);
        MixLogger.log(TAG, "onAfterUpdateTransaction");
    }

    @Override
    public void onDropViewInstance(@NonNull LiveStreamRoomView view) {
        // The view is released after the superclass drops it. The catch keeps a failing release
        // from escaping into React's teardown.
        try {
            super.onDropViewInstance(view);
            view.release();
        } catch (Throwable e) {
            Logger2.error(e, "");
        }
    }

    /*
     * Handles commands sent from RN to the view
     */
    @Override
    public void receiveCommand(@NonNull LiveStreamRoomView root, int commandId, @Nullable ReadableArray args) {
        // A commandId that matches no ordinal falls through every branch and does nothing beyond
        // the superclass call.
        super.receiveCommand(root, commandId, args);
        try {
            if (commandId == (RnCallMethod.beginRefresh.ordinal())) {
                // Expected payload is a JSON object string such as {"refreshType":"pull"}; a
                // missing key makes get() return null and the chained call throws into the catch
                // below.
                String jsonArrayString = args.getString(0);
                JsonObject mapObj = GsonHelper.GsonHolder.fromJson(jsonArrayString, JsonObject.class);
                String refreshType = mapObj.get("refreshType").getAsString();

                // If the view already has a refresh callback, the refresh starts at once.
                // Otherwise only the requested type is stored on the view in pendingRefreshType.
                if (root.refreshCallback != null) {
                    root.refreshCallback.beginRefresh();
                } else {
                    root.pendingRefreshType = refreshType;
                }
                Logger2.info(TAG, TAG + "@_" + root.hashCode() + " receiveCommand beginRefresh " + args);
            } else if (commandId == (RnCallMethod.topBarChange.ordinal())) {
                String jsonArrayString = args.getString(0);
                JsonObject mapObj = GsonHelper.GsonHolder.fromJson(jsonArrayString, JsonObject.class);
                // targetPage picks the top bar to select. currentPage is read from the same
                // payload.
                String targetTopBarTag = mapObj.get("targetPage").getAsString();
                String previousPage = mapObj.get("currentPage").getAsString();
                root.selectTopBar(targetTopBarTag);
                Logger2.info(TAG, TAG + "@_" + root.hashCode() + " receiveCommand topBarChange " + args);
            } else if (commandId == (RnCallMethod.insertFirstScreen.ordinal())) {
                Logger2.info(TAG, TAG + "@_" + root.hashCode() + " receiveCommand insertFirstScreen " + args);
                String jsonArrayString = args.getString(0);
                // The type token gives Gson the generic Map<String, Object> type, so the payload
                // becomes plain Java maps and lists rather than a JsonObject.
                Type type = new MapTypeToken().getType();
                Map<String, Object> map = GsonHelper.GsonHolder.fromJson(jsonArrayString, type);
                root.setJumpParams(map);
            }

        } catch (Throwable e) {
            // Malformed JSON, wrong value types or absent args all end here and are only logged
            // with the raw args.
            Logger2.error(e, TAG + " LiveFeedContainerView " + args);
        }
    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // Keeps whatever events the superclass exports and then adds five more. A key that matches
        // one of the superclass keys is put into the builder twice.
        Map<String, Object> exported = super.getExportedCustomDirectEventTypeConstants();
        MapBuilder.Builder<String, Object> builder = MapBuilder.builder();
        if (exported != null) {
            for (Map.Entry<String, Object> entry : exported.entrySet()) {
                builder.put(entry.getKey(), entry.getValue());
            }
        }
        builder.put("onDrag", MapBuilder.of("registrationName", "onDrag"));
        builder.put("onOrientationChange", MapBuilder.of("registrationName", "onOrientationChange"));
        builder.put("onRefreshBegin", MapBuilder.of("registrationName", "onRefreshBegin"));
        builder.put("onRefreshEnd", MapBuilder.of("registrationName", "onRefreshEnd"));
        // The native event name "OnPageSelectedEvent" differs from the JS prop "onPageSelected";
        // native code must emit the former for JS to receive the latter.
        builder.put("OnPageSelectedEvent", MapBuilder.of("registrationName", "onPageSelected"));
        return builder.build();
    }

    @Nullable
    @Override
    public Map<String, Integer> getCommandsMap() {
        // Maps the same names JS uses to the enum ordinals that receiveCommand compares against.
        Map<String, Integer> map = new HashMap<>();
        map.put("beginRefresh", RnCallMethod.beginRefresh.ordinal());
        map.put("topBarChange", RnCallMethod.topBarChange.ordinal());
        map.put("insertFirstScreen", RnCallMethod.insertFirstScreen.ordinal());
        return map;
    }

    @ReactProp(name = "tabList")
    public void setTabList(LiveStreamRoomView view, ReadableArray tabList) {
        Logger2.info(TAG, TAG + "@" + view.hashCode() + " setTabList=" + tabList);
        try {
            // A null tabList throws here and is caught, so the view's tab list stays as it was.
            ArrayList<Object> array = tabList.toArrayList();
            view.setTabList(array);
        } catch (Throwable e) {
            Logger2.error(e, TAG + " setTabList");
        }
    }

    @ReactProp(name = "refreshOffset")
    public void setRefreshOffset(LiveStreamRoomView view, double refreshOffset) {
        Logger2.info(TAG, TAG + "@" + view.hashCode() + " setRefreshOffset=" + refreshOffset);
        view.setRefreshOffset(refreshOffset);
    }

    @ReactProp(name = "reuseKey")
    public void setReuseKey(LiveStreamRoomView view, String reuseKey) {
        Logger2.info(TAG, TAG + "@" + view.hashCode() + " setReuseKey=" + reuseKey);
        view.setReuseKey(reuseKey);
    }

    @ReactProp(name = "pageName")
    public void setPageName(LiveStreamRoomView view, String pageName) {
        Logger2.info(TAG, TAG + "@" + view.hashCode() + " setPageName=" + pageName);
        view.setPageName(pageName);
    }

    @ReactProp(name = "contentStyle")
    public void setContentStyle(LiveStreamRoomView view, ReadableMap contentStyle) {
        Logger2.info(TAG, "LiveStreamRoomView@" + view.hashCode() + " setContentStyle=" + contentStyle);
        // A null style, as sent when the prop is cleared, leaves both margins unchanged.
        if (contentStyle == null) {
            return;
        }
        try {
            // Each key is handled on its own; a style with only "top" updates the top margin and
            // leaves the bottom one untouched.
            if (contentStyle.hasKey("top")) {
                double top = contentStyle.getDouble("top");
                // RN sends the value in dp; it is converted to pixels for this device before it is
                // applied.
                int topMargin = DeviceUtils.dpToPx(view.getContext(), (float) top);
                Logger2.info(TAG, "topMargin px=" + topMargin);
                view.setTopMargin(topMargin);
            }
            if (contentStyle.hasKey("bottom")) {
                double bottom = contentStyle.getDouble("bottom");
                int bottomMargin = DeviceUtils.dpToPx(view.getContext(), (float) bottom);
                Logger2.info(TAG, "bottomMargin px=" + bottomMargin);
                view.setBottomMargin(bottomMargin);
            }
        } catch (Throwable e) {
            Logger2.error(e, TAG + " setContentStyle");
        }
    }

    @ReactProp(name = "initJumpParams")
    public void initJumpParams(LiveStreamRoomView view, ReadableMap map) {
        Logger2.info(TAG, "LiveStreamRoomView@" + view.hashCode() + " initJumpParams=" + map);
        if (map == null) {
            return;
        }
        try {
            // toHashMap turns the RN map into an ordinary Java map before it is handed to the
            // view.
            view.setJumpParamsFromInit(map.toHashMap());
        } catch (Throwable e) {
            Logger2.error(e, TAG + " setJumpParamsFromInit");
        }
    }

    @ReactProp(name = "fromSource")
    public void fromSource(LiveStreamRoomView view, String fromSource) {
        Logger2.info(TAG, "LiveStreamRoomView@" + view.hashCode() + " fromSource=" + fromSource);
        view.setFromSource(fromSource);
    }
}
