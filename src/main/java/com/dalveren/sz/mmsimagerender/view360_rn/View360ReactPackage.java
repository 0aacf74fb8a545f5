/*
 * Registers the 360 image view with React Native: this package adds no native modules and one view
 * manager.
 */
package com.dalveren.sz.mmsimagerender.view360_rn;

import androidx.annotation.NonNull;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/** The 360-degree image view's React package: the view manager of {@code MMS360RenderView}. */
public class View360ReactPackage implements ReactPackage {
    @NonNull
    @Override
    public List<NativeModule> createNativeModules(@NonNull ReactApplicationContext reactContext) {
        // An empty immutable list, because this package exposes no JS-callable module.
        return Collections.emptyList();
    }

    @NonNull
    @Override
    public List<ViewManager> createViewManagers(@NonNull ReactApplicationContext reactContext) {
        // Returns a one-element immutable list that holds a new manager on every call.
        return Collections.singletonList(new MMS360RenderViewGroupManager());
    }
}
