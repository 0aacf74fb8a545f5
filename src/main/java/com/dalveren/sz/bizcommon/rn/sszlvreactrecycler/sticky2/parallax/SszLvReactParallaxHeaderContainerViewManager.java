/*
 * Exposes a React Native view manager for a parallax header container: it creates
 * ParallaxHeaderContainerView instances, converts the headerHeight and stopY props from dips to
 * pixels, and passes speedRatio and quickReturn through unchanged. JS can also send a command that
 * moves the container's first child back to zero vertical translation, either at once or with a
 * short animation.
 */
package com.dalveren.sz.bizcommon.rn.sszlvreactrecycler.sticky2.parallax;

import android.animation.ObjectAnimator;
import android.view.View;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

public class SszLvReactParallaxHeaderContainerViewManager extends ViewGroupManager<ParallaxHeaderContainerView> {

    @Override
    public boolean canOverrideExistingModule() {
        return true;
    }

    @NonNull
    @Override
    public String getName() {
        return "SSZLVParallaxHeaderContainer";
    }

    @NonNull
    @Override
    public ParallaxHeaderContainerView createViewInstance(@NonNull ThemedReactContext reactContext) {
        return new ParallaxHeaderContainerView(reactContext);
    }

    @ReactProp(name = "headerHeight")
    public void headerHeight(ParallaxHeaderContainerView view, double height) {
        // Converts dips to pixels and truncates the result, so 50.5 dp at density 3 gives 151 px,
        // not 152.
        int heightPx = (int) PixelUtil.toPixelFromDIP(height);
        view.setHeaderHeight(heightPx);
    }

    @ReactProp(name = "speedRatio")
    public void speedRatio(ParallaxHeaderContainerView view, double ratio) {
        view.setSpeedRatio((float) ratio);
    }

    @ReactProp(name = "stopY")
    public void stopY(ParallaxHeaderContainerView view, double pixels) {
        int stopY = (int) PixelUtil.toPixelFromDIP(pixels);
        view.setStopY(stopY);
    }

    @ReactProp(name = "quickReturn")
    public void quickReturn(ParallaxHeaderContainerView view, boolean value) {
        view.setQuickReturn(value);
    }

    public static final int COMMAND_RESET_PARALLAX_VIEW = 1;

    @Override
    public Map<String, Integer> getCommandsMap() {

        // JS looks up this name to get command id 1, which receiveCommand matches below.
        return MapBuilder.of("resetParallaxViewToFullyShowed", COMMAND_RESET_PARALLAX_VIEW);
    }

    @Override
    public void receiveCommand(@NonNull ParallaxHeaderContainerView root, int commandId, ReadableArray args) {
        if (commandId == COMMAND_RESET_PARALLAX_VIEW) {
            boolean withAnimation = false;
            // With no args the reset happens at once; when args are given, their first element
            // must be a boolean.
            if (args != null) {
                // 是否需要动画
                withAnimation = args.getBoolean(0);
            }
            // Expects the container to hold at least one child; only the first child is moved
            // back.
            View child = root.getChildAt(0);
            if (withAnimation) {
                // Animates from the child's current offset to 0 over 300 ms.
                ObjectAnimator animation = ObjectAnimator.ofFloat(child, "translationY", 0f);
                animation.setDuration(300);
                animation.start();
            } else {
                child.setTranslationY(0f);
            }
        }
    }
}
