package com.dalveren.sz.mediasdk.live.pub.logicbridge

import android.graphics.Bitmap
import android.os.HandlerThread
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.appsflyer.internal.interfaces.IAFz3z
import com.dalveren.perf.ShPerfA
import com.dalveren.perf.ShPerfB
import com.dalveren.perf.ShPerfC
import com.dalveren.sz.audioplayer.AudioPlayerLogHelper
import com.dalveren.sz.mediacamera.apis.cameraview.CameraViewErrorLogger
import com.dalveren.sz.mediacamera.apis.cameraview.component.ComponentLogHelper
import com.dalveren.sz.mediacamera.contracts.SSZMediaSize
import com.dalveren.sz.mediaeffect.core.strategy.EffectStrategy
import com.dalveren.sz.mediaeffect.core.strategy.StrategyLogHelper
import com.dalveren.sz.mediasdk.live.camera.EnableGpuProfileTask
import com.dalveren.sz.mediasdk.live.camera.LiveCamera
import com.dalveren.sz.mediasdk.live.camera.UpdateOutputFormatTask
import com.dalveren.sz.mediasdk.live.camera.core.CameraDeviceImpl
import com.dalveren.sz.mediasdk.live.camera.core.CameraProcessor
import com.dalveren.sz.mediasdk.live.camera.core.CameraTaskExecutor
import com.dalveren.sz.mediasdk.live.camera.core.StartCaptureTask
import com.dalveren.sz.mediasdk.live.camera.core.StopCaptureTask
import com.dalveren.sz.mediasdk.live.camera.view.LiveCameraViewHolder
import com.dalveren.sz.mediasdk.live.pub.config.LiveViewConfig
import com.dalveren.sz.mediasdk.live.pub.logicbridge.contracts.CameraEngineContract
import com.dalveren.sz.mediasdk.live.pub.logicbridge.contracts.CameraEngineListener
import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLog
import com.dalveren.sz.sspcamera.SSPCameraChromaMattingConfig

/**
 * Bridges the live camera contract to LiveCamera and its processor. Every method first offers the
 * call to a perf hook, and returns early without doing the real work when the hook reports it
 * handled the call.
 */
open class SSZMediaLiveCameraEnginePresenter : CameraEngineContract {

    companion object {
        /**
         * Lives in the companion, so one hook entry is consulted by every presenter instance.
         */
        @JvmField
        var perfEntry: IAFz3z? = null
    }

    @JvmField
    var liveCamera: LiveCamera? = null
    @JvmField
    var cameraCore: CameraTaskExecutor? = null
    @JvmField
    var mediaSize: SSZMediaSize? = null
    @JvmField
    var liveConfig: LiveViewConfig? = null
    @JvmField
    var effectStrategy: EffectStrategy? = null
    @JvmField
    var cameraView: LiveCameraViewHolder? = null

    override fun startCapture() {
        // Each link from camera to processor to device to executor may be null. A null link makes
        // the call a silent no-op with no log.
        if (ShPerfA.perf(emptyArray<Any>(), this, perfEntry, false, 81, arrayOf<Class<*>>(), Void.TYPE).on) return
        val camera = liveCamera
        if (camera != null) {
            if (!ShPerfA.perf(emptyArray<Any>(), camera, LiveCamera.perfEntry, false, 45, arrayOf<Class<*>>(), Void.TYPE).on) {
                val processor = camera.processor
                if (processor != null) {
                    if (ShPerfC.checkNotNull(CameraProcessor.perfEntry) && ShPerfC.on(emptyArray<Any>(), processor, CameraProcessor.perfEntry, false, 92, arrayOf<Class<*>>(), Void.TYPE)) {
                        ShPerfC.perf(emptyArray<Any>(), processor, CameraProcessor.perfEntry, false, 92, arrayOf<Class<*>>(), Void.TYPE)
                    } else {
                        val device = processor.cameraDevice
                        if (device != null) {
                            // The cast throws ClassCastException if the processor holds any other
                            // device type.
                            val deviceImpl = device as CameraDeviceImpl
                            if (ShPerfC.checkNotNull(CameraDeviceImpl.perfEntry) && ShPerfC.on(emptyArray<Any>(), deviceImpl, CameraDeviceImpl.perfEntry, false, 38, arrayOf<Class<*>>(), Void.TYPE)) {
                                ShPerfC.perf(emptyArray<Any>(), deviceImpl, CameraDeviceImpl.perfEntry, false, 38, arrayOf<Class<*>>(), Void.TYPE)
                            } else {
                                val executor = deviceImpl.taskExecutor
                                if (executor != null) {
                                    // Capture starts asynchronously on the device's executor, so
                                    // it has not begun when this method returns.
                                    executor.post(StartCaptureTask(deviceImpl))
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun stopCapture() {
        if (perfEntry != null && ShPerfB.perf(emptyArray<Any>(), this, perfEntry, false, 94, arrayOf<Class<*>>(), Void.TYPE)[0] as Boolean) return
        val camera = liveCamera
        if (camera != null) {
            val cameraPerfEntry = LiveCamera.perfEntry
            if (cameraPerfEntry == null || !(ShPerfB.perf(emptyArray<Any>(), camera, cameraPerfEntry, false, 55, arrayOf<Class<*>>(), Void.TYPE)[0] as Boolean)) {
                val processor = camera.processor
                if (processor != null) {
                    if (ShPerfC.checkNotNull(CameraProcessor.perfEntry) && ShPerfC.on(emptyArray<Any>(), processor, CameraProcessor.perfEntry, false, 107, arrayOf<Class<*>>(), Void.TYPE)) {
                        ShPerfC.perf(emptyArray<Any>(), processor, CameraProcessor.perfEntry, false, 107, arrayOf<Class<*>>(), Void.TYPE)
                    } else {
                        val device = processor.cameraDevice
                        if (device != null) {
                            val deviceImpl = device as CameraDeviceImpl
                            if (!ShPerfA.perf(emptyArray<Any>(), deviceImpl, CameraDeviceImpl.perfEntry, false, 45, arrayOf<Class<*>>(), Void.TYPE).on) {
                                val executor = deviceImpl.taskExecutor
                                if (executor != null) {
                                    // Stopping is asynchronous too; nothing here waits for the
                                    // task to finish.
                                    executor.post(StopCaptureTask(deviceImpl))
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @JvmField
    var lastBitmap: Bitmap? = null
    @JvmField
    var cameraThread: HandlerThread? = null
    @JvmField
    var renderThread: HandlerThread? = null

    @JvmField
    var cameraReady = false
    @JvmField
    var isFlashOn = false

    @JvmField
    var cameraOpened = false
    @JvmField
    var chromaEnabled = false
    @JvmField
    var blurCoverEnabled = false

    @JvmField
    var delayMs: Long = 1000L

    override fun updatePixelFormat(pixelFormat: Int) {
        if (perfEntry != null && ShPerfB.perf(arrayOf<Any>(pixelFormat), this, perfEntry, false, 109, arrayOf<Class<*>>(Int::class.javaPrimitiveType!!), Void.TYPE)[0] as Boolean) return
        val camera = liveCamera
        if (camera == null) {
            // Unlike the other camera calls, a missing camera is logged here before returning.
            MediaLog.warn("SSZMediaLiveCameraEnginePresenter", " updatePixelFormat failed camera null return")
            return
        }
        if (ShPerfC.checkNotNull(LiveCamera.perfEntry)) {
            if (ShPerfC.on(arrayOf<Any>(pixelFormat), camera, LiveCamera.perfEntry, false, 113, arrayOf<Class<*>>(Int::class.javaPrimitiveType!!), Void.TYPE)) {
                ShPerfC.perf(arrayOf<Any>(pixelFormat), camera, LiveCamera.perfEntry, false, 113, arrayOf<Class<*>>(Int::class.javaPrimitiveType!!), Void.TYPE)
                return
            }
        }
        // Handed to the camera as a named task rather than changing the format inline.
        camera.runTask(UpdateOutputFormatTask(camera, pixelFormat), "updateOutputFormat")
    }

    override fun enableSoftwareFpsControl(enable: Boolean) {
        // The Boolean is passed to the hook as a byte, 1 for true and 0 for false.
        val objArr = arrayOf<Any>((if (enable) 1 else 0).toByte())
        val clsArr = arrayOf<Class<*>>(
            Boolean::class.javaPrimitiveType!!,
        )
        if (ShPerfA.perf(objArr, this, perfEntry, false, 102, clsArr, Void.TYPE).on) return
        val camera = liveCamera
        if (camera != null) {
            if (!ShPerfA.perf(arrayOf<Any>((if (enable) 1 else 0).toByte()), camera, LiveCamera.perfEntry, false, 63, arrayOf<Class<*>>(Boolean::class.javaPrimitiveType!!), Void.TYPE).on) {
                val processor = camera.processor
                if (processor != null && (CameraProcessor.perfEntry == null || !(ShPerfB.perf(arrayOf<Any>((if (enable) 1 else 0).toByte()), processor, CameraProcessor.perfEntry, false, 127, arrayOf<Class<*>>(Boolean::class.javaPrimitiveType!!), Void.TYPE)[0] as Boolean))) {
                    // Logged before the controller check, so the line appears even when no
                    // controller is set and nothing changes.
                    ComponentLogHelper.logBoolean("set enableSoftwareFpsControl:", enable, "SSZCameraProcessor")
                    val controller = processor.controller
                    if (controller != null) {
                        controller.enableSoftwareFpsControl(enable)
                    }
                }
            }
        }
    }

    override fun enableMMCGPUProfileWithTimes(times: Int) {
        if (perfEntry != null && ShPerfB.perf(arrayOf<Any>(times), this, perfEntry, false, 31, arrayOf<Class<*>>(Int::class.javaPrimitiveType!!), Void.TYPE)[0] as Boolean) return
        val camera = liveCamera
        if (camera != null) {
            if (LiveCamera.perfEntry == null || !(ShPerfB.perf(arrayOf<Any>(times), camera, LiveCamera.perfEntry, false, 19, arrayOf<Class<*>>(Int::class.javaPrimitiveType!!), Void.TYPE)[0] as Boolean)) {
                camera.runTask(EnableGpuProfileTask(camera, times), "enableMMCGPUProfileWithTimes")
            }
        }
    }

    override fun stopAudioCapture() {
        if (ShPerfA.perf(emptyArray<Any>(), this, perfEntry, false, 120, arrayOf<Class<*>>(), Void.TYPE).on) return
        val camera = liveCamera
        if (camera != null) {
            val cameraPerfEntry = LiveCamera.perfEntry
            if (cameraPerfEntry == null || !(ShPerfB.perf(emptyArray<Any>(), camera, cameraPerfEntry, false, 85, arrayOf<Class<*>>(), Void.TYPE)[0] as Boolean)) {
                val processor = camera.processor
                if (processor != null) {
                    if (ShPerfC.checkNotNull(CameraProcessor.perfEntry) && ShPerfC.on(emptyArray<Any>(), processor, CameraProcessor.perfEntry, false, 134, arrayOf<Class<*>>(), Void.TYPE)) {
                        ShPerfC.perf(emptyArray<Any>(), processor, CameraProcessor.perfEntry, false, 134, arrayOf<Class<*>>(), Void.TYPE)
                    } else {
                        val controller = processor.controller
                        if (controller != null) {
                            controller.enableAudioCapture(false)
                        }
                        // The processor flag is cleared even when no controller exists, so its
                        // state reads as stopped either way.
                        processor.audioCaptureEnabled = false
                        MediaLog.info("SSZCameraProcessor", "stopAudioCapture")
                    }
                }
            }
        }
    }

    /**
     * Order matters: pending main-thread posts are dropped and the cover hidden first, then a
     * chroma frame is kept, then chromaEnabled is cleared.
     */
    fun releaseCamera() {
        val objArr = emptyArray<Any>()
        val clsArr = arrayOf<Class<*>>()
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(objArr, this, perfEntry, false, 38, clsArr, Void.TYPE)) {
            ShPerfC.perf(objArr, this, perfEntry, false, 38, clsArr, Void.TYPE)
            return
        }
        val v = cameraView
        // Only when a cover feature is active. A null token removes every pending callback and
        // message on mainHandler, then a still-visible cover has its blur stopped and is hidden.
        if (v != null && (isFlashOn || blurCoverEnabled)) {
            // 释放camera前的组件显示、隐藏逻辑
            mainHandler.removeCallbacksAndMessages(null)
            val coverView = v.getCoverView()
            if (coverView != null && coverView.parent != null && coverView.visibility != View.GONE) {
                coverView.stopBlurAnim()
                coverView.visibility = View.GONE
            }
        }
        val entry = perfEntry
        // A second hook check. If it intercepts, the cover is already hidden but the snapshot and
        // the chromaEnabled reset are skipped.
        if (entry == null || !(ShPerfB.perf(emptyArray<Any>(), this, entry, false, 37, arrayOf<Class<*>>(), Void.TYPE)[0] as Boolean)) {
            if (cameraView != null && (isFlashOn || blurCoverEnabled) && chromaEnabled) {
                try {
                    val millis = System.currentTimeMillis()
                    val bitmap = takeScreenshot()
                    // A null screenshot leaves the earlier lastBitmap in place, so
                    // startBlurCoverAnimOrHideCover still sees a non-null frame.
                    if (bitmap != null) {
                        lastBitmap = bitmap
                    }
                    MediaLog.info("SSZMediaLiveCameraEnginePresenter", "releaseCamera getBitmap offsetTime:${System.currentTimeMillis() - millis} ,bitmap=${bitmap}")
                } catch (throwable: Throwable) {
                    CameraViewErrorLogger.logError(throwable, android.support.v4.media.b.a("releaseCamera getBitmap error"), "SSZMediaLiveCameraEnginePresenter")
                }
            }
            // Cleared whether the screenshot was taken, returned null or failed.
            chromaEnabled = false
        }
    }

    @JvmField
    var eventListener: CameraEngineListener? = null

    /**
     * Acts only when blur cover is on, the container has children, a frame is held in lastBitmap
     * and the preview is attached. The cover must also be the container's first child and visible.
     */
    open fun startBlurCoverAnimOrHideCover(hideCoverWhenAnimEnd: Boolean) {
        if (perfEntry != null && ShPerfB.perf(arrayOf<Any>((if (hideCoverWhenAnimEnd) 1 else 0).toByte()), this, perfEntry, false, 118, arrayOf<Class<*>>(Boolean::class.javaPrimitiveType!!), Void.TYPE)[0] as Boolean) return
        val cameraView = cameraView
        if (blurCoverEnabled && cameraView != null) {
            val config = liveConfig
            if (config != null) {
                val container = config.container
                if (container != null && container.childCount > 0 && lastBitmap != null && cameraView.getPreviewView().parent != null) {
                    StrategyLogHelper.logBoolean("startBlurCoverAnimOrHideCover hideCoverWhenAnimEnd:", hideCoverWhenAnimEnd, "SSZMediaLiveCameraEnginePresenter")
                    val childAt = container.getChildAt(0)
                    val coverView = cameraView.getCoverView()
                    if (coverView != null && childAt == coverView && coverView.visibility == View.VISIBLE) {
                        val coverViewIsAnimatorRunning = coverView.isAnimatorRunning()
                        MediaLog.info("SSZMediaLiveCameraEnginePresenter", "startBlurCoverAnimOrHideCover isAnimatorRunning:${coverViewIsAnimatorRunning} ,coverView.hasStartBlurAnim:${coverView.hasStartBlurAnim} ,hideCoverWhenAnimEnd:$hideCoverWhenAnimEnd")
                        // Before the blur has started, hideCoverWhenAnimEnd is set for the
                        // animation to act on, and no second start happens while one runs. Once it
                        // has started, a hide request stops it and hides the cover at once;
                        // without the request nothing changes.
                        if (!coverView.hasStartBlurAnim) {
                            if (hideCoverWhenAnimEnd) {
                                coverView.hideCoverWhenAnimEnd = true
                            }
                            if (!coverViewIsAnimatorRunning) {
                                coverView.startBlurAnim()
                            }
                        } else if (hideCoverWhenAnimEnd) {
                            coverView.stopBlurAnim()
                            coverView.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }

    /**
     * Recomputes only when the container has a positive size that differs from mediaSize, so
     * repeated layout passes at the same size do nothing. mediaSize must be non-null by then or
     * the !! throws.
     */
    open fun computeViewSize() {
        if (perfEntry != null && ShPerfB.perf(emptyArray<Any>(), this, perfEntry, false, 142, arrayOf<Class<*>>(), Void.TYPE)[0] as Boolean) return
        val liveConfigV = liveConfig
        val container: View? = liveConfigV?.container
        if (liveConfigV != null && container != null && container.width > 0 && container.height > 0 &&
            (this.mediaSize!!.width != container.width || this.mediaSize!!.height != container.height)
        ) {
            mediaSize!!.width = container.width
            mediaSize!!.height = container.height
            val x = container.left
            val y = container.top
            // Holds container.left and container.top, which are offsets within its parent.
            val locationInWindow = intArrayOf(x, y)
            eventListener?.onContainerLayoutChanged(locationInWindow, mediaSize)
            MediaLog.debug("SSZMediaLiveCameraEnginePresenter", " container getLocationInWindow leftTop coord x = ${locationInWindow[0]} y = ${locationInWindow[1]}")
            MediaLog.debug("SSZMediaLiveCameraEnginePresenter", " update size = $mediaSize")
            if (!ShPerfA.perf(emptyArray<Any>(), this, perfEntry, false, 21, arrayOf<Class<*>>(), Void.TYPE).on) {
                val type = liveConfig!!.layoutMode
                // layoutMode 0 and any unknown value use the full aspect params. Mode 1 fits a
                // 9:16 preview above bottomArea.
                val params: FrameLayout.LayoutParams? = when (type) {
                    0 -> { // 全屏
                        getFullAspectLayoutParams()
                    }

                    1 -> { // ratio 9: 16
                        val model = ShPerfA.perf(emptyArray<Any>(), this, perfEntry, false, 129, arrayOf<Class<*>>(), FrameLayout.LayoutParams::class.java)
                        if (model.on) {
                            model.result as FrameLayout.LayoutParams?
                        } else {
                            val containerWidth = mediaSize!!.width
                            val containerHeight = mediaSize!!.height - liveConfig!!.bottomArea.height()
                            AudioPlayerLogHelper.logInts(" uiAdapter containerWidth = ", containerWidth, " containerHeight = ", containerHeight, "SSZMediaLiveCameraEnginePresenter")
                            // If bottomArea is as tall as the container, containerHeight is 0 and
                            // this float division gives Infinity. That takes the first branch and
                            // yields a zero-height preview.
                            val containerAspectRatio = containerWidth.toFloat() / containerHeight
                            val captureAspectRatio = 9.0F / 16.0F
                            MediaLog.debug("SSZMediaLiveCameraEnginePresenter", " uiAdapter containerAspectRatio = $containerAspectRatio captureAspectRatio = $captureAspectRatio")
                            // Container wider than 9:16: the height fills the space above
                            // bottomArea and the width follows, centred horizontally. E.g.
                            // 1440x2000 with a 200 px bottomArea gives 1800 high and 1800/16*9 =
                            // 1012.5, truncated to 1012 wide.
                            if (captureAspectRatio < containerAspectRatio) {
                                if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(emptyArray<Any>(), this, perfEntry, false, 71, arrayOf<Class<*>>(), FrameLayout.LayoutParams::class.java)) {
                                    ShPerfC.perf(
                                        emptyArray<Any>(),
                                        this,
                                        perfEntry,
                                        false,
                                        71,
                                        arrayOf<Class<*>>(),
                                        FrameLayout.LayoutParams::class.java,
                                    ) as FrameLayout.LayoutParams?
                                } else {
                                    val captureHeight = mediaSize!!.height - liveConfig!!.bottomArea.height()
                                    val captureWidth = captureHeight / 16.0F * 9.0F
                                    FrameLayout.LayoutParams(
                                        captureWidth.toInt(),
                                        captureHeight,
                                        Gravity.CENTER_HORIZONTAL,
                                    )
                                }
                            } else {
                                val shPerf = ShPerfA.perf(emptyArray<Any>(), this, perfEntry, false, 72, arrayOf<Class<*>>(), FrameLayout.LayoutParams::class.java)
                                if (shPerf.on) {
                                    shPerf.result as FrameLayout.LayoutParams?
                                } else {
                                    // Container 9:16 or narrower: full width, with 16/9 of it as
                                    // height. E.g. 1080x2340 with a 300 px bottomArea gives 1920
                                    // high and leaves 420 px, enough for bottomArea.
                                    val captureWidth = mediaSize!!.width
                                    val realHeight = mediaSize!!.height
                                    val captureHeight = captureWidth / 9.0F * 16.0F
                                    val remainHeight = realHeight - captureHeight
                                    if (remainHeight >= liveConfig!!.bottomArea.height()) {
                                        val result = FrameLayout.LayoutParams(
                                            captureWidth,
                                            captureHeight.toInt(),
                                            Gravity.CENTER_HORIZONTAL,
                                        )
                                        // Moves the preview so its bottom edge meets
                                        // bottomArea.top. With bottomArea.top 2040 and a height of
                                        // 1920, y becomes 120.
                                        val offsetY = liveConfig!!.bottomArea.top - captureHeight
                                        cameraView!!.getPreviewView().y = offsetY
                                        result
                                    } else {
                                        // 最高高度减去底下bottom区域高度
                                        val height =
                                            captureHeight - (liveConfig!!.bottomArea.height() - remainHeight)
                                        // The height is cut by the space bottomArea still lacks
                                        // below the preview, and the width follows to keep 9:16.
                                        val width = height / 16.0F * 9.0F
                                        // Centred on both axes only when centerInParent is set.
                                        val gravity = if (liveConfig!!.centerInParent) Gravity.CENTER else Gravity.CENTER_HORIZONTAL
                                        FrameLayout.LayoutParams(
                                            width.toInt(),
                                            height.toInt(),
                                            gravity,
                                        )
                                    }
                                }
                            }
                        }
                    }

                    else -> {
                        getFullAspectLayoutParams()
                    }
                }
                // A null result leaves the preview's current layout params unchanged.
                if (params != null) {
                    cameraView!!.getPreviewView().layoutParams = params
                } else {
                    MediaLog.warn("SSZMediaLiveCameraEnginePresenter", " computeViewSize null = params set view size failed")
                }
            }
        }
    }

    override fun getChromaMattingConfig(): SSPCameraChromaMattingConfig? {
        val objArr = emptyArray<Any>()
        val clsArr = arrayOf<Class<*>>()
        val model = ShPerfA.perf(objArr, this, perfEntry, false, 33, clsArr, SSPCameraChromaMattingConfig::class.java)
        if (model.on) {
            return model.result as SSPCameraChromaMattingConfig?
        }
        val camera = liveCamera
        if (camera != null) {
            return camera.getChromaMattingConfig()
        }
        // With no camera attached there is no config to return.
        return null
    }

}
