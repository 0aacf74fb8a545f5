/*
 * Exposes LiveStreamRoomView to React Native as the native component "LiveFeedContainerView".
 * Props set from JavaScript arrive through the @ReactProp setters, which log each value and
 * forward it to the view. Imperative calls arrive as integer command ids, which getCommandsMap
 * builds from RnCallMethod ordinals and receiveCommand dispatches; each call carries one JSON
 * string argument. Events the view sends back are declared in
 * getExportedCustomDirectEventTypeConstants, and the view is released when React Native drops it.
 * The setters that convert maps or arrays, and the command dispatcher, catch Throwable and log it,
 * so malformed input from JavaScript is logged rather than thrown back to the bridge.
 */
package com.dalveren.sz.luckyvideo.mixtab2.impl.view.player.live;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.google.gson.JsonObject;
import com.dalveren.react.sdk.util.GsonHelper;
import com.dalveren.sz.bizcommon.logger.Logger2;
import com.dalveren.sz.bizcommon.mixtab.in.MixTabController;
import com.dalveren.sz.bizcommon.utils.DeviceUtils;
import com.dalveren.sz.bizcommon.utils.LogUtils;
import com.dalveren.sz.luckyvideo.liveroom.LiveStreamRoomView;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class LiveFeedContainerViewManager extends ViewGroupManager<LiveStreamRoomView> {

    private final static String TAG = "LiveFeedContainerView";

    /**
     * Returning true lets this manager replace another one already registered under the same name
     * instead of making registration fail.
     */
    @Override
    public boolean canOverrideExistingModule() {
        return true;
    }

    @NonNull
    @Override
    public String getName() {
        // JavaScript uses this string to require the native view, so it must match the name on the
        // JS side; TAG carries the same text only for logging.
        return "LiveFeedContainerView";
    }

    /**
     * The value is passed straight through with no null check, so clearing the prop in JavaScript
     * hands null to setFromSource.
     */
    @ReactProp(name = "fromSource")
    public void fromSource(LiveStreamRoomView liveStreamRoomView, String fromSource) {
        Logger2.debug(TAG, "LiveStreamRoomView@" + liveStreamRoomView.hashCode() + " fromSource=" + fromSource);
        liveStreamRoomView.setFromSource(fromSource);
    }

    /**
     * Command ids are the enum ordinals: beginRefresh is 0, topBarChange 1 and insertFirstScreen
     * 2. Reordering or inserting constants in RnCallMethod changes these ids, and the map stays in
     * step with receiveCommand only because both read the same enum.
     */
    @Override
    public Map<String, Integer> getCommandsMap() {
        HashMap<String, Integer> map = new HashMap<>();
        map.put("beginRefresh", RnCallMethod.beginRefresh.ordinal());
        map.put("topBarChange", RnCallMethod.topBarChange.ordinal());
        map.put("insertFirstScreen", RnCallMethod.insertFirstScreen.ordinal());
        return map;
    }
    /**
     * Starts from the base class's direct events, if there are any, and adds five more. Each key
     * is the native event name and registrationName is the JS prop that receives it, so the native
     * OnPageSelectedEvent is delivered to onPageSelected while the other four use the same name on
     * both sides.
     */
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        Map<String, Object> baseEventTypeConstants = super.getExportedCustomDirectEventTypeConstants();
        final MapBuilder.Builder builder = MapBuilder.builder();
        if (baseEventTypeConstants != null) {
            for (Map.Entry<String, Object> entry : baseEventTypeConstants.entrySet()) {
                builder.put(entry.getKey(), entry.getValue());
            }
        }
        builder.put("onDrag", MapBuilder.of("registrationName", "onDrag"));
        builder.put("onOrientationChange", MapBuilder.of("registrationName", "onOrientationChange"));
        builder.put("onRefreshBegin", MapBuilder.of("registrationName", "onRefreshBegin"));
        builder.put("onRefreshEnd", MapBuilder.of("registrationName", "onRefreshEnd"));
        builder.put("OnPageSelectedEvent", MapBuilder.of("registrationName", "onPageSelected"));
        return builder.build();
    }

    /**
     * A null map, which React Native sends when the prop is removed, is ignored, so the view keeps
     * its earlier jump params. Otherwise the map is converted to a HashMap, and any failure in the
     * conversion or the setter is logged, not thrown.
     */
    @ReactProp(name = "initJumpParams")
    public void initJumpParams(LiveStreamRoomView liveStreamRoomView, ReadableMap readableMap){
        Logger2.debug(TAG, "LiveStreamRoomView@" + liveStreamRoomView.hashCode() + " initJumpParams=" + readableMap);
        if (readableMap == null){
            return;
        }
        try {
            liveStreamRoomView.setJumpParamsFromInit(readableMap.toHashMap());
        } catch (Throwable e){
            Logger2.error(e, TAG + " setJumpParamsFromInit");
        }
    }

    /**
     * Top and bottom arrive in dp and are converted to pixels through DeviceUtils.dpToPx with the
     * view's context before being applied. Each key is optional, and an absent key leaves that
     * margin as it was. Because both keys share one try block, a non-numeric top throws before
     * bottom is read, so neither margin changes in that update.
     */
    @ReactProp(name = "contentStyle")
    public void setContentStyle(LiveStreamRoomView liveStreamRoomView, ReadableMap readableMap){
        Logger2.debug(TAG, "LiveStreamRoomView@" + liveStreamRoomView.hashCode() + " setContentStyle=" + readableMap);
        if (readableMap == null){
            return;
        }
        try {
            if (readableMap.hasKey("top")){
                double topMargin = readableMap.getDouble("top");
                int topMarginPx = DeviceUtils.dpToPx(liveStreamRoomView.getContext(), (float) topMargin);
                Logger2.debug(TAG, "topMargin px=" + topMarginPx);
                liveStreamRoomView.setTopMargin(topMarginPx);
            }
            if (readableMap.hasKey("bottom")){
                double bottomMargin = readableMap.getDouble("bottom");
                int bottomMarginPx = DeviceUtils.dpToPx(liveStreamRoomView.getContext(), (float) bottomMargin);
                Logger2.debug(TAG, "bottomMargin px=" + bottomMarginPx);
                liveStreamRoomView.setBottomMargin(bottomMarginPx);
            }
        } catch (Throwable e){
            Logger2.error(e, TAG + " setContentStyle");
        }
    }

    @ReactProp(name = "pageName")
    public void setPageName(LiveStreamRoomView liveStreamRoomView, String pageName) {
        Logger2.debug(TAG, "LiveFeedContainerView@" + liveStreamRoomView.hashCode() + " setPageName=" + pageName);
        liveStreamRoomView.setPageName(pageName);
    }


    /**
     * The raw double from JavaScript is forwarded with no unit conversion, unlike contentStyle,
     * which converts dp to pixels.
     */
    @ReactProp(name = "refreshOffset")
    public void setRefreshOffset(LiveStreamRoomView liveStreamRoomView, double refreshOffset) {
        Logger2.debug(TAG, "LiveFeedContainerView@" + liveStreamRoomView.hashCode() + " setRefreshOffset=" + refreshOffset);
        liveStreamRoomView.setRefreshOffset(refreshOffset);
    }

    @ReactProp(name = "reuseKey")
    public void setReuseKey(LiveStreamRoomView liveStreamRoomView, String reuseKey) {
        Logger2.debug(TAG, "LiveFeedContainerView@" + liveStreamRoomView.hashCode() + " setReuseKey=" + reuseKey);
        liveStreamRoomView.setReuseKey(reuseKey);
    }

    /**
     * A null array, sent when the prop is cleared, makes toArrayList throw a NullPointerException.
     * That exception is caught and logged, so the view's tab list is left unchanged.
     */
    @ReactProp(name = "tabList")
    public void setTabList(LiveStreamRoomView liveStreamRoomView, ReadableArray readableArray) {
        Logger2.debug(TAG, "LiveFeedContainerView@" + liveStreamRoomView.hashCode() + " setTabList=" + readableArray);
        try {
            liveStreamRoomView.setTabList(readableArray.toArrayList());
        } catch (Throwable e) {
            Logger2.error(e, TAG + " setTabList");
        }
    }

    @NonNull
    @Override
    public LiveStreamRoomView createViewInstance(@NonNull ThemedReactContext context) {
        // Each React mount gets its own LiveStreamRoomView; the hashCode logged here is the
        // identifier the other log lines use to tell instances apart.
        LiveStreamRoomView view = new LiveStreamRoomView(context);
        Logger2.debug(TAG, "createViewInstance LiveFeedContainerView@" + view.hashCode());
        return view;
    }

    /**
     * Runs after React Native has applied a batch of prop updates to the view; it only adds
     * logging around the base behaviour.
     */
    @Override
    public void onAfterUpdateTransaction(@NonNull LiveStreamRoomView feedContainerView) {
        Logger2.debug(TAG, "LiveFeedContainerView@" + feedContainerView.hashCode() + " onAfterUpdateTransaction");
        super.onAfterUpdateTransaction(feedContainerView);
        LogUtils.info(TAG, "onAfterUpdateTransaction");
    }

    /**
     * The base drop handling runs before release. If it throws, release is skipped and the error
     * is only logged, so release depends on the super call succeeding.
     */
    @Override
    public void onDropViewInstance(@NonNull LiveStreamRoomView view) {
        try {
            super.onDropViewInstance(view);
            view.release();
        } catch (Throwable e) {
            Logger2.error(e, "");
        }
    }

    @Keep
    public enum RnCallMethod {
        beginRefresh,
        topBarChange,
        insertFirstScreen;
    }

    /**
     * The base class handles the command first, then the id is matched against the enum ordinals.
     * Every command expects args[0] to be a JSON string, and a parse error, a missing key or null
     * args is caught and logged together with the raw args.
     */
    @Override
    public void receiveCommand(@NonNull LiveStreamRoomView view, int commandId, ReadableArray args) {
        super.receiveCommand(view, commandId, args);
        try {
            if (commandId == RnCallMethod.beginRefresh.ordinal()) {
                // refreshType is required even when the controller exists, because without it
                // getAsString is called on null and no refresh happens. For example,
                // {"refreshType":"pull"} refreshes at once when mixTabController is set, and
                // otherwise stores "pull" in pendingRefreshType.
                String refreshJson = args.getString(0);
                JsonObject jsonObject = GsonHelper.GSON.fromJson(refreshJson, JsonObject.class);
                String refreshType = jsonObject.get("refreshType").getAsString();
                MixTabController controller = view.mixTabController;
                // Refresh now if the controller is ready, otherwise remember the request
                if (controller != null) {
                    controller.refresh();
                } else {
                    view.pendingRefreshType = refreshType;
                }
                Logger2.debug(TAG, "LiveFeedContainerView@_" + view.hashCode() + " receiveCommand beginRefresh " + args);
            } else if (commandId == RnCallMethod.topBarChange.ordinal()) {
                String topBarJson = args.getString(0);
                JsonObject jsonObject = GsonHelper.GSON.fromJson(topBarJson, JsonObject.class);
                // Both targetPage and currentPage must be present, since a missing key throws
                // before onTopBarChange is called; only targetPage reaches the view.
                String targetPage = jsonObject.get("targetPage").getAsString();
                jsonObject.get("currentPage").getAsString();
                view.onTopBarChange(targetPage);
                Logger2.debug(TAG, "LiveFeedContainerView@_" + view.hashCode() + " receiveCommand topBarChange " + args);
            } else if (commandId == RnCallMethod.insertFirstScreen.ordinal()) {
                Logger2.debug(TAG, "LiveFeedContainerView@_" + view.hashCode() + " receiveCommand insertFirstScreen " + args);
                String paramsJson = args.getString(0);
                // MapTypeToken supplies the generic Map<String, Object> type so that Gson builds a
                // plain map. With Object values Gson turns JSON numbers into Double, so
                // {"index":1} arrives as 1.0.
                Type type = new MapTypeToken().getType();
                Map<String, Object> jsonMap = (Map<String, Object>) GsonHelper.GSON.fromJson(paramsJson, type);
                view.setJumpParams(jsonMap);
            }
        } catch (Throwable e) {
            Logger2.error(e, "LiveFeedContainerView " + TAG +" "+args);
        }
    }
}
