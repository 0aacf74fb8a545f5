/*
 * Bridges a native ScanView to React Native as the SPPCodeScannerView component. Creating a view
 * installs the shared thread pool and event dispatcher, then attaches the auto-mode result
 * callback and a lifecycle listener. The activeConfig prop checks camera permission, picks the QR,
 * barcode or auto callback by mode, and pushes the parsed params to the view. Results, errors and
 * light visibility reach JS as direct events through the shared dispatcher, and start and stop
 * commands arrive by numeric id. Dropping a view undoes its lifecycle registration, reports
 * unfinished metrics, and clears the shared state once no views remain.
 */
package com.ixbevo.scan.hmsscan

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import androidx.core.content.ContextCompat
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.common.MapBuilder
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.UIManagerModule
import com.facebook.react.uimanager.ViewGroupManager
import com.facebook.react.uimanager.annotations.ReactProp
import com.facebook.react.uimanager.events.EventDispatcher
import com.dalveren.react.sdk.util.JsonUtils
import com.dalveren.react.sdk.view.protocol.WritableResult
import com.ixbevo.scan.event.LightVisibleEvent
import com.ixbevo.scan.event.ScanErrorEvent
import com.ixbevo.scan.protocol.CcmsDelegate
import com.ixbevo.scan.protocol.ImageCodeTask
import com.ixbevo.scan.protocol.ImageMorphTask
import com.ixbevo.scan.protocol.ImageMorphWorkTask
import com.ixbevo.scan.protocol.ImageUiCallbackTask
import com.ixbevo.scan.protocol.ScanLogger
import com.ixbevo.scan.protocol.ScanMonitor
import com.ixbevo.scan.protocol.ScanModeConfig
import com.ixbevo.scan.utils.ScanExecutors
import java.util.concurrent.ExecutorService

class SPPCodeScannerViewManager(
    internal val scanLog: ScanLogger? = null,
    private val scanMonitor: ScanMonitor? = null,
    private val threadPool: ExecutorService? = null,
    private val ccmsDelegate: CcmsDelegate? = null,
) : ViewGroupManager<ScanView>() {

    /**
     * Set when a view is created and cleared when the last view is dropped. Events dispatched while
     * it is null are lost.
     */
    internal var eventDispatcher: EventDispatcher? = null
    internal val tag: String = "SPPCodeScanner"
    /**
     * Number of views created and not yet dropped; onDropViewInstance uses it to decide when to
     * clear the shared pool and dispatcher.
     */
    private var liveViewCount = 0

    override fun getName(): String {
        return "SPPCodeScannerView"
    }

    override fun createViewInstance(reactContext: ThemedReactContext): ScanView {
        scanLog?.log(tag, "createViewInstance")
        return initScanView(reactContext)
    }

    @ReactProp(name = "supportedModes")
    fun setSupportedModes(parent: ScanView, readableArray: ReadableArray) {
        // Intentionally a no-op.
    }

    @ReactProp(name = "activeConfig")
    fun setActiveMode(cameraView: ScanView, jsonParam: String) {
        // Without camera permission the config is not applied at all, because grantedPermission
        // has already reported the error.
        if (!grantedPermission(cameraView)) return
        scanLog?.log(tag, "setActiveMode jsonParam = $jsonParam")
        try {
            val config = JsonUtils.fromJson(jsonParam, ScanModeConfig::class.java)
            // Mode 0 uses QR results, 1 uses barcode results, and 2 picks whichever is present.
            // Any other mode keeps the callback already set and still reaches updateConfig.
            when (config.mode) {
                0 -> {
                    setQrCodeCallback(cameraView)
                }
                1 -> {
                    setBarCodeCallback(cameraView)
                }
                2 -> {
                    setAutoCallback(cameraView)
                }
            }
            // Params are converted only after the callback is set, and the same mode value goes
            // with them to the view.
            val properties = JsonUtils.convert(config.params, ImageMorphTask::class.java)
            cameraView.updateConfig(config.mode, properties, scanLog)
        } catch (e: Exception) {
            // Any parse, convert or update failure is reported to JS as error code 9 on this view.
            eventDispatcher?.dispatchEvent(
                ScanErrorEvent(
                    cameraView.id,
                    9
                )
            )
            e.printStackTrace()
        }
    }

    private fun grantedPermission(cameraView: ScanView): Boolean {
        if (ContextCompat.checkSelfPermission(
                cameraView.context,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // The missing permission is reported twice: to the view's own listener, and as a JS
            // error event with the same code 11.
            cameraView.scanEventListener
                ?.onError(11, "No camera permission")
            eventDispatcher?.dispatchEvent(
                ScanErrorEvent(
                    cameraView.id,
                    11
                )
            )
            return false
        }
        return true
    }

    private fun setQrCodeCallback(cameraView: ScanView) {
        setResultCallback(cameraView, QrCodeCallback)
    }

    private fun setBarCodeCallback(cameraView: ScanView) {
        setResultCallback(cameraView, BarCodeCallback)
    }

    private fun setAutoCallback(cameraView: ScanView) {
        // Auto mode prefers QR results; when qrCode is empty, the barcode list is used even if it
        // is empty too. For example, qrCode [] with barCode ["123"] gives ImageCodeTask(["123"],
        // 2, imageURI), while any non-empty qrCode gives type 1.
        setResultCallback(cameraView) { qrCode: List<String>, barCode: List<String>, imageURI: List<String> ->
            scanLog?.log(
                tag,
                "setAutoCallback qrCode = $qrCode barCode = $barCode imageURI = $imageURI"
            )
            if (qrCode.isNotEmpty()) {
                ImageMorphWorkTask(2, ImageCodeTask(qrCode, 1, imageURI))
            } else {
                ImageMorphWorkTask(2, ImageCodeTask(barCode, 2, imageURI))
            }
        }
    }

    private fun setResultCallback(
        cameraView: ScanView,
        resultCallback: (List<String>, List<String>, List<String>) -> ImageMorphWorkTask<WritableResult>
    ) {
        // The result listener and the light callback are replaced on every mode change. Both
        // dispatch through this manager's eventDispatcher, so they follow its current value.
        cameraView.setResultCallback(ResultDispatcher(resultCallback, this))
        cameraView.setOnLightVisibleCallback(object : ScanCallbacks.OnLightVisible {
            override fun onLightVisible(visible: Boolean, viewId: Int) {
                scanLog?.log(tag, "onLightVisible visible = $visible")
                eventDispatcher?.dispatchEvent(LightVisibleEvent(viewId, visible))
            }
        })
    }

    /**
     * Each child goes one slot past the index React gives, so React children are numbered from 1
     * in the ScanView.
     */
    override fun addView(parent: ScanView?, child: View, index: Int) {
        parent?.addView(child, index + 1)
    }

    override fun addViews(parent: ScanView?, views: MutableList<View>?) {
        // List positions are used as indices, so the views land at 1 to n in order.
        views?.forEachIndexed { index, view ->
            addView(parent, view, index)
        }
    }

    override fun receiveCommand(cameraView: ScanView, commandType: Int, args: ReadableArray?) {
        // Ids not listed in getCommandsMap are ignored.
        when (commandType) {
            COMMAND_ID_START_SCANNING -> {
                scanLog?.log(tag, "command COMMAND_ID_START_SCANNING")
                cameraView.startScanning()
            }
            COMMAND_ID_STOP_SCANNING -> {
                scanLog?.log(tag, "command COMMAND_ID_STOP_SCANNING")
                cameraView.stopScanning()
            }
        }
    }

    override fun getCommandsMap(): Map<String, Int> {
        // These names are what JS uses to send commands, and their ids must match the cases in
        // receiveCommand.
        return mapOf(
            START_SCANNING to COMMAND_ID_START_SCANNING,
            STOP_SCANNING to COMMAND_ID_STOP_SCANNING
        )
    }

    override fun getExportedCustomDirectEventTypeConstants(): Map<String, Any> {
        // Each direct event is exposed to JS under a registration name equal to its own name.
        return MapBuilder.builder<String, Any>()
            .put(
                "onResult",
                MapBuilder.of("registrationName", "onResult")
            )
            .put(
                "onError",
                MapBuilder.of("registrationName", "onError")
            )
            .put(
                "onLightVisibleChanged",
                MapBuilder.of("registrationName", "onLightVisibleChanged")
            ).build()
    }

    override fun onDropViewInstance(cameraView: ScanView) {
        scanLog?.log(tag, "onDropViewInstance")
        super.onDropViewInstance(cameraView)
        // This undoes the listener registration made in initScanView before the handler is
        // released.
        val activityLifecycleHandler = cameraView.activityLifecycleHandler
        cameraView.reactContext.removeLifecycleEventListener(activityLifecycleHandler)
        activityLifecycleHandler.release()
        onReportCancelMetrics(cameraView)
        // The pool and the dispatcher are shared by every view of this manager, so they are
        // cleared only when the last view is dropped.
        if (--liveViewCount <= 0) {
            // The count is clamped to zero so that extra drops cannot leave it negative.
            liveViewCount = 0
            ScanExecutors.pool = null
            eventDispatcher = null
        }
    }

    private fun initScanView(context: ThemedReactContext): ScanView {
        // Only a supplied pool replaces the global one; with none given, whatever
        // ScanExecutors.pool holds is kept.
        threadPool?.let {
            ScanExecutors.pool = it
        }
        val cameraView = ScanView(context, ImageUiCallbackTask(scanMonitor), ccmsDelegate, scanLog)
        // Each new view refreshes the shared dispatcher, and the !! throws if the UIManagerModule
        // is missing.
        eventDispatcher = context.getNativeModule(UIManagerModule::class.java)!!.eventDispatcher
        liveViewCount++
        cameraView.setScanLogger(scanLog)
        // Auto mode is the default until an activeConfig prop selects another mode.
        setAutoCallback(cameraView)
        // This listener is removed again in onDropViewInstance.
        context.addLifecycleEventListener(cameraView.activityLifecycleHandler)
        return cameraView
    }

    // Records the end time and reports the metrics if the scan has not finished yet.
    private fun onReportCancelMetrics(cameraView: ScanView) {
        // Without an event listener there are no metrics, so nothing is reported.
        val scanEventListener = cameraView.scanEventListener ?: return
        if (!scanEventListener.metrics.isFinished()) {
            scanEventListener.metrics.setEndTime(System.currentTimeMillis())
            scanEventListener.reportMetrics()
        }
    }

    companion object {
        private const val START_SCANNING = "startScanning"
        private const val STOP_SCANNING = "stopScanning"

        private const val COMMAND_ID_START_SCANNING = 21
        private const val COMMAND_ID_STOP_SCANNING = 22
    }

}
