package com.dalveren.sz.mediasdk.live.pub.logicbridge

import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.RectF
import android.os.HandlerThread
import com.appsflyer.internal.interfaces.IAFz3z
import com.appsflyer.internal.model.AFz2aModel
import com.dalveren.perf.ShPerfA
import com.dalveren.perf.ShPerfB
import com.dalveren.perf.ShPerfC
import com.dalveren.sz.mediacamera.apis.cameraview.component.CameraViewLogger
import com.dalveren.sz.mediasdk.live.camera.ClearMagicTask
import com.dalveren.sz.mediasdk.live.camera.LiveCamera
import com.dalveren.sz.mediasdk.live.camera.CameraStateStore
import com.dalveren.sz.mediasdk.live.camera.SwitchCameraTask
import com.dalveren.sz.mediasdk.live.camera.UpdateChromaTask
import com.dalveren.sz.mediasdk.live.camera.core.CameraProcessor
import com.dalveren.sz.mediasdk.live.camera.core.CameraTaskQueue
import com.dalveren.sz.mediasdk.live.camera.monitor.CameraMonitorListener
import com.dalveren.sz.mediasdk.live.camera.view.CameraPreview
import com.dalveren.sz.mediasdk.live.pub.callback.CameraStateCallback
import com.dalveren.sz.mediasdk.live.pub.logicbridge.contracts.BridgeContractListener
import com.dalveren.sz.mediasdk.live.pub.logicbridge.contracts.LiveCameraContract
import com.dalveren.sz.mediasdk.live.pub.logicbridge.contracts.TakePictureCallback
import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLogger
import com.dalveren.sz.mediaeffect.core.strategy.EffectStrategy
import java.lang.ref.WeakReference

class SSZMediaLiveCameraEnginePresenter : LiveCameraContract {
    companion object {
        @JvmField
        var perfEntry: IAFz3z? = null
        @JvmStatic
        fun isReady(presenter: SSZMediaLiveCameraEnginePresenter): Boolean {
            if (perfEntry != null) {
                // When perfEntry is set and the call marks slot 0 true, slot 1 is returned as the
                // answer and the field below is not read.
                val perf = ShPerfB.perf(arrayOf<Any>(presenter), null, perfEntry, true, 1, arrayOf<Class<*>>(SSZMediaLiveCameraEnginePresenter::class.java), java.lang.Boolean.TYPE)
                if (perf[0] as Boolean) {
                    return perf[1] as Boolean
                }
            }
            // With no intercepting entry, readiness is exactly the blur-cover flag.
            return presenter.blurCoverEnabled
        }

    }

    @JvmField
    var eventListener: BridgeContractListener? = null
    @JvmField
    var cameraView: CameraPreview? = null
    @JvmField
    var cameraCore: CameraTaskQueue? = null
    @JvmField
    var renderThread: HandlerThread? = null
    @JvmField
    var audioDispatcher: CameraTaskQueue? = null
    @JvmField
    var effectStrategy: EffectStrategy? = null
    @JvmField
    var cameraOpened: Boolean = false


    @JvmField
    var chromaEnabled: Boolean = false

    @JvmField
    var blurCoverEnabled: Boolean = false
    @JvmField
    var callback: CameraStateCallback? = null

    @JvmField
    var liveCamera: LiveCamera? = null

    fun setListener(listener: BridgeContractListener?) {
        this.eventListener = listener
    }

    override fun switchCamera() {
        if (ShPerfA.perf(arrayOf<Any>(), this, perfEntry, false, 123, arrayOf<Class<*>>(), Void.TYPE).on) {
            return
        }

        val camera = this.liveCamera ?: run {
            MediaLogger.w("SSZMediaLiveCameraEnginePresenter", " switch camera failed camera null return")
            return
        }
        if (ShPerfC.checkNotNull(LiveCamera.perfEntry)
                && ShPerfC.on(arrayOf<Any>(), camera, LiveCamera.perfEntry, false, 89, arrayOf<Class<*>>(), Void.TYPE)) {
            ShPerfC.perf(arrayOf<Any>(), camera, LiveCamera.perfEntry, false, 89, arrayOf<Class<*>>(), Void.TYPE)
            return
        }
        val sZLiveCameraStateStore: CameraStateStore = CameraStateStore.INSTANCE
        val storePerfEntry = CameraStateStore.perfEntry
        // Null here means no store entry is installed, so the map lookup below decides.
        val hasRunnablePerf = if (storePerfEntry != null) {
            ShPerfB.perf(arrayOf<Any>("switchCamera"), sZLiveCameraStateStore, storePerfEntry, false, 4, arrayOf<Class<*>>(String::class.java), java.lang.Boolean.TYPE)
        } else {
            null
        }
        val hasRunnable =
                if (hasRunnablePerf != null && hasRunnablePerf[0] as Boolean) {
                    hasRunnablePerf[1] as Boolean
                } else {
                    CameraStateStore.stateRunnables.containsKey("switchCamera")
                }

        // A pending switch request is dropped and the processor switches right away
        if (hasRunnable) {
            val removePerfEntry = CameraStateStore.perfEntry
            // The map entry is removed directly only when no store entry is installed or that
            // entry leaves slot 0 false.
            if (removePerfEntry == null || !(ShPerfB.perf(arrayOf<Any>("switchCamera"), sZLiveCameraStateStore, removePerfEntry, false, 7, arrayOf<Class<*>>(String::class.java), Void.TYPE)[0] as Boolean)) {
                // A failed removal is swallowed so the immediate switch on the next line still
                // runs.
                try {
                    CameraStateStore.stateRunnables.remove("switchCamera")
                    MediaLogger.i("SSZLiveCameraStateStore", "removeStateRunnable switchCamera")
                } catch (e: Exception) {
                    // removal failures are ignored
                }
            }
            camera.cameraProcessor?.switchCamera()
        } else {
            // With no pending "switchCamera" entry, the switch goes through the camera's task path
            // under that key rather than calling the processor directly.
            camera.execute(SwitchCameraTask(camera), "switchCamera")
        }
    }

    override fun getDiagnosisSnapshot(): Map<Int, Bitmap>? {
        if (perfEntry != null) {
            val perf = ShPerfB.perf(arrayOf<Any>(), this, perfEntry, false, 25, arrayOf<Class<*>>(), Map::class.java)
            if (perf[0] as Boolean) {
                return perf[1] as Map<Int, Bitmap>?
            }
        }

        // Interceptors are tried in order: presenter, then camera, then processor. The first one
        // that marks slot 0 true supplies the map.
        this.liveCamera?.let { camera ->
            if (LiveCamera.perfEntry != null) {
                val perf = ShPerfB.perf(arrayOf<Any>(), camera, LiveCamera.perfEntry, false, 13, arrayOf<Class<*>>(), Map::class.java)
                if (perf[0] as Boolean) {
                    return perf[1] as Map<Int, Bitmap>?
                }
            }
            camera.cameraProcessor?.let { processor ->
                if (CameraProcessor.perfEntry != null) {
                    val perf = ShPerfB.perf(arrayOf<Any>(), processor, CameraProcessor.perfEntry, false, 31, arrayOf<Class<*>>(), Map::class.java)
                    if (perf[0] as Boolean) {
                        return perf[1] as Map<Int, Bitmap>?
                    }
                }

                processor.sspCameraController?.let {
                    return it.diagnosisSnapshot()
                }
            }
        }
        // Reached when the camera, its processor or its controller is null. Callers must handle a
        // null map.
        return null
    }

    override fun takePictureInArea(area: RectF, callback: TakePictureCallback) {
        if (perfEntry != null && ShPerfB.perf(arrayOf<Any>(area, callback), this, perfEntry, false, 124, arrayOf<Class<*>>(RectF::class.java, TakePictureCallback::class.java), Void.TYPE)[0] as Boolean) {
            return
        }

        // Without a camera the callback still fires once, with a null bitmap and code -1, so
        // callers never wait on a reply that won't come.
        this.liveCamera ?: run {
            kotlin.run {
                MediaLogger.w("SSZMediaLiveCameraEnginePresenter", " takePictureInArea failed camera null return null")
                val result = TakePictureCallback.TakePictureResult()
                result.code = -1
                result.message = "takePictureInArea failed camera null"
                callback.takePictureResult(null, result)
            }
            return
        }
        // Every failure path, including exceptions from Bitmap.createBitmap, reports through the
        // callback with code -1 instead of throwing.
        try {
            val screenshot = takeScreenshot()

            screenshot ?: kotlin.run {
                val result = TakePictureCallback.TakePictureResult()
                result.code = -1
                result.message = "takePictureInArea failed bitmap result null"
                callback.takePictureResult(null, result)
                return
            }
            // area holds fractions of the screenshot size. For example, on a 1080x1920 bitmap,
            // left 0.25 and right 0.75 give pixel columns 270 to 810, which is a 540-wide cut.
            val rect = Rect()
            rect.top = (screenshot.getHeight() * area.top).toInt()
            rect.left = (screenshot.getWidth() * area.left).toInt()
            rect.right = (screenshot.getWidth() * area.right).toInt()
            rect.bottom = (screenshot.getHeight() * area.bottom).toInt()
            var cutWidth = rect.width()
            var cutHeight = rect.height()
            // When this branch is taken, the width is cut down to what remains right of rect.left,
            // so the crop ends at the bitmap edge.
            if (cutWidth + area.left > screenshot.getWidth()) {
                MediaLogger.w("SSZMediaLiveCameraEnginePresenter", "cutWidth more than bitmap width, x:" + area.left + ", rect width:" + cutWidth + ", bitmap width:" + screenshot.getWidth())
                cutWidth = screenshot.getWidth() - rect.left
            }
            // When this branch is taken, the height is cut down to what remains below rect.top.
            if (cutHeight + area.top > screenshot.getHeight()) {
                MediaLogger.w("SSZMediaLiveCameraEnginePresenter", "cutHeight more than bitmap height, y:" + area.top + ", rect height:" + cutHeight + ", bitmap width:" + screenshot.getHeight())
                cutHeight = screenshot.getHeight() - rect.top
            }
            // Any crop that is still out of range or has zero size throws here and is handled by
            // the catch below.
            val createBitmap =
                    Bitmap.createBitmap(
                            screenshot,
                            rect.left,
                            rect.top,
                            cutWidth,
                            cutHeight
                    )
            // On success only the message is set. The code keeps the result's default value.
            val result = TakePictureCallback.TakePictureResult()
            result.message = "success"
            callback.takePictureResult(createBitmap, result)
        } catch (exception: Throwable) {
            MediaLogger.e("SSZMediaLiveCameraEnginePresenter", "takePictureInArea failed raise a exception $exception")
            val result = TakePictureCallback.TakePictureResult()
            result.code = -1
            result.message = com.facebook.stetho.dumpapp.a.a("takePictureInArea failed bitmap result raise a exception:", exception)
            callback.takePictureResult(null, result)
        }
    }

    override fun setCallback(cb: CameraStateCallback) {
        // The callback is stored only when no interceptor handles the call. An intercepted call
        // leaves the previous callback in place.
        if (perfEntry != null && ShPerfB.perf(arrayOf<Any>(cb), this, perfEntry, false, 88, arrayOf<Class<*>>(CameraStateCallback::class.java), Void.TYPE)[0] as Boolean) {
        } else {
            MediaLogger.w("ISSZMediaEnginePresenter", " use empty camera method")
            callback = cb
        }
    }

    override fun setAecType(aecType: Int) {
        if (ShPerfC.checkNotNull(perfEntry)) {
            if (ShPerfC.on(arrayOf<Any>(aecType), this, perfEntry, false, 131, arrayOf<Class<*>>(Integer.TYPE), Void.TYPE)) {
                ShPerfC.perf(arrayOf<Any>(aecType), this, perfEntry, false, 131, arrayOf<Class<*>>(Integer.TYPE), Void.TYPE)
                return
            }
        }
        // If the camera, processor or controller is missing, the AEC type is dropped without any
        // log.
        this.liveCamera?.let { camera ->
            if (LiveCamera.perfEntry == null || !(ShPerfB.perf(arrayOf<Any>(aecType), camera, LiveCamera.perfEntry, false, 97, arrayOf<Class<*>>(Integer.TYPE), Void.TYPE)[0] as Boolean)) {
                camera.cameraProcessor?.let { processor ->
                    if (CameraProcessor.perfEntry == null || !(ShPerfB.perf(arrayOf<Any>(aecType), processor, CameraProcessor.perfEntry, false, 142, arrayOf<Class<*>>(Integer.TYPE), Void.TYPE)[0] as Boolean)) {
                        processor.sspCameraController?.updateAECTypeFlag(aecType)
                    }
                }
            }
        }
    }

    override fun setChromaMattingParams(chromaFormat: Int, params: Any?) {
        if (ShPerfC.checkNotNull(perfEntry)) {
            if (ShPerfC.on(arrayOf<Any?>(chromaFormat, params), this, perfEntry, false, 134, arrayOf<Class<*>>(Integer.TYPE, Any::class.java), Void.TYPE)) {
                ShPerfC.perf(arrayOf<Any?>(chromaFormat, params), this, perfEntry, false, 134, arrayOf<Class<*>>(Integer.TYPE, Any::class.java), Void.TYPE)
                return
            }
        }
        this.liveCamera?.let {
            if (LiveCamera.perfEntry == null || !(ShPerfB.perf(arrayOf<Any?>(chromaFormat, params), it, LiveCamera.perfEntry, false, 103, arrayOf<Class<*>>(Integer.TYPE, Any::class.java), Void.TYPE)[0] as Boolean)) {
                // The task key includes the format, e.g. "updateChromaMattingParams2", so requests
                // for different formats get distinct keys.
                it.enqueue(
                    UpdateChromaTask(
                        params,
                        chromaFormat, it
                    ),
                    "updateChromaMattingParams$chromaFormat"
                )
            }
        }
    }

    override fun resumeCapture2(): Boolean {
        var booleanResult = false
        val perf: AFz2aModel = ShPerfA.perf(arrayOf<Any>(), this, perfEntry, false, 93, arrayOf<Class<*>>(), java.lang.Boolean.TYPE)
        if (perf.on) {
            return perf.result as Boolean
        }

        val camera = this.liveCamera ?: kotlin.run {
            MediaLogger.w("SSZMediaLiveCameraEnginePresenter", " resumeCapture failed camera null return")
            return false
        }

        // Unlike the other hooks in this class, this camera-level call is made even when
        // LiveCamera.perfEntry is null.
        val shPerf: AFz2aModel = ShPerfA.perf(arrayOf<Any>(), camera, LiveCamera.perfEntry, false, 54, arrayOf<Class<*>>(), java.lang.Boolean.TYPE)
        if (shPerf.on) {
            booleanResult = shPerf.result as Boolean
        } else {
            val cameraProcessor = camera.cameraProcessor
            if (cameraProcessor != null) {
                if (CameraProcessor.perfEntry != null) {
                    val processorPerf = ShPerfB.perf(arrayOf<Any>(), cameraProcessor, CameraProcessor.perfEntry, false, 106, arrayOf<Class<*>>(), java.lang.Boolean.TYPE)
                    if (processorPerf[0] as Boolean) {
                        return processorPerf[1] as Boolean
                    }
                }
                // Without a processor the result stays false.
                booleanResult =
                        if (cameraProcessor.isPaused) {
                            // A null controller counts as a failed resume. In that case no state
                            // flag changes.
                            val resume = cameraProcessor.sspCameraController?.resume() ?: false
                            if (resume) {
                                // isPaused, audio capture and isCapturing change together, and
                                // only after the controller confirms the resume. This keeps them
                                // matching the controller.
                                cameraProcessor.isPaused = false
                                cameraProcessor.sspCameraController?.enableAudioCapture(true)
                                cameraProcessor.isCapturing = true
                            }
                            CameraViewLogger.log("resumeCapture: isSuccessful = ", resume,
                                    "SSZCameraProcessor")
                            resume
                        } else {
                            MediaLogger.i("SSZCameraProcessor", "resumeCapture: already resume capture")
                            true
                        }
            }
        }
        return booleanResult
    }

    override fun clearMagic() {
        if (perfEntry != null && ShPerfB.perf(arrayOf<Any>(), this, perfEntry, false, 19, arrayOf<Class<*>>(), Void.TYPE)[0] as Boolean) {
            return
        }
        this.liveCamera?.let {
            if (ShPerfC.checkNotNull(LiveCamera.perfEntry)) {
                if (ShPerfC.on(arrayOf<Any>(), it, LiveCamera.perfEntry, false, 8, arrayOf<Class<*>>(), Void.TYPE)) {
                    ShPerfC.perf(arrayOf<Any>(), it, LiveCamera.perfEntry, false, 8, arrayOf<Class<*>>(), Void.TYPE)
                    return
                }
            }
            it.enqueue(
                    ClearMagicTask(
                            it
                    ), "clearMagic"
            )
        }
    }

    override fun pauseCapture(): Boolean {
        var booleanResult = false
        if (ShPerfC.checkNotNull(perfEntry)) {
            if (ShPerfC.on(arrayOf<Any>(), this, perfEntry, false, 80, arrayOf<Class<*>>(), java.lang.Boolean.TYPE)) {
                return ShPerfC.perf(arrayOf<Any>(), this, perfEntry, false, 80, arrayOf<Class<*>>(), java.lang.Boolean.TYPE) as Boolean
            }
        }

        val camera = this.liveCamera ?: kotlin.run {
            MediaLogger.w("SSZMediaLiveCameraEnginePresenter", " pauseCapture failed camera null return")
            return false
        }

        if (ShPerfC.checkNotNull(LiveCamera.perfEntry)) {
            if (ShPerfC.on(arrayOf<Any>(), camera, LiveCamera.perfEntry, false, 44, arrayOf<Class<*>>(), java.lang.Boolean.TYPE)) {
                return ShPerfC.perf(arrayOf<Any>(), camera, LiveCamera.perfEntry, false, 44, arrayOf<Class<*>>(), java.lang.Boolean.TYPE) as Boolean
            }
        }
        val cameraProcessor = camera.cameraProcessor
        if (cameraProcessor != null) {
            if (CameraProcessor.perfEntry != null) {
                val processorPerf = ShPerfB.perf(arrayOf<Any>(), cameraProcessor, CameraProcessor.perfEntry, false, 91, arrayOf<Class<*>>(), java.lang.Boolean.TYPE)
                if (processorPerf[0] as Boolean) {
                    return processorPerf[1] as Boolean
                }
            }
            // Mirrors resumeCapture2: pausing an already paused processor returns true without
            // touching the controller.
            booleanResult = (
                if (cameraProcessor.isPaused) {
                    MediaLogger.i("SSZCameraProcessor", "pauseCapture: already pause capture")
                    true
                } else {
                    // A null controller counts as a failed pause and leaves the flags untouched.
                    val pause = cameraProcessor.sspCameraController?.pause() ?: false
                    if (pause) {
                        // The flags flip only on a confirmed pause, and audio capture is turned
                        // off along with video.
                        cameraProcessor.isPaused = true
                        cameraProcessor.sspCameraController?.enableAudioCapture(false)
                        cameraProcessor.isCapturing = false
                    }
                    CameraViewLogger.log("pauseCapture: isSuccessful = ", pause,
                            "SSZCameraProcessor")
                    pause
                }
            )
        }
        return booleanResult
    }

    class CameraEventCallback(presenter: SSZMediaLiveCameraEnginePresenter) :
        CameraMonitorListener {
        companion object {
            @JvmField
            var perfEntry: IAFz3z? = null
        }

        /**
         * A weak reference, so this listener does not keep the presenter reachable. Code using it
         * must allow get() to return null.
         */
        @JvmField
        var presenterRef: WeakReference<SSZMediaLiveCameraEnginePresenter> = WeakReference(presenter)

    }
}
