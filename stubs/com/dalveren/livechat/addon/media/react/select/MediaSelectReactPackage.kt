// Stand-in for the live-chat SDK (no registry serves it): the add-on's React package. The SDK's JS-facing modules and views are not in any file here, so it hands the React host none.
package com.dalveren.livechat.addon.media.react.select

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

class MediaSelectReactPackage(val factory: MediaSelectPackageFactory) : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> = emptyList()

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = emptyList()
}
