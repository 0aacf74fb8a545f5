/*
 * Registers the image URL module with React Native: one native module built on the given React
 * context, and no view managers.
 */
package com.dalveren.sz.mmsimageurlrn;

import androidx.annotation.NonNull;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.dalveren.sz.mmsimageurlrn.modules.MMSRNImgUrlManager;

import java.util.Collections;
import java.util.List;

/** The MMS image url module's React package: the module that gives the pages MMS image URLs. */
public class ImgUrlReactPackage implements ReactPackage {
    @NonNull
    @Override
    public List<NativeModule> createNativeModules(@NonNull ReactApplicationContext reactContext) {
        // A new module is built on every call, holding the React context it was given.
        return Collections.singletonList(new MMSRNImgUrlManager(reactContext));
    }

    @NonNull
    @Override
    public List<ViewManager> createViewManagers(@NonNull ReactApplicationContext reactContext) {
        // Empty because this package provides no UI components.
        return Collections.emptyList();
    }
}
