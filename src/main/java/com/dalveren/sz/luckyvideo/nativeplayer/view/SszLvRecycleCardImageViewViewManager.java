/*
 * A React Native manager that registers a view type under the JS name SSZLVRecycleCardImageView
 * and creates a new SszLvRecycleCardImageView for each instance. It also exports a version
 * constant and maps the native load event to the onLoad prop.
 */
package com.dalveren.sz.luckyvideo.nativeplayer.view;

import androidx.annotation.NonNull;

import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.dalveren.sz.bizcommon.logger.Logger2;

import java.util.HashMap;
import java.util.Map;

public class SszLvRecycleCardImageViewViewManager extends ViewGroupManager<SszLvRecycleCardImageView> {
    private static final String VERSION_KEY = "version";
    private static final int VERSION = 1;
    private final static String TAG = "SszLvRecycleCardImageViewViewManager";


    @NonNull
    @Override
    public String getName() {
        return "SSZLVRecycleCardImageView";
    }

    /**
     * Returning true lets this manager replace one already registered under the same name.
     */
    @Override
    public boolean canOverrideExistingModule() {
        return true;
    }

    @Override
    public Map<String, Object> getConstants() {
        Map<String, Object> constants = new HashMap<>();
        constants.put(VERSION_KEY, VERSION);
        return constants;
    }

    /**
     * The same version map is also exported as view constants.
     */
    @Override
    public Map<String, Object> getExportedViewConstants() {
        return getConstants();
    }

    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // Events already declared by the parent class are copied first, so adding the load event
        // keeps them.
        Map<String, Object> parent = super.getExportedCustomDirectEventTypeConstants();
        MapBuilder.Builder builder = MapBuilder.builder();
        if (parent != null) {
            for (Map.Entry<String, Object> entry : parent.entrySet()) {
                builder.put(entry.getKey(), entry.getValue());
            }
        }

        // The native event named OnImageLoadEvent reaches JS through the onLoad handler prop.
        builder.put("OnImageLoadEvent", MapBuilder.of("registrationName", "onLoad"));
        return builder.build();
    }

    /**
     * The value is only logged; it changes nothing on the view.
     */
    @ReactProp(name = "resizeMode")
    public void setResizeMode(SszLvRecycleCardImageView view, boolean mode) {
        Logger2.info(TAG, "resizeMode " + mode);
    }

    @NonNull
    @Override
    public SszLvRecycleCardImageView createViewInstance(@NonNull ThemedReactContext reactContext) {
        final SszLvRecycleCardImageView cardImageView = new SszLvRecycleCardImageView(reactContext);
        Logger2.info(TAG, "cardImageView is " + cardImageView.hashCode());
        return cardImageView;
    }
}
