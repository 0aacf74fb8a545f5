package com.dalveren.sz.mediasdk.live.pub.logicbridge

import android.content.Context
import android.graphics.Bitmap
import android.hardware.Camera
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import com.dalveren.app.apm.ApmManager
import com.dalveren.app.asm.fix.androidx.ThreadFixer
import com.dalveren.sz.mediacamera.contracts.SSZMediaSize
import com.dalveren.sz.mediaeffect.core.strategy.EffectStrategy
import com.dalveren.sz.mediasdk.live.camera.CaptureDominantColorTask
import com.dalveren.sz.mediasdk.live.camera.ClearMagicByTypeTask
import com.dalveren.sz.mediasdk.live.camera.LiveCamera
import com.dalveren.sz.mediasdk.live.camera.StartCaptureTask
import com.dalveren.sz.mediasdk.live.camera.config.SSZLiveCameraBGMConfig
import com.dalveren.sz.mediasdk.live.camera.core.CameraCore
import com.dalveren.sz.mediasdk.live.camera.core.CameraTaskQueue
import com.dalveren.sz.mediasdk.live.camera.view.CameraPreview
import com.dalveren.sz.mediasdk.live.pub.callback.CameraStateCallback
import com.dalveren.sz.mediasdk.live.pub.config.LiveConfig
import com.dalveren.sz.mediasdk.live.pub.logicbridge.contracts.BridgeContractListener
import com.dalveren.sz.mediasdk.live.pub.logicbridge.contracts.LiveCameraContract
import com.dalveren.sz.mediasdk.live.pub.logicbridge.utils.FrameCache
import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLogger
import com.dalveren.sz.sargeras.camera.data.SSPCameraZoomRange
import com.dalveren.sz.sspcamera.SSPCameraBGMConfig
import com.dalveren.sz.sspcamera.SSPCameraView
import com.dalveren.sz.sspeditor.SSPEditorTimeRange

class SSZMediaLiveCameraEnginePresenter : LiveCameraContract {
    var cameraView: CameraPreview? = null
    var liveCamera: LiveCamera? = null

    var context: Context? = null
    var liveConfig: LiveConfig? = null
    var effectStrategy : EffectStrategy? = null
    var eventListener: BridgeContractListener? = null
    var callback : CameraStateCallback? = null

    var mediaSize: SSZMediaSize? = null
    var cameraThread : HandlerThread? = null
    var cameraCore : CameraTaskQueue? = null
    var renderThread : HandlerThread? = null
    var audioDispatcher : CameraTaskQueue? = null
    var lastBitmap : Bitmap? = null
    var cameraReady: Boolean = false
    var cameraBusy: Boolean = false
    var startTime: Long = 0
    var isFlashOn: Boolean = false
    var cameraOpened:Boolean = false
    var firstFrameReported:Boolean = false
    var frameCache : FrameCache? = null
    var chromaEnabled : Boolean = false
    var blurCoverEnabled : Boolean = false

    var delayMs:Long = 1000L

    companion object {
        private const val TAG = "SSZMediaLiveCameraEnginePresenter"

        @JvmStatic
        fun startThreadSafely(thread: HandlerThread) {
            try {
                if (ThreadFixer.shouldFix()) {
                    ThreadFixer.fix(thread)
                }
            } catch (throwable: Throwable) {
                ApmManager.getInstance().reportError(throwable)
            }
            thread.start()
        }
    }

    var mainHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(message: Message) {
            when (message.what) {
                // Message 1002 is the only one handled here; every other message falls through to
                // the default Handler behaviour.
                1002 -> {
                    updateDelayedState(false)
                }
                else -> {
                    super.handleMessage(message)
                }
            }
        }
    }

    override fun replayBGM() {
        val processor = liveCamera?.processor ?: return
        // Seeks to 0 first so the track restarts from the beginning instead of resuming.
        processor.controller?.seekTo(0.0)
        processor.controller?.playBGM()
        MediaLogger.info("SSZCameraProcessor", "playBGM")
    }

    override fun addBGM(config: SSZLiveCameraBGMConfig?) {
        val processor = liveCamera?.processor ?: return
        if (config == null) {
            return
        }
        val path = config.path ?: ""
        MediaLogger.info("SSZCameraProcessor", "addBGM bgmPath:$path ,repeat:${config.repeat}")
        // A null or empty path logs the call and leaves any current BGM playing.
        if (!TextUtils.isEmpty(path)) {
            // Drops the existing BGM before the new config replaces it on the processor and
            // controller.
            processor.removeBGM()
            val range = SSPEditorTimeRange()
            range.start = config.start
            range.duration = config.duration
            val bgmConfig = SSPCameraBGMConfig.SSPCameraBGMConfigBuilder.newBuilder()
                .withPath(config.path).withType(0).withRepeat(config.repeat)
                .withNeedAlign(true).withSampleRate(48000).withClipRange(range).build()
            processor.bgmConfig = bgmConfig
            processor.controller?.addBGM(bgmConfig)
        }
    }

    override fun startCapture() {
        val camera = liveCamera
        if (camera == null) {
            MediaLogger.warn(TAG," startCapture failed camera null return")
            return
        }
        // Throws if cameraView is null even when liveCamera is set.
        val view: SSPCameraView? = cameraView!!.sspCameraView
        camera.runTask(StartCaptureTask(view, camera), "startCapture")
    }

    override fun setAnsLevel(denoiseStrength: Int) {
        val processor = liveCamera?.processor ?: return
        MediaLogger.info("SSZCameraProcessor", "updateANSLevel level:$denoiseStrength")
        // Levels outside 0..3 are logged above but never applied.
        if (denoiseStrength in 0..3) {
            processor.controller?.updateANSLevel(denoiseStrength)
        }
    }

    override fun adjustZoom(zoom: Float) {
        val camera = liveCamera
        if (camera == null) {
            MediaLogger.warn(TAG," zoom failed camera null return null")
            return
        }
        val processor = camera.processor ?: return
        val controller = processor.controller ?: return
        val zoomRange: SSPCameraZoomRange = controller.zoomRange
        // Step the zoom by 0.05 in the gesture's direction, clamped to the camera's range
        val min = Math.min((if (zoom > 1.0f) 1 else -1) * 0.05f + processor.zoomFactor, zoomRange.max)
        // With zoomFactor 1.0 and a range of 1.0..4.0, a zoom of 1.2 gives 1.05 and a zoom of 0.8
        // gives 0.95, raised to 1.0. A zoom of exactly 1.0 steps down.
        val factor = Math.max(zoomRange.min, min)
        controller.updateZoomFactor(factor)
        // Stored after the controller update so the next gesture steps from the value actually
        // applied.
        processor.zoomFactor = factor
    }

    override fun stopEffects() {
        val camera = liveCamera?.processor?.camera ?: return
        (camera as CameraCore).modules.get(3)?.handleCommand(1018)
    }

    override fun startEffects() {
        val camera = liveCamera?.processor?.camera ?: return
        (camera as CameraCore).modules.get(3)?.handleCommand(1017)
    }

    override fun captureDominantColor(nnMode: String) {
        val camera = liveCamera ?: return
        camera.postTask(CaptureDominantColorTask(camera, nnMode), "captureDominantColor")
    }

    override fun getCameraFace(): Int {
        if (liveCamera == null) {
            MediaLogger.warn(TAG," getCameraFace failed camera null return back")
            // Both this and a null face from liveCamera fall back to the back-facing camera.
            return Camera.CameraInfo.CAMERA_FACING_BACK
        }
        return liveCamera?.getCameraFace()?:Camera.CameraInfo.CAMERA_FACING_BACK
    }

    override fun clearMagicByType(magicType:Int) {
        val camera = liveCamera ?: return
        camera.postTask(ClearMagicByTypeTask(camera, magicType), "clearMagicByType")
    }

}
