package com.dalveren.app.react

import com.dalveren.app.react.modules.app.reactPreload.ReactPreloadModule
import com.dalveren.sz.bizcommon.rn.log.SszRnLogModule
import com.dalveren.sz.bizcommon.rn.vibration.VibrationHelperModule
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

/**
 * The app's own React package: the native modules of its add-ons and of its React host, and the
 * modules and views that its pages share, which the app's React module hands to its instance.
 */
class AppReactPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        return listOf(
            ReactPreloadModule(reactContext),
            SszRnLogModule(reactContext),
            VibrationHelperModule(reactContext)
        )
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
        return emptyList()
    }
}
