/*
 * Registers the React Native view manager for a SwipeRefreshContainer. The refreshing prop and the
 * setNativeRefreshing command both set the container's refreshing state, and drag progress is sent
 * to JS as swipeDrag events delivered to the onDrag prop. Drag distances are converted from pixels
 * to dips before dispatch, and swipes are dropped while the container suppresses events.
 */
package com.dalveren.sz.bizcommon.ui.swiperefresh;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.dalveren.sz.bizcommon.logger.Logger2;

import java.util.Map;
import java.util.Objects;

@ReactModule(name = SszSwipeRefreshLayoutManager.NAME)
public class SszSwipeRefreshLayoutManager extends ViewGroupManager<SwipeRefreshContainer> {

    // JS侧通过getNaviteComponent访问的名字
    public final static String NAME = "SSZRefreshControlV2";

    final private static String TAG = NAME;

    /**
     * Reassigned on each createViewInstance and read by the swipe listeners at the moment they
     * dispatch.
     */
    private EventDispatcher eventDispatcher;


    // JS侧通过getNaviteComponent访问的名字
    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public boolean canOverrideExistingModule() {
        return true;
    }

    @ReactProp(name = "refreshing")
    public void setRefreshing(SwipeRefreshControl swipeRefreshContainer, boolean refreshing) {
        swipeRefreshContainer.setRefreshing(refreshing);
    }

    @NonNull
    @Override
    public SwipeRefreshContainer createViewInstance(@NonNull ThemedReactContext reactContext) {
        eventDispatcher = reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher();
        float density = reactContext.getResources().getDisplayMetrics().density;
        SwipeRefreshContainer swipeRefreshContainer = new SwipeRefreshContainer(reactContext);
        swipeRefreshContainer.setSwipeListener(new SwipeRefreshControl.SwipeListener() {
            // Set while events are suppressed, so that the first swipe after suppression ends is
            // dropped too.
            public boolean skipNextSwipe = false;

            @Override
            public final void onSwipe(float pixels, boolean fromUser) {
                if(swipeRefreshContainer.suppressEvents){
                    skipNextSwipe=true;
                    return;
                }else if(skipNextSwipe){
                    skipNextSwipe=false;
                    return;
                }
                // Divides by density to turn pixels into dips: 90 px at density 3 is sent as 30.
                eventDispatcher.dispatchEvent(new SwipeDragEvent(swipeRefreshContainer.getId(), pixels / density, fromUser));
            }

            @Override
            public final void onRefreshing(boolean active) {
                Logger2.info(TAG, "onRefreshing=" + active);
            }
        });
        return swipeRefreshContainer;
    }

    // JS侧通过UIManager.dispatchViewManagerCommand()调用
    @Override
    public void receiveCommand(@NonNull SwipeRefreshContainer root, String commandId, ReadableArray args) {
        final String methodName = "setNativeRefreshing";
        // A null command id throws here; ids other than setNativeRefreshing are ignored, as are
        // calls that carry no args.
        switch (Objects.requireNonNull(commandId)) {
            case methodName: {
                if (args != null) {
                    setRefreshing(root, args.getBoolean(0));
                }
            }
        }
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // Keeps the parent's event constants and adds swipeDrag on top, mapped to the onDrag
        // handler prop.
        Map<String, Object> allConstants = super.getExportedCustomDirectEventTypeConstants();
        MapBuilder.Builder<String, Object> builder = MapBuilder.builder();
        if (allConstants != null) {
            for (Map.Entry<String, Object> entry : allConstants.entrySet()) {
                builder.put(entry.getKey(), entry.getValue());
            }
        }
        builder.put("swipeDrag",
                MapBuilder.of("registrationName", "onDrag"));
        return builder.build();
    }
}
