/*
 * React Native view manager, exposed to JavaScript as LiveStreamRoomView, that creates
 * LiveStreamRoomView instances and drives them from the JS side. Each ReactProp setter logs one
 * prop and forwards it to the view. After React applies a batch of props, onAfterUpdateTransaction
 * asks the view to refresh once. Two commands, setVisible and showHideTabBar, are identified by
 * the ordinals of RnCallMethod. The view is hidden when React drops it, and a liveFinish event is
 * exported to JavaScript as onLiveFinish.
 */
package com.dalveren.sz.luckyvideo.liveroom;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.dalveren.sz.bizcommon.logger.InteractionLogger;
import com.dalveren.sz.bizcommon.utils.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

public class LiveStreamRoomViewManager extends ViewGroupManager<LiveStreamRoomView> {
    private static final String TAG = "LiveStreamRoomView";
    @NonNull
    @Override
    public String getName() {
        return TAG;
    }

    @Override
    public boolean canOverrideExistingModule() {
        // Allows this manager to replace a manager already registered under the same name.
        return true;
    }

    @Override
    @NonNull
    public LiveStreamRoomView createViewInstance(@NonNull ThemedReactContext reactContext) {
        LiveStreamRoomView liveStreamRoomView = new LiveStreamRoomView(reactContext);
        // The hashCode tags every later log line, so one view instance can be followed from
        // creation to drop.
        InteractionLogger.logWithTag(TAG, "createViewInstance LiveStreamRoomView@" + liveStreamRoomView.hashCode());
        return liveStreamRoomView;
    }

    @Override
    public void onAfterUpdateTransaction(@NonNull LiveStreamRoomView view) {
        InteractionLogger.logWithTag(TAG, "LiveStreamRoomView@" + view.hashCode() + " onAfterUpdateTransaction");
        // super runs first, then updateLiveView sees all props from this update together rather
        // than refreshing after each setter.
        super.onAfterUpdateTransaction(view);
        view.updateLiveView();
    }

    @Override
    public Map<String, Integer> getCommandsMap() {
        // Command ids are enum ordinals, so setVisible is 0 and showHideTabBar is 1.
        // receiveCommand compares against the same ordinals, so reordering RnCallMethod keeps both
        // sides consistent but changes the numbers JavaScript receives.
        HashMap<String, Integer> map = new HashMap<>();
        map.put("setVisible", RnCallMethod.setVisible.ordinal());
        map.put("showHideTabBar", RnCallMethod.showHideTabBar.ordinal());
        return map;
    }

    @Override
    public void onDropViewInstance(@NonNull LiveStreamRoomView liveStreamRoomView) {
        super.onDropViewInstance(liveStreamRoomView);
        // Hides the live view when React removes this view, after the base class has handled the
        // drop.
        liveStreamRoomView.hideLiveView();
        InteractionLogger.logWithTag(TAG, "LiveStreamRoomView@" + liveStreamRoomView.hashCode() + " onDropViewInstance liveNativeView=" + liveStreamRoomView.getLiveNativeViewHashCode());
    }

    @Override
    public void receiveCommand(@NonNull LiveStreamRoomView liveStreamRoomView, int commandType, ReadableArray args) {
        super.receiveCommand(liveStreamRoomView, commandType, args);
        // Both commands expect a boolean at index 0. A null or too-short args array throws here
        // and is only logged, so the command has no effect.
        try {
            if (commandType == RnCallMethod.setVisible.ordinal()) {
                boolean isVisible = args.getBoolean(0);
                InteractionLogger.logWithTag(TAG, " LiveStreamRoomView@" + liveStreamRoomView.hashCode() + " receiveCommand setVisible=" + isVisible);
                if (isVisible) {
                    // Drop any pending show before scheduling a new one
                    liveStreamRoomView.handler.removeCallbacksAndMessages(null);
                    // Showing waits 100 ms. Because the handler was just cleared, several
                    // setVisible(true) calls inside that window collapse into a single show 100 ms
                    // after the last one.
                    liveStreamRoomView.handler.postDelayed(new ShowLiveViewRunnable(liveStreamRoomView, 0), 100L);
                } else {
                    liveStreamRoomView.hideLiveView();
                }
            } else if (commandType == RnCallMethod.showHideTabBar.ordinal()) {
                boolean visible = args.getBoolean(0);
                InteractionLogger.logWithTag(TAG, "receiveCommand showHideTabBar = " + visible);
                // Without a delegate, the tab bar request is dropped silently.
                if (null != liveStreamRoomView.liveRoomDelegate) {
                    liveStreamRoomView.liveRoomDelegate.showHideTabBar(visible);
                }
            }
        } catch (Throwable throwable) {
            InteractionLogger.logException(throwable ,TAG + " LiveStreamRoomView");
        }
    }


    @ReactProp(name = "cleanModeDuration")
    public void setCleanModeDuration(LiveStreamRoomView view, double duration) {
        InteractionLogger.logWithTag(TAG, TAG + "@" + view.hashCode() + " setCleanModeDuration=" + duration);
        // JavaScript numbers arrive as double, and the cast truncates toward zero, so 2999.9
        // becomes 2999.
        view.setCleanModeDuration((long)duration);
    }

    @ReactProp(name = "contentLocation")
    public void setContentLocation(LiveStreamRoomView view, int type) {
        InteractionLogger.logWithTag(TAG, TAG + "@" + view.hashCode() + " setContentLocation=" + type);
        view.setContentLocation(type);
    }

    @ReactProp(name = "contentStyle")
    public void setContentStyle(LiveStreamRoomView view, ReadableMap map) {
        InteractionLogger.logWithTag(TAG, TAG + "@" + view.hashCode() + " setContentStyle=" + map);
        // A null map, as when the prop is cleared, leaves both margins as they are; likewise, each
        // margin changes only if its key is present.
        if (map == null) return;
        if (map.hasKey("top")) {
            // top and bottom arrive as dp values and are converted to pixels with the view's
            // context before being set as margins.
            int value = DeviceUtils.dpToPx(view.getContext(), (float)map.getDouble("top"));
            InteractionLogger.logWithTag(TAG, "topMargin px=" + value);
            view.setTopMargin(value);
        }
        if (map.hasKey("bottom")) {
            int value = DeviceUtils.dpToPx(view.getContext(), (float)map.getDouble("bottom"));
            InteractionLogger.logWithTag(TAG, "bottomMargin px=" + value);
            view.setBottomMargin(value);
        }
    }

    @ReactProp(name = "fromSource")
    public void setFromSource(LiveStreamRoomView view, String fromSource) {
        InteractionLogger.logWithTag(TAG, TAG + "@" + view.hashCode() + " setFromSource=" + fromSource);
        view.setFromSource(fromSource);
    }

    @ReactProp(name = "isMixTab")
    public void setIsMixTab(LiveStreamRoomView view, boolean isMixTab) {
        InteractionLogger.logWithTag(TAG, TAG + "@" + view.hashCode() + " setIsMixTab=" + isMixTab);
        view.setIsMixTab(isMixTab);
    }

    @ReactProp(name = "liveStreamObj")
    public void setLiveStreamObj(LiveStreamRoomView view, String liveStreamObj) {
        InteractionLogger.logWithTag(TAG, TAG + "@" + view.hashCode() + " setLiveStreamObj=" + liveStreamObj);
        view.setLiveStreamObj(liveStreamObj);
    }

    @ReactProp(name = "location")
    public void setLocation(LiveStreamRoomView view, int type) {
        InteractionLogger.logWithTag(TAG, TAG + "@" + view.hashCode() + " setLocation=" + type);
        view.setLocation(type);
    }

    @ReactProp(name = "pageName")
    public void setPageName(LiveStreamRoomView view, String pageName) {
        InteractionLogger.logWithTag(TAG, TAG + "@" + view.hashCode() + " setPageName=" + pageName);
        view.setPageName(pageName);
    }

    @ReactProp(name = "rootTag")
    public void setRootTag(LiveStreamRoomView view, int rootTag) {
        InteractionLogger.logWithTag(TAG, "setRootTag=" + rootTag);
        view.setRootTag(rootTag);
    }

    @ReactProp(name = "tabBarShowHideSwitch")
    public void setTabBarShowHideSwitch(LiveStreamRoomView view, boolean showHideSwitch) {
        InteractionLogger.logWithTag(TAG, TAG + "@" + view.hashCode() + " setTabBarShowHideSwitch=" + showHideSwitch);
        view.setTabBarShowHideSwitch(showHideSwitch);
    }


    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // Starts from whatever event constants the base class exports, if any, so adding
        // liveFinish does not discard them.
        Map<String, Object> map = super.getExportedCustomDirectEventTypeConstants();
        MapBuilder.Builder builder = MapBuilder.builder();
        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                builder.put(entry.getKey(), entry.getValue());
            }
        }
        // The liveFinish event is delivered to JS as onLiveFinish
        return builder
                .put("liveFinish", MapBuilder.of("registrationName", "onLiveFinish"))
                .build();
    }

    @Keep
    public enum RnCallMethod {
        setVisible, showHideTabBar
    }
}
