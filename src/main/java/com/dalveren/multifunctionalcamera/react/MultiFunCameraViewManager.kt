/*
 * Connects a React Native camera component to MultiFunCameraView. Each created view gets fresh
 * scan metrics, a lifecycle handler and a toast error listener. The JSON "activeConfig" prop is
 * parsed into a mode number and a mode-specific config that starts the matching camera function.
 * Numbered JS commands are sent to the view only when its current state allows them. When React
 * drops a view, the manager unregisters its lifecycle handler, destroys the handler's listener and
 * reports the scan as cancelled unless its metrics had already finished.
 */
package com.dalveren.multifunctionalcamera.react

import com.facebook.react.bridge.ReadableArray
import com.facebook.react.common.MapBuilder
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import com.dalveren.multifunctionalcamera.FunctionalCameraView
import com.dalveren.multifunctionalcamera.function.ScanFunctions.ScanLogger
import com.dalveren.multifunctionalcamera.function.barcode.BarcodeExtractor
import com.dalveren.multifunctionalcamera.react.monitor.ScanMetrics
import com.dalveren.multifunctionalcamera.react.monitor.ScanMonitor
import com.dalveren.multifunctionalcamera.react.protocol.AuroraLivenessCheckRequestConfig
import com.dalveren.multifunctionalcamera.react.protocol.AutoCaptureRequestConfig
import com.dalveren.multifunctionalcamera.react.protocol.MultiFunCameraRequest
import com.dalveren.multifunctionalcamera.react.protocol.ScanningRequestConfig
import com.dalveren.multifunctionalcamera.react.protocol.StillLivenessCheckRequestConfig
import com.dalveren.multifunctionalcamera.react.protocol.TakePhotoRequestConfig
import com.dalveren.multifunctionalcamera.state.IdleState
import com.dalveren.multifunctionalcamera.state.ReadyState
import com.dalveren.multifunctionalcamera.utils.JsonUtils

/**
 * One manager serves every view it creates, so barCodeExtractor, scanLog and scanMonitor are
 * shared by all of them; with a null scanMonitor, onReportCancelMetrics still marks and finishes
 * the metrics but reports nothing.
 */
class MultiFunCameraViewManager(
    private val barCodeExtractor: BarcodeExtractor,
    private val scanLog: ScanLogger? = null,
    private val scanMonitor: ScanMonitor? = null
) : SimpleViewManager<MultiFunCameraView>() {

    /**
     * Runs once per dropped view; it returns early when the view has no metrics, so a view without
     * a ScanMetrics is never reported.
     */
    private fun onReportCancelMetrics(view: MultiFunCameraView) {
        val metrics = view.scanMetrics ?: return
        if (metrics.isFinished()) {
            // already finished, avoid reporting twice
            return
        }
        // Scan cancel
        metrics.setFailureType(2)
        // finish() runs before report() so the reported metrics are complete, and any later call
        // sees isFinished() and returns instead of reporting again.
        metrics.finish()
        scanMonitor?.report(metrics)
    }

    /**
     * Maps the command names JS sends to the integer ids that receiveCommand switches on; each id
     * here must equal the constant tested there, or the command is silently ignored.
     */
    override fun getCommandsMap(): Map<String, Int> = mapOf(
        COMMAND_TAKE_PHOTO to JS_TAKE_PHOTO,
        COMMAND_START_SCANNING to JS_START_SCANNING,
        COMMAND_STOP_SCANNING to JS_STOP_SCANNING,
        COMMAND_START_AUTO_FOCUS to JS_START_AUTO_FOCUS
    )

    /**
     * Registers onResult and onError as direct events whose registrationName equals the event
     * name, so JS handles them through props of the same names.
     */
    override fun getExportedCustomDirectEventTypeConstants() =
        MapBuilder.builder<String, Any>()
            .put(
                EVENT_ON_RESULT,
                MapBuilder.of("registrationName", EVENT_ON_RESULT)
            )
            .put(
                EVENT_ON_ERROR,
                MapBuilder.of("registrationName", EVENT_ON_ERROR)
            )
            .build()

    @ReactProp(name = "supportedModes")
    fun setSupportedModes(parent: MultiFunCameraView, readableArray: ReadableArray) {
        // Not used
    }

    /**
     * Parses the string twice: first into a MultiFunCameraRequest to read the mode, then its
     * config subtree into the config class for that mode, before starting that mode on the view.
     */
    @ReactProp(name = "activeConfig")
    fun setActiveMode(cameraView: MultiFunCameraView, jsonParam: String) {
        try {
            val request = JsonUtils.fromJson(
                jsonParam,
                MultiFunCameraRequest::class.java
            )
            // Modes 1, 2 and 5 all use ScanningRequestConfig, and only mode 5 receives
            // scanMonitor; an unlisted mode such as 3 matches no branch, so nothing starts.
            when (request.mode) {
                1 -> {
                    val config = JsonUtils.fromJsonTree(
                        request.config,
                        ScanningRequestConfig::class.java
                    )
                    cameraView.startScanning(config, barCodeExtractor, scanLog)
                }

                0 -> {
                    val config = JsonUtils.fromJsonTree(
                        request.config,
                        TakePhotoRequestConfig::class.java
                    )
                    cameraView.startTakePhoto(config)
                }

                2 -> {
                    val config = JsonUtils.fromJsonTree(
                        request.config,
                        ScanningRequestConfig::class.java
                    )
                    cameraView.startTransparentLayerScanning(config, barCodeExtractor, scanLog)
                }

                6 -> {
                    val config = JsonUtils.fromJsonTree(
                        request.config, StillLivenessCheckRequestConfig::class.java
                    )
                    cameraView.startStillLivenessCheck(config)
                }

                4 -> {
                    val config = JsonUtils.fromJsonTree(
                        request.config, AuroraLivenessCheckRequestConfig::class.java
                    )
                    cameraView.startAuroraLivenessCheck(config)
                }

                5 -> {
                    val config = JsonUtils.fromJsonTree(
                        request.config, ScanningRequestConfig::class.java
                    )
                    cameraView.startIcScanning(config, barCodeExtractor, scanLog, scanMonitor)
                }

                7 -> {
                    val config = JsonUtils.fromJsonTree(
                        request.config, AutoCaptureRequestConfig::class.java
                    )
                    cameraView.startAutoCapture(config)
                }
            }
        } catch (ex: Exception) {
            // Any exception, including malformed JSON, is logged and swallowed, so the prop setter
            // never throws; when parsing fails, no start method has been called yet.
            FunctionalCameraView.logger.error("Error in MultiFunCameraViewManager.setActiveMode(): ", ex)
            ex.printStackTrace()
        }
    }

    /**
     * Each view gets its own ScanMetrics, so onReportCancelMetrics reports per view; the lifecycle
     * listener added here is removed in onDropViewInstance.
     */
    override fun createViewInstance(reactContext: ThemedReactContext): MultiFunCameraView {
        return MultiFunCameraView(reactContext).apply {
            scanMetrics = ScanMetrics()
            reactContext.addLifecycleEventListener(activityLifecycleHandler)
            val initErrorListener = ToastInitErrorListener(reactContext)
            if (!cameraListeners.contains(initErrorListener)) {
                cameraListeners.add(initErrorListener)
            }
        }
    }

    /**
     * The lifecycle listener is removed before onDestroy() runs on the handler's listener, so
     * later host lifecycle events are no longer passed to this view's handler; the cancel report
     * comes last.
     */
    override fun onDropViewInstance(view: MultiFunCameraView) {
        super.onDropViewInstance(view)
        val activityLifecycleHandler = view.activityLifecycleHandler
        view.reactContext.removeLifecycleEventListener(activityLifecycleHandler)
        activityLifecycleHandler.listener?.onDestroy()
        onReportCancelMetrics(view)
    }

    override fun getName() = CLASS_NAME

    /**
     * Once the view is released, every command is ignored; otherwise each command runs only in its
     * required state, and a command in the wrong state is dropped without an error.
     */
    override fun receiveCommand(cameraView: MultiFunCameraView, commandId: Int, args: ReadableArray?) {
        if (cameraView.isReleased()) {
            return
        }
        when (commandId) {
            JS_TAKE_PHOTO -> {
                if (cameraView.state is ReadyState) {
                    cameraView.trigger()
                }
            }
            JS_START_SCANNING -> {
                if (cameraView.state is IdleState) {
                    cameraView.trigger()
                }
            }
            JS_STOP_SCANNING -> {
                if (cameraView.state is IdleState) {
                    // Stop only applies in IdleState and does nothing when no use case is active.
                    cameraView.activeUseCase?.stop()
                }
            }
            // Expects two numbers in args, read as doubles at index 0 and 1 and narrowed to Float
            // for the preview; null args skip autofocus.
            JS_START_AUTO_FOCUS -> {
                if (args == null) return
                cameraView.cameraPreview.startAutoFocus(
                    args.getDouble(0).toFloat(),
                    args.getDouble(1).toFloat()
                )
            }
        }
    }

    /**
     * CLASS_NAME, returned by getName, is the component name registered with React Native; the JS_
     * ids only need to be distinct and match getCommandsMap.
     */
    companion object {
        private const val CLASS_NAME = "CameraView"
        const val EVENT_ON_RESULT = "onResult"
        const val EVENT_ON_ERROR = "onError"
        const val COMMAND_TAKE_PHOTO = "takePhoto"
        const val COMMAND_START_SCANNING = "startScanning"
        const val COMMAND_STOP_SCANNING = "stopScanning"
        const val COMMAND_START_AUTO_FOCUS = "startAutoFocus"

        private const val JS_TAKE_PHOTO = 20
        private const val JS_START_SCANNING = 21
        private const val JS_STOP_SCANNING = 22
        private const val JS_START_AUTO_FOCUS = 23
    }
}
