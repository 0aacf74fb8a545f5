package com.dalveren.sz.mediasdk.live.pub.logicbridge

import android.graphics.Bitmap
import android.os.HandlerThread
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.annotation.Keep

import com.appsflyer.internal.interfaces.IAFz3z
import com.appsflyer.internal.model.AFz2aModel
import com.dalveren.perf.ShPerfA
import com.dalveren.perf.ShPerfB
import com.dalveren.perf.ShPerfC
import com.dalveren.sz.mediacamera.contracts.SSZMediaSize
import com.dalveren.sz.mediacamera.apis.cameraview.CameraErrorReporter
import com.dalveren.sz.mediasdk.camera.ExposureFocusManager
import com.dalveren.sz.mediasdk.event.SSZMediaLiveCameraActionEvent
import com.dalveren.sz.mediasdk.live.camera.core.CameraTaskQueue
import com.dalveren.sz.mediasdk.live.camera.core.CameraCore
import com.dalveren.sz.mediasdk.live.camera.core.CameraProcessor
import com.dalveren.sz.mediasdk.live.camera.core.StartPreviewTask
import com.dalveren.sz.mediasdk.live.camera.LiveCamera
import com.dalveren.sz.mediasdk.live.camera.view.CameraPreview
import com.dalveren.sz.mediasdk.live.common.CameraDiagnosis
import com.dalveren.sz.mediasdk.live.common.CameraDiagnosis.CameraResult
import com.dalveren.sz.mediasdk.live.pub.config.LiveConfig
import com.dalveren.sz.mediasdk.live.pub.logicbridge.contracts.LiveCameraContract
import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLogger
import com.dalveren.sz.mediasdk.view.BlurCoverView
import com.dalveren.sz.mediaeffect.core.strategy.EffectStrategy
import com.dalveren.sz.sargeras.camera.data.SSPCameraZoomRange
import com.dalveren.sz.sspcamera.SSPCameraController
import com.dalveren.sz.sspcamera.SSPCameraLiveStreamingConfig
import java.util.ArrayList

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Forwards each LiveCameraContract call down the chain liveCamera, then cameraProcessor, then the
 * camera controller. A null at any level turns the call into a no-op. Every level first asks its
 * perf hook, and when the hook reports it is on, the hook's result replaces the rest of that
 * level.
 */
open class SSZMediaLiveCameraEnginePresenter : LiveCameraContract {

    var effectStrategy: EffectStrategy? = null
    var mediaSize: SSZMediaSize? = null

    var cameraView: CameraPreview? = null
    var liveConfig: LiveConfig? = null
    var cameraCore: CameraTaskQueue? = null
    var renderThread: HandlerThread? = null
    var audioDispatcher: CameraTaskQueue? = null
    var liveCamera: LiveCamera? = null
    var lastBitmap: Bitmap? = null
    var cameraReady = false

    var startTime: Long = 0

    var chromaEnabled = false

    var blurCoverEnabled = false

    var delayMs = 1000L

    override fun startPreview() {
        // When the hook handles the call, it also runs the call through ShPerfC.perf and returns,
        // so the normal preview path is skipped.
        if (ShPerfC.checkNotNull(perfEntry)
            && ShPerfC.on(arrayOf<Any?>(), this, perfEntry, false, 95, arrayOf<Class<*>>(), Void.TYPE)) {
            ShPerfC.perf(arrayOf<Any?>(), this, perfEntry, false, 95, arrayOf<Class<*>>(), Void.TYPE)
            return
        }
        val liveCamera = this.liveCamera
        if (liveCamera != null) {
            if (ShPerfC.checkNotNull(LiveCamera.perfEntry)
                && ShPerfC.on(arrayOf<Any?>(), liveCamera, LiveCamera.perfEntry, false, 56, arrayOf<Class<*>>(), Void.TYPE)) {
                ShPerfC.perf(arrayOf<Any?>(), liveCamera, LiveCamera.perfEntry, false, 56, arrayOf<Class<*>>(), Void.TYPE)
            } else {
                val cameraProcessor = liveCamera.cameraProcessor
                if (cameraProcessor != null && !ShPerfA.perf(arrayOf<Any?>(), cameraProcessor,
                        CameraProcessor.perfEntry, false, 108, arrayOf<Class<*>>(), Void.TYPE).on) {
                    val camera = cameraProcessor.camera
                    if (camera != null) {
                        // This cast throws if the processor's camera is not a CameraCore.
                        val core = camera as CameraCore
                        if (ShPerfC.checkNotNull(CameraCore.perfEntry)
                            && ShPerfC.on(arrayOf<Any?>(), core, CameraCore.perfEntry, false, 47, arrayOf<Class<*>>(), Void.TYPE)) {
                            ShPerfC.perf(arrayOf<Any?>(), core, CameraCore.perfEntry, false, 47, arrayOf<Class<*>>(), Void.TYPE)
                        } else {
                            val taskQueue = core.taskQueue
                            // Preview start is only posted, so it runs later on the core's queue
                            // and this method returns first. If the queue is null, nothing starts.
                            taskQueue?.post(StartPreviewTask(core))
                        }
                    }
                }
            }
        }
    }

    override fun stopPreview() {
        val perfEntry = SSZMediaLiveCameraEnginePresenter.perfEntry
        if (perfEntry != null
            && ShPerfB.perf(arrayOf<Any?>(), this, perfEntry, false, 91, arrayOf<Class<*>>(), Void.TYPE)[0] as Boolean) {
            return
        }
        val liveCamera = this.liveCamera
        if (liveCamera != null) {
            val cameraPerfEntry = LiveCamera.perfEntry
            if (cameraPerfEntry == null
                || !(ShPerfB.perf(arrayOf<Any?>(), liveCamera, cameraPerfEntry, false, 52, arrayOf<Class<*>>(), Void.TYPE)[0] as Boolean)) {
                // Stopping the preview releases the processor's resources rather than just
                // stopping frames.
                liveCamera.cameraProcessor?.releaseResources()
            }
        }
    }

    override fun startAudioCapture() {
        if (ShPerfA.perf(arrayOf<Any?>(), this, perfEntry, false, 117, arrayOf<Class<*>>(), Void.TYPE).on) {
            return
        }
        val liveCamera = this.liveCamera
        if (liveCamera != null) {
            val cameraPerfEntry = LiveCamera.perfEntry
            if (cameraPerfEntry == null
                || !(ShPerfB.perf(arrayOf<Any?>(), liveCamera, cameraPerfEntry, false, 82, arrayOf<Class<*>>(), Void.TYPE)[0] as Boolean)) {
                val cameraProcessor = liveCamera.cameraProcessor
                if (cameraProcessor != null) {
                    val processorPerfEntry = CameraProcessor.perfEntry
                    if (processorPerfEntry == null || !(ShPerfB.perf(arrayOf<Any?>(), cameraProcessor, processorPerfEntry,
                            false, 130, arrayOf<Class<*>>(), Void.TYPE)[0] as Boolean)) {
                        val cameraController: SSPCameraController? = cameraProcessor.cameraController
                        cameraController?.enableAudioCapture(true)
                        // The flag is set even when the controller is null. runDiagnosis reads it
                        // to decide whether diagnosis.finish() runs.
                        cameraProcessor.audioCaptureStarted = true
                        MediaLogger.info("SSZCameraProcessor", "startAudioCapture")
                    }
                }
            }
        }
    }

    override fun enableAudioStreaming(value: Boolean) {
        if (ShPerfC.checkNotNull(perfEntry)) {
            // Booleans are passed to the hooks as a byte, 1 or 0.
            if (ShPerfC.on(arrayOf<Any?>((if (value) 1 else 0).toByte()), this, perfEntry, false, 29,
                    arrayOf<Class<*>>(java.lang.Boolean.TYPE), Void.TYPE)) {
                ShPerfC.perf(arrayOf<Any?>((if (value) 1 else 0).toByte()), this, perfEntry, false, 29,
                    arrayOf<Class<*>>(java.lang.Boolean.TYPE), Void.TYPE)
                return
            }
        }
        val liveCamera = this.liveCamera
        if (liveCamera != null) {
            if (!ShPerfA.perf(arrayOf<Any?>((if (value) 1 else 0).toByte()), liveCamera, LiveCamera.perfEntry, false, 15,
                    arrayOf<Class<*>>(java.lang.Boolean.TYPE), Void.TYPE).on) {
                val cameraProcessor = liveCamera.cameraProcessor
                if (cameraProcessor != null && !ShPerfA.perf(arrayOf<Any?>((if (value) 1 else 0).toByte()), cameraProcessor,
                        CameraProcessor.perfEntry, false, 33, arrayOf<Class<*>>(java.lang.Boolean.TYPE), Void.TYPE).on) {
                    // The value goes into both the processor's liveConfig and its streaming
                    // config, then refreshStreaming applies it. Skipping the refresh would leave
                    // the running stream unchanged.
                    cameraProcessor.liveConfig.audioStreaming = value
                    val streamingConfig: SSPCameraLiveStreamingConfig? = cameraProcessor.streamingConfig
                    if (streamingConfig != null) {
                        streamingConfig.audioStreaming = value
                    }
                    cameraProcessor.refreshStreaming()
                    MediaLogger.info("SSZCameraProcessor", "enableAudioStreaming value:$value")
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Keep
    fun onMediaLiveCameraActionEvent(event: SSZMediaLiveCameraActionEvent) {
        if (ShPerfA.perf(arrayOf<Any?>(event), this, perfEntry, false, 78,
                arrayOf<Class<*>>(SSZMediaLiveCameraActionEvent::class.java), Void.TYPE).on) {
            return
        }
        MediaLogger.info("SSZMediaLiveCameraEnginePresenter", "onMediaLiveCameraActionEvent type:${event.type} ,needScreenShot:${event.isNeedScreenShot}")
        val type = event.type
        // Type 1 only records chromaEnabled. Type 2 shows the blur cover. Any other type is logged
        // and ignored.
        if (type != 1) {
            if (type == 2) {
                val perfEntry = SSZMediaLiveCameraEnginePresenter.perfEntry
                if (perfEntry == null || !(ShPerfB.perf(arrayOf<Any?>(), this, perfEntry, false, 115,
                        arrayOf<Class<*>>(), Void.TYPE)[0] as Boolean)) {
                    MediaLogger.info("SSZMediaLiveCameraEnginePresenter", "showBlurCoverView")
                    try {
                        val cameraView = this.cameraView
                        if (cameraView != null && blurCoverEnabled) {
                            val liveConfig = this.liveConfig
                            if (liveConfig != null) {
                                val container: ViewGroup? = liveConfig.container
                                // The cover is shown only with a non-empty container, a saved
                                // lastBitmap and a preview that is still attached. Otherwise the
                                // call does nothing.
                                if (container != null && container.childCount > 0 && lastBitmap != null && cameraView.previewView().parent != null) {
                                    val originView: View? = container.getChildAt(0)
                                    val blurView: BlurCoverView = cameraView.blurCoverView()
                                    if (originView !== blurView) {
                                        // The blur view is not the bottom child yet: move it there
                                        if (blurView.parent != null) {
                                            (blurView.parent as ViewGroup).removeView(blurView)
                                        }
                                        // This cast assumes the preview sits in a FrameLayout. A
                                        // different type throws, and the catch below reports the
                                        // error.
                                        val layoutParams = cameraView.previewView().layoutParams as FrameLayout.LayoutParams

                                        // Index 0 puts the cover below every other child in child
                                        // order. It copies the preview's width, height and gravity
                                        // so it covers the same area.
                                        container.addView(blurView, 0, FrameLayout.LayoutParams(
                                            layoutParams.width,
                                            layoutParams.height,
                                            layoutParams.gravity))
                                    }

                                    blurView.setBlurBitmap(lastBitmap, true)
                                    blurView.visibility = View.VISIBLE
                                    // A large translationZ draws the cover above its siblings even
                                    // though it sits at index 0.
                                    blurView.translationZ = 9999F
                                }
                            }
                        }
                    } catch (e: Throwable) {
                        // Any failure while showing the cover is reported, not rethrown, so the
                        // event handler never throws.
                        CameraErrorReporter.report(e, StringBuilder("recoverCamera setImageBitmap error:"),
                            "SSZMediaLiveCameraEnginePresenter")
                    }
                }
            }
        } else {
            chromaEnabled = event.isNeedScreenShot
        }
    }

    override fun setPreviewSize(size: SSZMediaSize?) {
        if (ShPerfA.perf(arrayOf<Any?>(size), this, perfEntry, false, 111, arrayOf<Class<*>>(SSZMediaSize::class.java), Void.TYPE).on) {
            return
        }
        MediaLogger.warn("ISSZMediaEnginePresenter", " use empty camera method")
        if (liveCamera == null) {
            MediaLogger.warn("SSZMediaLiveCameraEnginePresenter", " setPreviewSize failed camera null or size null return")
            return
        }
        if (size == null) {
            MediaLogger.warn("SSZMediaLiveCameraEnginePresenter", " setPreviewSize failed size null return")
            return
        }
        if (!size.isValid) {
            MediaLogger.warn("SSZMediaLiveCameraEnginePresenter", " setPreviewSize size invalid return")
        }
    }

    override fun pause() {
        val perfEntry = SSZMediaLiveCameraEnginePresenter.perfEntry
        if (perfEntry != null
            && ShPerfB.perf(arrayOf<Any?>(), this, perfEntry, false, 79, arrayOf<Class<*>>(), Void.TYPE)[0] as Boolean) {
            return
        }
        if (this.liveCamera == null) {
            MediaLogger.warn("SSZMediaLiveCameraEnginePresenter", " pause failed camera null return")
            return
        }
        d0()
        // The camera is read again after d0(). If it is null by then, the rest of the pause is
        // skipped.
        val liveCamera = this.liveCamera ?: return
        val cameraPerfEntry = LiveCamera.perfEntry
        if (cameraPerfEntry == null
            || !(ShPerfB.perf(arrayOf<Any?>(), liveCamera, cameraPerfEntry, false, 43, arrayOf<Class<*>>(), Void.TYPE)[0] as Boolean)) {
            val cameraProcessor = liveCamera.cameraProcessor
            if (cameraProcessor != null && !ShPerfA.perf(arrayOf<Any?>(), cameraProcessor, CameraProcessor.perfEntry,
                    false, 90, arrayOf<Class<*>>(), Void.TYPE).on) {
                // Streaming pauses before encoding, then pending focus work is dropped, then the
                // controller pauses.
                cameraProcessor.pauseStreaming()
                cameraProcessor.pauseEncoding()
                val exposureFocusManager: ExposureFocusManager? = cameraProcessor.exposureFocusManager
                if (exposureFocusManager != null) {
                    val focusPerfEntry = ExposureFocusManager.perfEntry
                    if (focusPerfEntry == null || !(ShPerfB.perf(arrayOf<Any?>(), exposureFocusManager, focusPerfEntry,
                            false, 4, arrayOf<Class<*>>(), Void.TYPE)[0] as Boolean)) {
                        MediaLogger.debug("SSZExposureFocusManager", "onPause")
                        // Removing the pending focus runnable stops a queued focus action from
                        // firing while paused.
                        exposureFocusManager.handler.removeCallbacks(exposureFocusManager.focusRunnable)
                    }
                }
                MediaLogger.debug("SSZCameraProcessor", " SSZSSPCameraWrapper pause")
                val cameraController: SSPCameraController? = cameraProcessor.cameraController
                cameraController?.onPause()
                // isResumed is cleared only when this whole branch ran. If a hook handled the
                // call, the flag is left as it was.
                cameraProcessor.isResumed = false
            }
        }
    }

    /**
     * Blocks the calling thread for about 1000 ms while AEC diagnosis runs. An interrupt during
     * the sleep propagates as InterruptedException.
     */
    @Throws(InterruptedException::class)
    override fun runDiagnosis(): CameraResult? {
        val model: AFz2aModel = ShPerfA.perf(arrayOf<Any?>(), this, perfEntry, false, 39, arrayOf<Class<*>>(), CameraResult::class.java)
        if (model.on) {
            return model.result as CameraResult?
        }
        val cameraLiveCamera = this.liveCamera
        var result: CameraResult? = null
        if (cameraLiveCamera != null) {
            if (ShPerfC.checkNotNull(LiveCamera.perfEntry) && ShPerfC.on(arrayOf<Any?>(), cameraLiveCamera, LiveCamera.perfEntry,
                    false, 26, arrayOf<Class<*>>(), CameraResult::class.java)) {
                result = ShPerfC.perf(arrayOf<Any?>(), cameraLiveCamera, LiveCamera.perfEntry, false, 26,
                    arrayOf<Class<*>>(), CameraResult::class.java) as CameraResult?
            } else {
                val cameraProcessor = cameraLiveCamera.cameraProcessor
                if (cameraProcessor != null) {
                    val processorPerfEntry = CameraProcessor.perfEntry
                    val objects: Array<Any?>? = if (processorPerfEntry != null) {
                        ShPerfB.perf(arrayOf<Any?>(), cameraProcessor, processorPerfEntry, false, 49,
                            arrayOf<Class<*>>(), CameraResult::class.java)
                    } else {
                        null
                    }
                    if (objects != null && objects[0] as Boolean) {
                        result = objects[1] as CameraResult?
                    } else {
                        // A fresh CameraDiagnosis is installed on the processor for each run, so
                        // results never mix between runs.
                        cameraProcessor.diagnosis = CameraDiagnosis()
                        val diagnosis = cameraProcessor.diagnosis
                        try {
                            if (diagnosis != null) {
                                synchronized(diagnosis.lock) {
                                    // State 1 marks the sampling window as open. It is written
                                    // under diagnosis.lock so other writers see it consistently.
                                    diagnosis.state = 1
                                }
                            }
                            cameraProcessor.cameraController?.diagnosisAECBegin()
                            Thread.sleep(1000L)
                        } finally {
                            cameraProcessor.cameraController?.diagnosisAECEnd()
                            if (diagnosis != null) {
                                synchronized(diagnosis.lock) {
                                    diagnosis.state = 2
                                }
                            }
                        }
                        // Audio counts as started only when capture was started and the config
                        // also streams audio. finish() is called only in that case.
                        val audioCaptureStarted = cameraProcessor.audioCaptureStarted && cameraProcessor.liveConfig.audioStreaming
                        if (audioCaptureStarted && diagnosis != null) {
                            diagnosis.finish()
                        }
                        // The processor is detached from the diagnosis before the result is built,
                        // so new data no longer goes into it.
                        cameraProcessor.diagnosis = null
                        if (diagnosis != null) {
                            if (ShPerfC.checkNotNull(CameraDiagnosis.perfEntry)
                                && ShPerfC.on(arrayOf<Any?>((if (audioCaptureStarted) 1 else 0).toByte()), diagnosis,
                                    CameraDiagnosis.perfEntry, false, 5, arrayOf<Class<*>>(java.lang.Boolean.TYPE),
                                    CameraResult::class.java)) {
                                result = ShPerfC.perf(arrayOf<Any?>((if (audioCaptureStarted) 1 else 0).toByte()), diagnosis,
                                    CameraDiagnosis.perfEntry, false, 5, arrayOf<Class<*>>(java.lang.Boolean.TYPE),
                                    CameraResult::class.java) as CameraResult?
                            } else {
                                // The three lists are copied into new ArrayLists under the lock.
                                // The returned result then stays fixed if the diagnosis object
                                // changes later.
                                result = synchronized(diagnosis.lock) {
                                    CameraResult(
                                        audioCaptureStarted,
                                        ArrayList(diagnosis.listA),
                                        ArrayList(diagnosis.listB),
                                        ArrayList(diagnosis.listC)
                                    )
                                }
                            }
                        }
                    }
                }
            }
            // The result is null when there is no processor or no diagnosis.
            return result
        }
        return null
    }

    override fun getMaxZoom(): Float {
        if (ShPerfC.checkNotNull(perfEntry)) {
            if (ShPerfC.on(arrayOf<Any?>(), this, perfEntry, false, 74, arrayOf<Class<*>>(), java.lang.Float.TYPE)) {
                return ShPerfC.perf(arrayOf<Any?>(), this, perfEntry, false, 74, arrayOf<Class<*>>(), java.lang.Float.TYPE) as Float
            }
        }
        val liveCamera = this.liveCamera
        // 0 is returned when the camera, processor, controller or zoom range is missing, so
        // callers cannot tell "no zoom" from "unknown".
        var maxZoom = 0.0f
        if (liveCamera == null) {
            MediaLogger.warn("SSZMediaLiveCameraEnginePresenter", " maxZoom failed camera null return 0")
            return 0.0f
        }
        val model: AFz2aModel = ShPerfA.perf(arrayOf<Any?>(), liveCamera, LiveCamera.perfEntry, false, 39,
            arrayOf<Class<*>>(), java.lang.Float.TYPE)
        if (model.on) {
            maxZoom = model.result as Float
        } else {
            val cameraProcessor = liveCamera.cameraProcessor
            if (cameraProcessor != null) {
                val processorPerfEntry = CameraProcessor.perfEntry
                val apiPerfResult: Array<Any?>? = if (processorPerfEntry != null) {
                    ShPerfB.perf(arrayOf<Any?>(), cameraProcessor, processorPerfEntry, false, 58,
                        arrayOf<Class<*>>(), java.lang.Float.TYPE)
                } else {
                    null
                }
                if (apiPerfResult != null && apiPerfResult[0] as Boolean) {
                    maxZoom = apiPerfResult[1] as Float
                } else {
                    val cameraController = cameraProcessor.cameraController
                    if (cameraController != null) {
                        val zoomRange: SSPCameraZoomRange? = cameraController.zoomRange
                        if (zoomRange != null) {
                            maxZoom = zoomRange.max
                        }
                    }
                }
            }
        }
        return maxZoom
    }

    companion object {
        @JvmField
        var perfEntry: IAFz3z? = null
    }

}
