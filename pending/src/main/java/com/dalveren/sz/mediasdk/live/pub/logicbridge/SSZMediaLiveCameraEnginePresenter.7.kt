package com.dalveren.sz.mediasdk.live.pub.logicbridge

import android.content.Context
import android.graphics.Bitmap
import android.os.HandlerThread
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.appsflyer.internal.interfaces.IAFz3z
import com.dalveren.perf.ShPerfA
import com.dalveren.perf.ShPerfB
import com.dalveren.perf.ShPerfC
import com.dalveren.sz.mediacamera.apis.cameraview.CameraErrorReporter
import com.dalveren.sz.mediacamera.contracts.SSZMediaSize
import com.dalveren.sz.mediaeffect.abtest.BeautyAbTestProcessor
import com.dalveren.sz.mediaeffect.core.strategy.EffectStrategy
import com.dalveren.sz.mediasdk.MediaLogHelper
import com.dalveren.sz.mediasdk.camera.ExposureFocusManager
import com.dalveren.sz.mediasdk.keyevent.KeyEventReporter
import com.dalveren.sz.mediasdk.live.camera.CameraStateStore
import com.dalveren.sz.mediasdk.live.camera.LiveCamera
import com.dalveren.sz.mediasdk.live.camera.MirrorCaptureAction
import com.dalveren.sz.mediasdk.live.camera.core.CameraProcessor
import com.dalveren.sz.mediasdk.live.camera.core.CameraTaskQueue
import com.dalveren.sz.mediasdk.live.camera.view.CameraPreview
import com.dalveren.sz.mediasdk.live.pub.callback.CameraStateCallback
import com.dalveren.sz.mediasdk.live.pub.config.LiveConfig
import com.dalveren.sz.mediasdk.live.pub.logicbridge.contracts.BridgeContractListener
import com.dalveren.sz.mediasdk.live.pub.logicbridge.contracts.LiveCameraContract
import com.dalveren.sz.mediasdk.live.pub.logicbridge.utils.FrameCache
import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLogger
import org.greenrobot.eventbus.EventBus

class SSZMediaLiveCameraEnginePresenter : LiveCameraContract {

    companion object {
        @JvmField
        var perfEntry: IAFz3z? = null

        const val TAG = "SSZMediaLiveCameraEnginePresenter"

        private const val MSG_START_BLUR_COVER_ANIM = 1002
        private const val DELAY_START_BLUR_COVER_ANIM = 200L
    }

    var cameraView: CameraPreview? = null
    var liveCamera: LiveCamera? = null
    var context: Context? = null
    var liveConfig: LiveConfig? = null
    var effectStrategy: EffectStrategy? = null
    var eventListener: BridgeContractListener? = null
    var callback: CameraStateCallback? = null
    var mediaSize: SSZMediaSize? = null
    var cameraThread: HandlerThread? = null
    var cameraCore: CameraTaskQueue? = null
    var renderThread: HandlerThread? = null
    var audioDispatcher: CameraTaskQueue? = null
    var lastBitmap: Bitmap? = null
    var cameraReady = false
    var startTime: Long = 0
    var isFlashOn = false
    var cameraOpened = false

    var frameCache: FrameCache? = null

    var cameraBusy = false
    var blurCoverEnabled = false

    override fun recoverCamera() {
        // If the hook reports it handled the call, none of the recovery below runs, and
        // cameraReady keeps its old value.
        if (ShPerfA.perf(arrayOf(), this, perfEntry, false, 87, arrayOf(), Void.TYPE).on) return
        // This is cleared first, so it stays false whenever the camera is null or was never
        // opened.
        cameraReady = false

        val camera = liveCamera
        if (camera != null && cameraOpened) {
            cameraReady = true
            startTime = System.currentTimeMillis()

            try {
                cameraView?.takeIf {
                    (isFlashOn && !blurCoverEnabled)
                }?.let { view ->
                    liveConfig?.previewContainer?.let { container ->
                        lastBitmap?.takeIf {
                            // The saved frame is shown only after releaseCamera set
                            // hasReleaseCamera, the container has children, and the preview is
                            // still attached.
                            container.childCount > 0
                                    && view.previewView.parent != null
                                    && camera.hasReleaseCamera
                        }?.let { bitmap ->
                            val blurCover = view.blurCoverView
                            // 遮罩不在容器最底层时，先从原父布局移除，再加入容器最底层
                            if (container.getChildAt(0) !== blurCover) {
                                // addView throws if the child still has a parent, so the cover is
                                // detached from its current parent first.
                                if (blurCover.parent != null) {
                                    (blurCover.parent as ViewGroup).removeView(blurCover)
                                }
                                // LayoutParams 取自 previewView 的大小
                                val previewLayoutParams = view.previewView.layoutParams as FrameLayout.LayoutParams
                                // Only width, height and gravity are copied from the preview.
                                // Margins and other fields are not carried over.
                                val blurCoverLayoutParams = FrameLayout.LayoutParams(
                                        previewLayoutParams.width,
                                        previewLayoutParams.height,
                                        previewLayoutParams.gravity
                                )
                                // Index 0 puts the cover first in the container's child order.
                                container.addView(blurCover, 0, blurCoverLayoutParams)
                            }

                            blurCover.setBlurImage(bitmap, false)
                            blurCover.visibility = View.VISIBLE
                            // A high translationZ draws the cover above siblings with lower
                            // elevation, even though it sits at index 0.
                            blurCover.translationZ = 9999f
                        }
                    }
                }
            } catch (throwable: Throwable) {
                CameraErrorReporter.report(throwable,
                        android.support.v4.media.b.a("recoverCamera setImageBitmap error:"), TAG)
            }

            // 相机已释放时重建 CameraProcessor
            val cameraPerfEntry = LiveCamera.perfEntry
            // The processor is rebuilt when there is no camera hook, or when the hook's first
            // result is false.
            if (cameraPerfEntry == null
                    || !(ShPerfB.perf(arrayOf(), camera, cameraPerfEntry, false, 49, arrayOf(), Void.TYPE)[0] as Boolean)) {
                MediaLogHelper.appendAndLog(android.support.v4.media.b.a("recoverCamera hasReleaseCamera:"),
                        camera.hasReleaseCamera, "SSZCameraWrapper")
                if (camera.hasReleaseCamera) {
                    // These undo the flags set in releaseCamera. releaseCount goes back to 0, so
                    // it only counts releases since the last recovery.
                    camera.hasReleaseCamera = false
                    camera.cameraAlive = true
                    val oldProcessor = camera.cameraProcessor
                    if (oldProcessor != null) {
                        oldProcessor.isReleased = false
                    }
                    // A fresh CameraProcessor replaces the old one. The old one only has
                    // isReleased cleared and is not released again here.
                    val newProcessor = CameraProcessor(camera.context, camera.cameraConfig, camera.previewView,
                            camera.renderHandler, camera.callback)
                    camera.cameraProcessor = newProcessor
                    // The back-reference is set after assignment, matching the detach done in
                    // release and releaseCamera.
                    newProcessor.liveCamera = camera
                    CameraStateStore.onCameraRecovered()
                    camera.releaseCount = 0
                }
            }

            if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf(), this, perfEntry, false, 23, arrayOf(), Void.TYPE)) {
                ShPerfC.perf(arrayOf(), this, perfEntry, false, 23, arrayOf(), Void.TYPE)
            } else if (blurCoverEnabled) {
                MediaLogger.info(TAG, "delayStartBlurCoverAnim")
                val message = Message()
                message.what = MSG_START_BLUR_COVER_ANIM
                // The blur cover animation starts 200 ms later through the main handler. release
                // removes all of that handler's messages, so a pending start is dropped.
                mainHandler.sendMessageDelayed(message, DELAY_START_BLUR_COVER_ANIM)
            }
        }
    }

    /**
     * 释放所有资源
     */
    override fun release() {
        // When perfEntry is null, the normal release path always runs.
        if (!ShPerfC.checkNotNull(perfEntry) || !ShPerfC.on(arrayOf(), this, perfEntry, false, 89, arrayOf(), Void.TYPE)) {
            frameCache?.let { cache ->
                if (!ShPerfC.checkNotNull(FrameCache.perfEntry) || !ShPerfC.on(arrayOf(), cache, FrameCache.perfEntry, false, 5, arrayOf(), Void.TYPE)) {
                    // isClearing is true only while the cached frames are being cleared.
                    cache.isClearing = true
                    cache.frames.clear()
                    cache.isClearing = false
                } else {
                    ShPerfC.perf(arrayOf(), cache, FrameCache.perfEntry, false, 5, arrayOf(), Void.TYPE)
                }
            }
            callback?.let {
                callback = null
            }

            cameraCore?.let {
                // Pending work is removed before the thread is quit and the references are
                // dropped.
                it.removeCallbacks(null)
                cameraCore = null
            }

            cameraThread?.let {
                // HandlerThread.quit discards any messages still queued on that thread.
                it.quit()
                cameraThread = null
            }

            audioDispatcher?.let {
                it.removeCallbacks(null)
                audioDispatcher = null
            }

            renderThread?.let {
                it.quit()
                renderThread = null
            }

            liveCamera?.let { camera ->
                if (!ShPerfC.checkNotNull(LiveCamera.perfEntry) || !ShPerfC.on(arrayOf(), camera, LiveCamera.perfEntry, false, 50, arrayOf(), Void.TYPE)) {
                    camera.cameraProcessor?.let {
                        // The processor's back-reference is cut before it is released.
                        it.liveCamera = null
                        it.release()
                    }
                    if (!ShPerfC.checkNotNull(CameraStateStore.perfEntry) ||
                        !ShPerfC.on(arrayOf(), CameraStateStore, CameraStateStore.perfEntry, false, 5, arrayOf(), Void.TYPE)
                    ) {
                        // Failures while clearing shared state are swallowed, so the rest of
                        // release still runs.
                        try {
                            CameraStateStore.pendingStates.clear()
                            CameraStateStore.pendingOptions.clear()
                            MediaLogger.debug("SSZLiveCameraStateStore", "release")
                        } catch (e: Exception) {
                        }
                    } else {
                        ShPerfC.perf(arrayOf(), CameraStateStore, CameraStateStore.perfEntry, false, 5, arrayOf(), Void.TYPE)
                    }
                    if (!ShPerfC.checkNotNull(BeautyAbTestProcessor.perfEntry) || !ShPerfC.on(arrayOf(), BeautyAbTestProcessor, BeautyAbTestProcessor.perfEntry, false, 2, arrayOf(), Void.TYPE)) {
                        // -1 empties the cached variant.
                        BeautyAbTestProcessor.cachedVariant = -1
                        MediaLogger.debug("SSZBeautyAbTestProcessor", "clearCache")
                    } else {
                        ShPerfC.perf(arrayOf(), BeautyAbTestProcessor, BeautyAbTestProcessor.perfEntry, false, 2, arrayOf(), Void.TYPE)
                    }
                } else {
                    ShPerfC.perf(arrayOf(), camera, LiveCamera.perfEntry, false, 50, arrayOf(), Void.TYPE)
                }
            }

            EventBus.getDefault().unregister(this)
            // Removing every message here also cancels a delayed blur cover start.
            mainHandler.removeCallbacksAndMessages(null)
            // These are nulled last because the steps above still read liveCamera.
            liveCamera = null
            cameraView = null
        } else {
            ShPerfC.perf(arrayOf(), this, perfEntry, false, 89, arrayOf(), Void.TYPE)
        }
    }

    /**
     * releaseCamera  释放相机资源
     */
    override fun releaseCamera() {
        if (ShPerfA.perf(arrayOf(), this, perfEntry, false, 90, arrayOf(), Void.TYPE).on) return
        cameraReady = false

        // This runs even when the camera is null or not opened.
        beforeReleaseCamera()

        val view = cameraView
        val camera = liveCamera
        if (camera != null && cameraOpened) {
            val start = System.currentTimeMillis()

            if (!ShPerfA.perf(arrayOf(), camera, LiveCamera.perfEntry, false, 51, arrayOf(), Void.TYPE).on) {
                MediaLogger.info("SSZCameraWrapper", "releaseCamera")
                // These flags are set before the processor is released, so recoverCamera can see
                // that a release happened.
                camera.hasReleaseCamera = true
                camera.cameraAlive = false
                // recoverCamera resets this count.
                camera.releaseCount++
                val processor = camera.cameraProcessor
                if (processor != null) {
                    processor.isReleased = true
                }
                if (processor != null) {
                    processor.liveCamera = null
                }
                if (processor != null) {
                    processor.release(false)
                }
            }

            val end = System.currentTimeMillis()
            // This is the release time in milliseconds. For example, a start of 1000 and an end of
            // 1035 gives 35.
            val offset = end - start

            KeyEventReporter.report(18, 3, 1, offset)
            val entry = perfEntry
            if (entry == null || !(ShPerfB.perf(arrayOf(), this, entry, false, 85, arrayOf(), Void.TYPE)[0] as Boolean)) {
                // The cover is prepared only when blurCoverEnabled is set, a last frame exists,
                // and the preview is attached.
                if (view != null && blurCoverEnabled) {
                    liveConfig?.let { config ->
                        config.previewContainer?.takeIf {
                            val bitmap = lastBitmap
                            it.childCount > 0
                                    && bitmap != null
                                    && view.previewView.parent != null
                        }?.let {
                            val em = view.blurCoverView
                            if (it.getChildAt(0) !== em) {
                                if (em.parent != null) {
                                    (em.parent as ViewGroup).removeView(em)
                                }
                                val layoutParams = view.previewView.layoutParams as FrameLayout.LayoutParams
                                val blurCoverLayoutParams = FrameLayout.LayoutParams(
                                        layoutParams.width,
                                        layoutParams.height,
                                        layoutParams.gravity
                                )
                                it.addView(em, 0, blurCoverLayoutParams)
                                // The cover is placed at the bottom but hidden. Visibility is set
                                // only when it had to be moved.
                                em.visibility = View.INVISIBLE
                            }
                        }
                    }
                }
            }

            MediaLogger.info(TAG, "releaseCamera end offsetTime:$offset")
        }
    }

    /**
     * 恢复
     */
    override fun resume() {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf(), this, perfEntry, false, 92, arrayOf(), Void.TYPE)) {
            ShPerfC.perf(arrayOf(), this, perfEntry, false, 92, arrayOf(), Void.TYPE)
            return
        }
        // With no camera, the method logs a warning and returns.
        val camera = liveCamera ?: return MediaLogger.warn(TAG, " resume failed camera null return")

        if (ShPerfC.checkNotNull(LiveCamera.perfEntry) && ShPerfC.on(arrayOf(), camera, LiveCamera.perfEntry, false, 53, arrayOf(), Void.TYPE)) {
            ShPerfC.perf(arrayOf(), camera, LiveCamera.perfEntry, false, 53, arrayOf(), Void.TYPE)
        } else {
            val processor = camera.cameraProcessor
            if (processor != null && !ShPerfA.perf(arrayOf(), processor, CameraProcessor.perfEntry, false, 105, arrayOf(), Void.TYPE).on) {
                MediaLogger.debug("SSZCameraProcessor", " SSZSSPCameraWrapper resume")
                processor.cameraController?.onResume()
                val focusManager = processor.exposureFocusManager
                if (focusManager != null && !ShPerfA.perf(arrayOf(), focusManager, ExposureFocusManager.perfEntry, false, 6, arrayOf(), Void.TYPE).on) {
                    MediaLogger.debug("SSZExposureFocusManager", "onResume")
                    focusManager.resetState()
                }
                if (!ShPerfA.perf(arrayOf(), processor, CameraProcessor.perfEntry, false, 129, arrayOf(), Void.TYPE).on) {
                    // An accelerometer start failure is logged and swallowed, so afterResume still
                    // runs.
                    try {
                        processor.accelerometer?.start()
                        MediaLogger.debug("SSZCameraProcessor", "start accelerometer successfully")
                    } catch (e: Throwable) {
                        val message = e.message
                        MediaLogger.error("SSZCameraProcessor", message ?: "fail to start accelerometer", e)
                    }
                }
                processor.afterResume()
            }
        }
    }

    /**
     * 截图
     */
    override fun takeScreenshot(): Bitmap? {
        val entry = perfEntry
        if (entry != null) {
            val os = ShPerfB.perf(arrayOf(), this, entry, false, 97, arrayOf(), Bitmap::class.java)
            // The first element says whether the hook handled the call, and the second holds its
            // result.
            if (os[0] as Boolean) {
                return os[1] as Bitmap?
            }
        }
        var bitmap: Bitmap? = null
        val camera = liveCamera
        if (camera == null) {
            MediaLogger.warn(TAG, " screenShot failed camera null return null")
            // null is returned when the camera, its processor or its controller is missing.
            return null
        }
        val perf = ShPerfA.perf(arrayOf(), camera, LiveCamera.perfEntry, false, 60, arrayOf(), Bitmap::class.java)
        if (perf.on) {
            return perf.result as Bitmap?
        }
        val processor = camera.cameraProcessor
        if (processor != null) {
            val screenshot: Bitmap? =
                if (ShPerfC.checkNotNull(CameraProcessor.perfEntry) && ShPerfC.on(arrayOf(), processor, CameraProcessor.perfEntry, false, 26, arrayOf(), Bitmap::class.java)) {
                    ShPerfC.perf(arrayOf(), processor, CameraProcessor.perfEntry, false, 26, arrayOf(), Bitmap::class.java) as Bitmap?
                } else {
                    processor.cameraController?.takePicture()
                }
            screenshot?.let { bitmap = it }
        }
        return bitmap
    }

    /**
     * setMirror  开关镜像拍照
     */
    override fun setMirror(mirror: Boolean) {
        // The Boolean is passed to the hook as the byte 1 or 0.
        if (ShPerfA.perf(arrayOf((if (mirror) 1 else 0).toByte()), this, perfEntry, false, 108, arrayOf(Boolean::class.java), Void.TYPE).on) return
        val camera = liveCamera
        if (camera != null) {
            if (!ShPerfA.perf(arrayOf((if (mirror) 1 else 0).toByte()), camera, LiveCamera.perfEntry, false, 21, arrayOf(Boolean::class.java), Void.TYPE).on) {
                // The mirror change is posted as a task, so it is not applied by the time this
                // returns.
                camera.postTask(MirrorCaptureAction(camera, mirror), "enableMirrorCapture")
            }
        }
    }

    /**
     * 关闭摄像头
     */
    override fun stopCapture() {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf(), this, perfEntry, false, 122, arrayOf(), Void.TYPE)) {
            ShPerfC.perf(arrayOf(), this, perfEntry, false, 122, arrayOf(), Void.TYPE)
            return
        }
        val camera = liveCamera ?: return MediaLogger.warn(TAG, " stopCapture failed camera null return")
        if (!ShPerfA.perf(arrayOf(), camera, LiveCamera.perfEntry, false, 87, arrayOf(), Void.TYPE).on) {
            val processor = camera.cameraProcessor
            if (processor != null && !ShPerfA.perf(arrayOf(), processor, CameraProcessor.perfEntry, false, 132, arrayOf(), Void.TYPE).on) {
                // isCapturing is cleared before the controller is stopped.
                processor.isCapturing = false
                processor.cameraController?.stopCapture()
                MediaLogger.debug("SSZCameraProcessor", " SSZSSPCameraWrapper stop camera")
            }
        }
    }
}
