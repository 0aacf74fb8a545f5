package com.dalveren.sz.bizcommon.halfpdp;

import android.app.Activity;
import android.util.Pair;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;

import kotlin.jvm.functions.Function0;

/**
 * Answers where the half product page's sheet is: its stage (5 fully open to 1 collapsed) and its
 * distance from the middle stage in dp, negative above it. A screen that is no half product page
 * is refused.
 */
public final class ScrollInfoTask implements Function0<Object> {
    private final Activity activity;
    private final Promise promise;
    private final int endY;

    public ScrollInfoTask(Activity activity, Promise promise, int endY) {
        this.activity = activity;
        this.promise = promise;
        this.endY = endY;
    }

    @Override
    public Object invoke() {
        HalfPdpNativeContainer container =
                activity instanceof HalfPdpActivity ? ((HalfPdpActivity) activity).nativeContainer : null;
        if (container == null) {
            promise.reject("getScrollInfo no half product page");
            return null;
        }
        Pair<Integer, Float> info = container.getCurrentScrollInfo();
        WritableMap map = Arguments.createMap();
        map.putInt("stage", info.first);
        map.putDouble("distance", info.second / activity.getResources().getDisplayMetrics().density);
        promise.resolve(map);
        return null;
    }
}
