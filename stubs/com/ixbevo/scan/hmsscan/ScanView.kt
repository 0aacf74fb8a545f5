package com.ixbevo.scan.hmsscan

import android.widget.FrameLayout
import com.facebook.react.bridge.LifecycleEventListener
import com.facebook.react.uimanager.ThemedReactContext
import com.ixbevo.scan.protocol.CcmsDelegate
import com.ixbevo.scan.protocol.ImageMorphTask
import com.ixbevo.scan.protocol.ImageUiCallbackTask
import com.ixbevo.scan.protocol.ScanLogger

/** Stand-in for the ShopeePay scan SDK (outside payment SDK, no registry): the camera scanner view. The scan engine and camera
 * can't be had: the view keeps its mode and callbacks and whether it scans, and reads no code. */
class ScanView(
    val reactContext: ThemedReactContext,
    private val uiCallback: ImageUiCallbackTask,
    private val ccmsDelegate: CcmsDelegate?,
    private var scanLog: ScanLogger?
) : FrameLayout(reactContext) {
    interface ScanMetrics {
        fun isFinished(): Boolean
        fun setEndTime(time: Long)
    }

    interface ScanEventListener {
        val metrics: ScanMetrics
        fun onError(errorCode: Int, message: String)
        fun reportMetrics()
    }

    class ActivityLifecycleHandler(private val view: ScanView) : LifecycleEventListener {
        override fun onHostResume() {}

        override fun onHostPause() = view.stopScanning()

        override fun onHostDestroy() = view.stopScanning()

        fun release() = view.stopScanning()
    }

    val activityLifecycleHandler = ActivityLifecycleHandler(this)
    var scanEventListener: ScanEventListener? = null
    private var scanning = false
    private var mode = 2
    private var resultListener: ScanCallbacks.ResultListener? = null
    private var lightVisibleCallback: ScanCallbacks.OnLightVisible? = null

    fun updateConfig(mode: Int, properties: ImageMorphTask?, scanLog: ScanLogger?) {
        this.mode = mode
        scanLog?.log("ScanView", "mode $mode")
    }

    fun startScanning() {
        scanning = true
    }

    fun stopScanning() {
        scanning = false
    }

    fun setResultCallback(listener: ScanCallbacks.ResultListener) {
        resultListener = listener
    }

    fun setOnLightVisibleCallback(callback: ScanCallbacks.OnLightVisible) {
        lightVisibleCallback = callback
    }

    fun setScanLogger(scanLog: ScanLogger?) {
        this.scanLog = scanLog
    }
}
