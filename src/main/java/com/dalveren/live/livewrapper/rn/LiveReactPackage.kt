package com.dalveren.live.livewrapper.rn

import com.dalveren.live.livewrapper.rn.livevideo.LiveVideoViewManager
import com.dalveren.live.livewrapper.rn.widget.SZReactPickerManager
import com.dalveren.live.livewrapper.sztrackingkit.rn.SSZLiveStreamingRNTrackingEventModule
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

/**
 * The live module's React package: the live tracking module, the live video view
 * ("ReactLiveVideoView") and the wheel picker ("SZWheelPicker").
 */
class LiveReactPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> =
        listOf(SSZLiveStreamingRNTrackingEventModule(reactContext))

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> =
        listOf(LiveVideoViewManager(), SZReactPickerManager())
}
