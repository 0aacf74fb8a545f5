/*
 * Hosts the camera view on a React Native page. Each start method begins a use case through the
 * base view's start, and camera init failures go to the page as error events. An init error
 * listener added at construction turns the CameraException into a map of its reason code and
 * message and emits it under this view's id. ActivityLifecycleHandler passes host resume and
 * destroy on to the wrapped view, but only once it is added to the React context as a lifecycle
 * listener.
 */
package com.dalveren.multifunctionalcamera.react

import com.dalveren.multifunctionalcamera.FunctionalCameraView
import com.dalveren.multifunctionalcamera.function.ScanFunctions.ScanLogger
import com.dalveren.multifunctionalcamera.function.barcode.BarcodeExtractor
import com.dalveren.multifunctionalcamera.listener.CameraEventListener
import com.dalveren.multifunctionalcamera.react.monitor.ScanMetrics
import com.dalveren.multifunctionalcamera.react.monitor.ScanMonitor
import com.dalveren.multifunctionalcamera.react.protocol.AuroraLivenessCheckRequestConfig
import com.dalveren.multifunctionalcamera.react.protocol.AutoCaptureRequestConfig
import com.dalveren.multifunctionalcamera.react.protocol.ScanningRequestConfig
import com.dalveren.multifunctionalcamera.react.protocol.StillLivenessCheckRequestConfig
import com.dalveren.multifunctionalcamera.react.protocol.TakePhotoRequestConfig
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.LifecycleEventListener
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.events.RCTEventEmitter
import com.otaliastudios.cameraview.CameraException

/**
 * The React page's camera view: each mode that the page picks starts its use case, and the
 * camera's errors reach the page as "onError" events ({code: the camera's reason, message}).
 */
class MultiFunCameraView(val reactContext: ThemedReactContext) : FunctionalCameraView(reactContext) {
    var scanMetrics: ScanMetrics? = null
    val activityLifecycleHandler = ActivityLifecycleHandler(this)

    init {
        // Added in init, so it is in place before any start call can open the camera and report an
        // error.
        cameraListeners.add(object : CameraEventListener() {
            override fun onInitError(exception: CameraException) {
                val error = Arguments.createMap().apply {
                    putInt("code", exception.reason)
                    putString("message", exception.message)
                }
                // The event goes out under the view's own id, so the page's handler for this view
                // receives it.
                reactContext.getJSModule(RCTEventEmitter::class.java)
                    .receiveEvent(id, MultiFunCameraViewManager.EVENT_ON_ERROR, error)
            }
        })
    }

    fun startScanning(config: ScanningRequestConfig, extractor: BarcodeExtractor, scanLog: ScanLogger?) = start()

    fun startTransparentLayerScanning(config: ScanningRequestConfig, extractor: BarcodeExtractor, scanLog: ScanLogger?) =
        start()

    fun startIcScanning(
        config: ScanningRequestConfig, extractor: BarcodeExtractor, scanLog: ScanLogger?, scanMonitor: ScanMonitor?
    ) = start()

    fun startTakePhoto(config: TakePhotoRequestConfig) = start()

    fun startStillLivenessCheck(config: StillLivenessCheckRequestConfig) = start()

    fun startAuroraLivenessCheck(config: AuroraLivenessCheckRequestConfig) = start()

    fun startAutoCapture(config: AutoCaptureRequestConfig) = start()

    /** Hands the page's lifecycle to the camera view: it reopens the camera on resume and is released on destroy. */
    class ActivityLifecycleHandler(var listener: FunctionalCameraView?) : LifecycleEventListener {
        override fun onHostResume() {
            listener?.onResume()
        }

        // Pause does nothing, and the camera is reopened only on resume.
        override fun onHostPause() = Unit

        // Destroy stops the active use case and marks the view released.
        override fun onHostDestroy() {
            listener?.onDestroy()
        }
    }
}
