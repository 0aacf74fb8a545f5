/*
 * Registers EdgeTransparentView with React Native under the name "EdgeTransparentView", creates
 * one plain instance per use, and logs each update transaction with the instance's hash code. The
 * only prop, edgeWidth, is a map whose optional left, top, right and bottom values arrive in dp.
 * Each key that is present is converted to pixels and passed to the matching view setter, and an
 * absent key leaves that edge unchanged.
 */
package com.dalveren.sz.view;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.dalveren.sz.bizcommon.logger.Logger2;
import com.dalveren.sz.bizcommon.utils.DeviceUtils;

public class EdgeTransparentViewManager extends ViewGroupManager<EdgeTransparentView> {
    private static final String NAME = "EdgeTransparentView";

    @Override
    @NonNull
    public String getName() {
        return NAME;
    }

    /**
     * Returning true lets this manager replace another manager already registered under the same
     * name.
     */
    @Override
    public boolean canOverrideExistingModule() {
        return true;
    }

    @Override
    @NonNull
    public EdgeTransparentView createViewInstance(@NonNull ThemedReactContext reactContext) {
        EdgeTransparentView view = new EdgeTransparentView(reactContext);
        return view;
    }

    @Override
    public void onAfterUpdateTransaction(@NonNull EdgeTransparentView view) {
        Logger2.info(NAME, NAME + "@" + view.hashCode() + " onAfterUpdateTransaction");
        super.onAfterUpdateTransaction(view);
    }

    @ReactProp(name = "edgeWidth")
    public void setEdgeWidth(EdgeTransparentView view, ReadableMap highlightRectMap) {
        Logger2.info(NAME, NAME + "@" + view.hashCode() + " setEdgeWidth=" + highlightRectMap);
        if (highlightRectMap == null) {
            return;
        }
        // Keys are applied in order inside one try, so if a later key throws, the edges set before
        // it stay applied and the rest are skipped; the error is only logged.
        try {
            if (highlightRectMap.hasKey("left")) {
                view.setLeftEdge(DeviceUtils.dp2px(view.getContext(), (float) highlightRectMap.getDouble("left")));
            }
            if (highlightRectMap.hasKey("top")) {
                view.setTopEdge(DeviceUtils.dp2px(view.getContext(), (float) highlightRectMap.getDouble("top")));
            }
            if (highlightRectMap.hasKey("right")) {
                view.setRightEdge(DeviceUtils.dp2px(view.getContext(), (float) highlightRectMap.getDouble("right")));
            }
            if (highlightRectMap.hasKey("bottom")) {
                view.setBottomEdge(DeviceUtils.dp2px(view.getContext(), (float) highlightRectMap.getDouble("bottom")));
            }
        } catch (Throwable throwable) {
            Logger2.error(throwable, NAME + " setEdgeWidth");
        }
    }
}
