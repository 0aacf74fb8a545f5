/*
 * Bridges a live-streaming camera to its host: it validates a LiveConfig into a CameraConfig,
 * builds the preview view and the LiveCamera, and turns each camera video and audio frame into the
 * SDK's own frame types for CameraStateCallback. Video and audio frames reach dispatchCameraFrame
 * and dispatchAudioFrame from CameraEventCallback. They run on the frame_dispatcher and
 * live_audio_dispatcher queues that initialize creates, or inline on the monitor's thread when
 * those queues are switched off. Around camera release and recovery it keeps a screenshot in
 * lastBitmap and shows it in a blur cover placed as the bottom child of the preview container. The
 * cover is animated from the main-thread handler, and runnables are posted to it when the camera
 * opens or shows its first non-black frame. initialize must run first, since it creates liveCamera
 * and registers with EventBus; release undoes both, after which the forwarding methods take their
 * null-camera paths.
 */
package com.dalveren.sz.mediasdk.live.pub.logicbridge

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.RectF
import android.hardware.Camera
import android.opengl.EGLContext
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.Keep
import com.appsflyer.internal.interfaces.IAFz3z
import com.appsflyer.internal.model.AFz2aModel
import com.dalveren.app.apm.ApmManager
import com.dalveren.app.asm.fix.androidx.ThreadFixer
import com.dalveren.br.R
import com.dalveren.perf.ShPerfA
import com.dalveren.perf.ShPerfB
import com.dalveren.perf.ShPerfC
import com.dalveren.sz.audioplayer.AudioLogUtils
import com.dalveren.sz.audioplayer.AudioPlayerLogHelper
import com.dalveren.sz.mediacamera.apis.cameraview.CameraErrorReporter
import com.dalveren.sz.mediacamera.apis.cameraview.CameraViewErrorLogger
import com.dalveren.sz.mediacamera.apis.cameraview.component.CameraViewLogger
import com.dalveren.sz.mediacamera.apis.cameraview.component.ComponentLogHelper
import com.dalveren.sz.mediacamera.contracts.SSZMediaSize
import com.dalveren.sz.mediaeffect.abtest.BeautyAbTestProcessor
import com.dalveren.sz.mediaeffect.core.effect.renders.mmc.MmcLog
import com.dalveren.sz.mediaeffect.core.effect.renders.mmc.SSZMMCRenderEvent
import com.dalveren.sz.mediaeffect.core.strategy.EffectStrategy
import com.dalveren.sz.mediaeffect.core.strategy.StrategyLogHelper
import com.dalveren.sz.mediaeffect.core.strategy.StrategyLogger
import com.dalveren.sz.mediaeffect.entity.BeautyEffectInfo
import com.dalveren.sz.mediaeffect.entity.camera.CameraLogUtils
import com.dalveren.sz.mediasdk.MediaLogHelper
import com.dalveren.sz.mediasdk.camera.ExposureFocusManager
import com.dalveren.sz.mediasdk.endpoint.EndpointPrefs
import com.dalveren.sz.mediasdk.endpoint.MediaEndpointHelper
import com.dalveren.sz.mediasdk.event.SSZMediaLiveCameraActionEvent
import com.dalveren.sz.mediasdk.keyevent.KeyEventReporter
import com.dalveren.sz.mediasdk.live.camera.BeautyGearTask
import com.dalveren.sz.mediasdk.live.camera.CameraStateStore
import com.dalveren.sz.mediasdk.live.camera.CaptureDominantColorTask
import com.dalveren.sz.mediasdk.live.camera.ClearMagicByTypeTask
import com.dalveren.sz.mediasdk.live.camera.ClearMagicTask
import com.dalveren.sz.mediasdk.live.camera.EnableGpuProfileTask
import com.dalveren.sz.mediasdk.live.camera.FilterProgressTask
import com.dalveren.sz.mediasdk.live.camera.FilterTask
import com.dalveren.sz.mediasdk.live.camera.FrameRateTask
import com.dalveren.sz.mediasdk.live.camera.LiveCamera
import com.dalveren.sz.mediasdk.live.camera.MagicTask
import com.dalveren.sz.mediasdk.live.camera.MakeUpTask
import com.dalveren.sz.mediasdk.live.camera.MakeupProgressTask
import com.dalveren.sz.mediasdk.live.camera.MirrorCaptureAction
import com.dalveren.sz.mediasdk.live.camera.OutputSizeTask
import com.dalveren.sz.mediasdk.live.camera.SkinSegmentTask
import com.dalveren.sz.mediasdk.live.camera.StartCaptureTask
import com.dalveren.sz.mediasdk.live.camera.SwitchCameraTask
import com.dalveren.sz.mediasdk.live.camera.UpdateChromaTask
import com.dalveren.sz.mediasdk.live.camera.UpdateOutputFormatTask
import com.dalveren.sz.mediasdk.live.camera.config.CameraConfig
import com.dalveren.sz.mediasdk.live.camera.config.SSZLiveCameraBGMConfig
import com.dalveren.sz.mediasdk.live.camera.core.CameraCore
import com.dalveren.sz.mediasdk.live.camera.core.CameraProcessor
import com.dalveren.sz.mediasdk.live.camera.core.CameraTaskQueue
import com.dalveren.sz.mediasdk.live.camera.core.EffectConfigTask
import com.dalveren.sz.mediasdk.live.camera.core.PreviewStartTask
import com.dalveren.sz.mediasdk.live.camera.core.StartPreviewTask
import com.dalveren.sz.mediasdk.live.camera.monitor.CameraMonitorListener
import com.dalveren.sz.mediasdk.live.camera.output.SSZCameraAudioData
import com.dalveren.sz.mediasdk.live.camera.output.SSZCameraAudioFrame
import com.dalveren.sz.mediasdk.live.camera.output.SSZCameraFrame
import com.dalveren.sz.mediasdk.live.camera.output.SSZMediaCameraAudioCaptureError
import com.dalveren.sz.mediasdk.live.camera.output.SSZMediaCameraBGMPlayerEvent
import com.dalveren.sz.mediasdk.live.camera.utils.CameraFrameConverter
import com.dalveren.sz.mediasdk.live.camera.view.CameraPreview
import com.dalveren.sz.mediasdk.live.common.CameraDiagnosis
import com.dalveren.sz.mediasdk.live.common.CameraDiagnosis.CameraResult
import com.dalveren.sz.mediasdk.live.pub.callback.CameraStateCallback
import com.dalveren.sz.mediasdk.live.pub.config.LiveConfig
import com.dalveren.sz.mediasdk.live.pub.logicbridge.contracts.BridgeContractListener
import com.dalveren.sz.mediasdk.live.pub.logicbridge.contracts.LiveCameraContract
import com.dalveren.sz.mediasdk.live.pub.logicbridge.contracts.TakePictureCallback
import com.dalveren.sz.mediasdk.live.pub.logicbridge.utils.FrameCache
import com.dalveren.sz.mediasdk.magic.SSZMediaMagicEffectEntity
import com.dalveren.sz.mediasdk.mediautils.abtest.AbTestHelper
import com.dalveren.sz.mediasdk.mediautils.base.AppContextHolder
import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLog
import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLogger
import com.dalveren.sz.mediasdk.mediautils.utils.view.ToastUtils
import com.dalveren.sz.mediasdk.player.SSZFilterInfo
import com.dalveren.sz.mediasdk.player.SSZMakeUpInfo
import com.dalveren.sz.mediasdk.util.JobPathUtils
import com.dalveren.sz.mediasdk.util.track.TrackTimer
import com.dalveren.sz.mediasdk.view.BlurCoverView
import com.dalveren.sz.sargeras.camera.data.SSPCameraZoomRange
import com.dalveren.sz.sspcamera.SSPCameraAudioFrame
import com.dalveren.sz.sspcamera.SSPCameraBGMConfig
import com.dalveren.sz.sspcamera.SSPCameraBGMPlayEvent
import com.dalveren.sz.sspcamera.SSPCameraCaptureEvent
import com.dalveren.sz.sspcamera.SSPCameraChromaMattingConfig
import com.dalveren.sz.sspcamera.SSPCameraController
import com.dalveren.sz.sspcamera.SSPCameraFrame
import com.dalveren.sz.sspcamera.SSPCameraLiveStreamingConfig
import com.dalveren.sz.sspcamera.SSPCameraView
import com.dalveren.sz.sspeditor.SSPEditorConfig
import com.dalveren.sz.sspeditor.SSPEditorTimeRange
import com.dalveren.videorecorder.videoengine.renderable.MagicRenderable
import java.io.File
import java.lang.ref.WeakReference
import java.util.ArrayList
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Presenter for the live camera: implements LiveCameraContract on top of a LiveCamera and its
 * processor. initialize builds the preview view, the optional dispatcher queues and the LiveCamera
 * from a validated LiveConfig; the other calls forward down the chain liveCamera, then its
 * processor, then the camera controller, and a null at any level turns the call into a no-op,
 * some of them with a log line. Camera monitor events reach CameraStateCallback and
 * BridgeContractListener through CameraEventCallback. Every method first offers the call to the
 * hook in perfEntry, and returns early without doing the real work when the hook reports it
 * handled the call.
 */
open class SSZMediaLiveCameraEnginePresenter : LiveCameraContract {
    /**
     * Holds the preview, its SSPCameraView and the blur cover view. It is created in initialize
     * and set to null by release, so any view work after release finds it null.
     */
    var cameraView: CameraPreview? = null
    /**
     * Built at the end of initialize and cleared by release. The contract methods read it into a
     * local once and log or return early when it is null.
     */
    var liveCamera: LiveCamera? = null

    /**
     * The context passed to initialize. It is also the context handed to LiveCamera and the one
     * used for the green-screen toast.
     */
    var context: Context? = null
    /**
     * The caller's LiveConfig. initialize validates it and rewrites its fields in place, and its
     * container is the parent of both the preview and the blur cover.
     */
    var liveConfig: LiveConfig? = null
    var effectStrategy : EffectStrategy? = null
    /**
     * Receives container layout changes, magic and filter load results, and the string,
     * string-array, boolean and signal events forwarded by CameraEventCallback. It is set through
     * setListener.
     */
    var eventListener: BridgeContractListener? = null
    /**
     * Receives converted frames, audio frames and camera state. release sets it to null; after
     * that, dispatchCameraFrame still converts and caches frames but delivers nothing, and
     * dispatchAudioFrame skips conversion altogether.
     */
    @JvmField
    var callback : CameraStateCallback? = null

    /**
     * Last known container size, starting at 720x1280. computeViewSize updates it in place, and
     * getFullAspectLayoutParams sizes the preview from it, so it must be non-null whenever either
     * of them runs.
     */
    var mediaSize: SSZMediaSize? = null
    /**
     * Thread behind cameraCore, named frame_dispatcher. It is null when the dispatchers are
     * disabled in initialize, and again after release quits it.
     */
    var cameraThread : HandlerThread? = null
    /**
     * Queue on cameraThread's looper that takes video frame events (2004). When it is null,
     * CameraEventCallback converts frames on the monitor's own thread instead.
     */
    var cameraCore : CameraTaskQueue? = null
    /**
     * Thread behind audioDispatcher, named live_audio_dispatcher. It is created and dropped under
     * the same conditions as cameraThread.
     */
    var renderThread : HandlerThread? = null
    /**
     * Queue on renderThread's looper that takes audio frame events (2007). When it is null, audio
     * frames are converted inline on the monitor's thread.
     */
    var audioDispatcher : CameraTaskQueue? = null
    /**
     * Screenshot taken in beforeReleaseCamera while chromaEnabled is set. A null screenshot leaves
     * the previous bitmap in place, and every blur cover path requires this to be non-null before
     * it shows anything.
     */
    var lastBitmap : Bitmap? = null
    /**
     * Set by recoverCamera when it acts on a camera. Event 2010 then reports the time since
     * startTime once and clears this flag, and releaseCamera clears it as well.
     */
    var cameraReady: Boolean = false
    // Set from the memory optimisation switch: each camera frame then gets its own buffer.
    var cameraBusy: Boolean = false
    var startTime: Long = 0
    /**
     * Set in initialize from MediaEndpointHelper.isSupportCameraLiveScreenshot. Together with
     * blurCoverEnabled, it gates the cover handling around release, recovery and camera open.
     */
    var isFlashOn: Boolean = false
    /**
     * Set true in initialize. releaseCamera, recoverCamera and hideCoverView act only while it is
     * true.
     */
    var cameraOpened:Boolean = false
    /**
     * Makes event 2001 report the start-up latency at most once for this presenter, even though
     * KeyEventReporter's pending flag is shared.
     */
    var firstFrameReported:Boolean = false
    /**
     * Recycles SSZCameraFrame objects between video frames so buffers are reused. It is created in
     * initialize and emptied by release.
     */
    var frameCache : FrameCache? = null
    var active: Boolean = false
    /**
     * Set from the isNeedScreenShot flag of a type 1 action event. beforeReleaseCamera takes a
     * screenshot only while it is true, then resets it.
     */
    var chromaEnabled : Boolean = false
    /**
     * Read from MediaEndpointHelper.isBlurCoverEnabled for the strategy's business id at the very
     * end of initialize. It stays false when the strategy is null, or when initialize returns
     * early through a hook.
     */
    var blurCoverEnabled : Boolean = false

    /**
     * Keeps 1000 until the end of initialize, which overwrites it with
     * MediaEndpointHelper.getDelayMs.
     */
    var delayMs:Long = 1000L

    companion object {
        const val TAG = "SSZMediaLiveCameraEnginePresenter"

        /**
         * The value mainHandler matches as the literal 1002. recoverCamera sends it delayed by
         * DELAY_START_BLUR_COVER_ANIM, 200 ms, and beforeReleaseCamera removes it if it is still
         * pending.
         */
        private const val MSG_START_BLUR_COVER_ANIM = 1002
        private const val DELAY_START_BLUR_COVER_ANIM = 200L

        /**
         * Hook slot shared by every method of this class. Checks written as perfEntry != null or
         * checkNotNull(perfEntry) go straight to the normal code while it is null. ShPerfB.perf
         * results are read as an array whose first element says whether the hook took the call and
         * whose second carries its result.
         */
        @JvmField
        var perfEntry: IAFz3z? = null

        /**
         * Lets ThreadFixer adjust the thread when it reports that it should, then starts it. An
         * exception from the fixer is reported to ApmManager and the thread is started anyway, so
         * the looper read that follows in initialize still finds a running thread.
         */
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

        /**
         * Reports the presenter's blurCoverEnabled unless the hook answers first, in which case
         * the hook's second array element is returned instead.
         */
        @JvmStatic
        fun isReady(presenter: SSZMediaLiveCameraEnginePresenter): Boolean {
            if (perfEntry != null) {
                val perf = ShPerfB.perf(arrayOf<Any>(presenter), null, perfEntry, true, 1, arrayOf<Class<*>>(SSZMediaLiveCameraEnginePresenter::class.java), java.lang.Boolean.TYPE)
                if (perf[0] as Boolean) {
                    return perf[1] as Boolean
                }
            }
            return presenter.blurCoverEnabled
        }
    }

    /**
     * Runs on the main looper. Only the delayed blur-cover message is handled: it starts the cover
     * animation with hideCoverWhenAnimEnd false. Every other message goes to the default Handler
     * handling.
     */
    var mainHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(message: Message) {
            when (message.what) {
                1002 -> {
                    startBlurCoverAnimOrHideCover(false)
                }
                else -> {
                    super.handleMessage(message)
                }
            }
        }
    }

    /**
     * Restarts the background music from its beginning by seeking the controller to 0.0 before
     * playing. With no processor it returns silently; with no controller, only the log line runs.
     */
    override fun replayBGM() {
        val processor = liveCamera?.processor ?: return
        processor.controller?.seekTo(0.0)
        processor.controller?.playBGM()
        MediaLogger.info("SSZCameraProcessor", "playBGM")
    }

    /**
     * Replaces the current background music. A null config returns early and a null or empty path
     * changes nothing, so the old track keeps playing. Otherwise the old track is removed first,
     * and the new config is both stored on the processor and handed to the controller.
     */
    override fun addBGM(config: SSZLiveCameraBGMConfig?) {
        val processor = liveCamera?.processor ?: return
        if (config == null) {
            return
        }
        val path = config.path ?: ""
        MediaLogger.info("SSZCameraProcessor", "addBGM bgmPath:$path ,repeat:${config.repeat}")
        if (!TextUtils.isEmpty(path)) {
            processor.removeBGM()
            val range = SSPEditorTimeRange()
            range.start = config.start
            range.duration = config.duration
            // The track config is built with alignment on, a 48000 Hz sample rate and a clip range
            // taken from config.start and config.duration. The repeat flag comes straight from the
            // caller.
            val bgmConfig = SSPCameraBGMConfig.SSPCameraBGMConfigBuilder.newBuilder()
                .withPath(config.path).withType(0).withRepeat(config.repeat)
                .withNeedAlign(true).withSampleRate(48000).withClipRange(range).build()
            processor.bgmConfig = bgmConfig
            processor.controller?.addBGM(bgmConfig)
        }
    }

    /**
     * Runs StartCaptureTask with the SSPCameraView. cameraView is dereferenced with !!, so
     * initialize must have built the preview before this is called, or a NullPointerException is
     * thrown.
     */
    override fun startCapture() {
        val camera = liveCamera
        if (camera == null) {
            MediaLogger.warn(TAG," startCapture failed camera null return")
            return
        }
        val view: SSPCameraView? = cameraView!!.sspCameraView
        camera.runTask(StartCaptureTask(view, camera), "startCapture")
    }

    /**
     * Logs every request but forwards only noise suppression levels 0 to 3. For example, 5 is
     * logged and then dropped.
     */
    override fun setAnsLevel(denoiseStrength: Int) {
        val processor = liveCamera?.processor ?: return
        MediaLogger.info("SSZCameraProcessor", "updateANSLevel level:$denoiseStrength")
        if (denoiseStrength in 0..3) {
            processor.controller?.updateANSLevel(denoiseStrength)
        }
    }

    /**
     * Moves the zoom one fixed step per call. Any zoom value above 1.0 counts as zooming in and
     * any other value as zooming out, whatever its size.
     */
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
        // Example with a range of 1.0 to 10.0 and a current factor of 1.0: zoom 1.3 gives
        // min(1.05, 10.0) = 1.05, which the max keeps. Zoom 0.7 gives 0.95, which the max raises
        // to 1.0. The result is stored back, so the next step starts from it.
        val factor = Math.max(zoomRange.min, min)
        controller.updateZoomFactor(factor)
        processor.zoomFactor = factor
    }

    /**
     * Sends command 1018 to module 3 of the camera core. processor.camera is cast to CameraCore,
     * so any other implementation throws ClassCastException, and a missing module makes the call
     * do nothing.
     */
    override fun stopEffects() {
        val camera = liveCamera?.processor?.camera ?: return
        (camera as CameraCore).modules.get(3)?.handleCommand(1018)
    }

    /**
     * Same path as stopEffects, with command 1017.
     */
    override fun startEffects() {
        val camera = liveCamera?.processor?.camera ?: return
        (camera as CameraCore).modules.get(3)?.handleCommand(1017)
    }

    /**
     * Posts CaptureDominantColorTask with nnMode unchanged. Nothing is returned from this call,
     * and a null liveCamera drops the request without a log.
     */
    override fun captureDominantColor(nnMode: String) {
        val camera = liveCamera ?: return
        camera.postTask(CaptureDominantColorTask(camera, nnMode), "captureDominantColor")
    }

    /**
     * Falls back to Camera.CameraInfo.CAMERA_FACING_BACK both when there is no liveCamera and when
     * LiveCamera.getCameraFace yields null.
     */
    override fun getCameraFace(): Int {
        if (liveCamera == null) {
            MediaLogger.warn(TAG," getCameraFace failed camera null return back")
            return Camera.CameraInfo.CAMERA_FACING_BACK
        }
        return liveCamera?.getCameraFace()?:Camera.CameraInfo.CAMERA_FACING_BACK
    }

    /**
     * Posts ClearMagicByTypeTask. A null liveCamera drops the request without a log, unlike most
     * setters here.
     */
    override fun clearMagicByType(magicType:Int) {
        val camera = liveCamera ?: return
        camera.postTask(ClearMagicByTypeTask(camera, magicType), "clearMagicByType")
    }

    /**
     * Sets whether the output video is mirrored
     *
     * @param videoMirror whether the output video is mirrored
     */
    override fun setVideoMirror(videoMirror: Boolean) {
        // Offers the call to three hooks in turn, on this presenter, on LiveCamera and on the
        // processor, passing the flag as a byte 1 or 0. Only when none of them takes it does the
        // mirror flag reach the camera core.
        val videoPerf = perfEntry
        if (videoPerf != null && ShPerfB.perf(
                arrayOf<Any?>((if (videoMirror) 1 else 0).toByte()),
                this,
                perfEntry,
                false,
                43,
                arrayOf<Class<*>?>(Boolean::class.javaPrimitiveType),
                Void.TYPE
            )[0] as Boolean
        ) {
            return
        }
        val videoCam = liveCamera
        if (videoCam != null) {
            if (ShPerfC.checkNotNull(LiveCamera.perfEntry) && ShPerfC.on(
                    arrayOf<Any?>((if (videoMirror) 1 else 0).toByte()),
                    videoCam,
                    LiveCamera.perfEntry,
                    false,
                    32,
                    arrayOf<Class<*>?>(Boolean::class.javaPrimitiveType),
                    Void.TYPE
                )
            ) {
                ShPerfC.perf(
                    arrayOf<Any?>((if (videoMirror) 1 else 0).toByte()),
                    videoCam,
                    LiveCamera.perfEntry,
                    false,
                    32,
                    arrayOf<Class<*>?>(Boolean::class.javaPrimitiveType),
                    Void.TYPE
                )
                return
            }
            // The processor is read through the camera's effectStrategy property. A null strategy
            // or a hook that takes the call ends the method silently.
            val processor = videoCam.effectStrategy
            if (processor != null && (CameraProcessor.perfEntry == null || !(ShPerfB.perf(
                    arrayOf<Any?>((if (videoMirror) 1 else 0).toByte()),
                    processor,
                    CameraProcessor.perfEntry,
                    false,
                    61,
                    arrayOf<Class<*>?>(Boolean::class.javaPrimitiveType),
                    Void.TYPE
                )[0] as Boolean))
            ) {
                // The core callback is cast to CameraCore and setMirror is called on the caller's
                // thread, whereas most setters in this class post a task to the camera.
                val coreCallback = processor.cameraCoreCallback
                if (coreCallback != null) {
                    (coreCallback as CameraCore).setMirror(videoMirror)
                }
            }
        }
    }

    /**
     * Update beauty gear
     *
     * @param gear beauty gear.
     */
    override fun setBeautyGear(gear: Int) {
        // Posts BeautyGearTask. The gear value is passed on without a range check here.
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any?>(gear), this, perfEntry, false, 101, arrayOf<Class<*>?>(Int::class.javaPrimitiveType), Void.TYPE)) {
            ShPerfC.perf(arrayOf<Any?>(gear), this, perfEntry, false, 101, arrayOf<Class<*>?>(Int::class.javaPrimitiveType), Void.TYPE)
            return
        }
        val gearCam = liveCamera
        if (gearCam != null) {
            if (ShPerfC.checkNotNull(LiveCamera.perfEntry) && ShPerfC.on(arrayOf<Any?>(gear), gearCam, LiveCamera.perfEntry, false, 62, arrayOf<Class<*>?>(Int::class.javaPrimitiveType), Void.TYPE)) {
                ShPerfC.perf(arrayOf<Any?>(gear), gearCam, LiveCamera.perfEntry, false, 62, arrayOf<Class<*>?>(Int::class.javaPrimitiveType), Void.TYPE)
                return
            }
            gearCam.postTask(
                BeautyGearTask(gearCam, gear),
                "setBeautyGear"
            )
        }
    }

    override fun updateAECLevel(level: Int) {
        val aecLevelPerf = perfEntry
        if (aecLevelPerf != null && ShPerfB.perf(arrayOf<Any?>(level), this, perfEntry, false, 130, arrayOf<Class<*>?>(Int::class.javaPrimitiveType), Void.TYPE)[0] as Boolean) {
            return
        }
        val aecUpdateCam = liveCamera
        if (aecUpdateCam != null && !ShPerfA.perf(arrayOf<Any?>(level), aecUpdateCam, LiveCamera.perfEntry, false, 96, arrayOf<Class<*>?>(Int::class.javaPrimitiveType), Void.TYPE).on) {
            // The processor comes from effectStrategy and the controller from cameraController.
            // The log line runs for every level, including the levels that the check below drops.
            val processor = aecUpdateCam.effectStrategy
            if (processor != null && !ShPerfA.perf(arrayOf<Any?>(level), processor, CameraProcessor.perfEntry, false, 141, arrayOf<Class<*>?>(Int::class.javaPrimitiveType), Void.TYPE).on) {
                MmcLog.log("updateAECLevel level:", level, "SSZCameraProcessor")
                // Only levels 0..4 are passed on to the camera controller
                if (level >= 0 && level <= 4) {
                    val controller = processor.cameraController
                    controller?.updateAECLevel(level)
                }
            }
        }
    }

    /**
     * Retrieves a view used to preview camera capture data
     *
     * @return a view used to preview camera capture data
     */
    override fun getPreviewView(): View? {
        // Returns null before initialize and after release, because cameraView is null then.
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any?>(), this, perfEntry, false, 41, arrayOf<Class<*>?>(), View::class.java)) {
            return ShPerfC.perf(arrayOf<Any?>(), this, perfEntry, false, 41, arrayOf<Class<*>?>(), View::class.java) as View?
        }
        val preview = cameraView ?: return null
        return preview.getView()
    }

    /**
     * Resume capture data with preview.
     */
    override fun resumeCapture() {
        // Walks from liveCamera to its effect strategy, then to the core callback cast to
        // CameraCore, and posts PreviewStartTask on the core's taskQueue. Any null link, or any
        // hook that takes the call, ends the walk without a log.
        val resumeCapPerf = perfEntry
        if (resumeCapPerf != null && ShPerfB.perf(arrayOf<Any?>(), this, resumeCapPerf, false, 82, arrayOf<Class<*>?>(), Void.TYPE)[0] as Boolean) {
            return
        }
        val resumeCapCam = liveCamera
        if (resumeCapCam != null) {
            val resumeCamPerf = LiveCamera.perfEntry
            if (resumeCamPerf == null || !(ShPerfB.perf(arrayOf<Any?>(), resumeCapCam, resumeCamPerf, false, 46, arrayOf<Class<*>?>(), Void.TYPE)[0] as Boolean)) {
                val resumeStrategy = resumeCapCam.effectStrategy
                if (resumeStrategy != null && !ShPerfA.perf(arrayOf<Any?>(), resumeStrategy, CameraProcessor.perfEntry, false, 93, arrayOf<Class<*>?>(), Void.TYPE).on) {
                    val coreCallback = resumeStrategy.cameraCoreCallback
                    if (coreCallback != null) {
                        val core = coreCallback as CameraCore
                        val taskPerf = CameraCore.perfEntry
                        if (taskPerf == null || !(ShPerfB.perf(
                                arrayOf<Any?>(),
                                core,
                                taskPerf,
                                false,
                                40,
                                arrayOf<Class<*>?>(),
                                Void.TYPE
                            )[0] as Boolean)
                        ) {
                            val queue = core.taskQueue
                            queue?.post(PreviewStartTask(core))
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets the output frame rate
     *
     * @param frameRate output frame rate
     */
    override fun setOutputFrameRate(frameRate: Int) {
        // Does nothing when the camera is missing or when dynamic frame rate updates are disabled;
        // otherwise it posts FrameRateTask with the requested rate.
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any?>(frameRate), this, perfEntry, false, 110, arrayOf<Class<*>?>(Int::class.javaPrimitiveType), Void.TYPE)) {
            ShPerfC.perf(arrayOf<Any?>(frameRate), this, perfEntry, false, 110, arrayOf<Class<*>?>(Int::class.javaPrimitiveType), Void.TYPE)
            return
        }
        val updateFrameCam = liveCamera
        if (updateFrameCam == null) {
            MediaLogger.info("SSZMediaLiveCameraEnginePresenter", " updateOutputFrameRate failed camera null return")
            return
        }
        val endpointHelper = MediaEndpointHelper.instance
        // The disable check tests only the bit with value 2 in camera_dynamic_disable_settings: a
        // stored 2 or 3 disables updates, while 0 or 1 does not. A read failure is logged and
        // counts as not disabled.
        val disableDynamicRate: Boolean = if (ShPerfC.checkNotNull(MediaEndpointHelper.perfEntry) && ShPerfC.on(arrayOf<Any?>(), endpointHelper, MediaEndpointHelper.perfEntry, false, 17, arrayOf<Class<*>?>(), Boolean::class.javaPrimitiveType)) {
            ShPerfC.perf(arrayOf<Any?>(), endpointHelper, MediaEndpointHelper.perfEntry, false, 17, arrayOf<Class<*>?>(), Boolean::class.javaPrimitiveType) as Boolean
        } else {
            try {
                // Flag 2 in camera_dynamic_disable_settings turns off frame rate updates
                (EndpointPrefs.preferences.getInt("camera_dynamic_disable_settings", 0) and 2) != 0
            } catch (e: Exception) {
                MediaLogger.error("MediaEndpointHelper", "get disable_frame_rate_dynamic_settings error:$e")
                false
            }
        }
        if (disableDynamicRate) {
            MediaLogger.info("SSZMediaLiveCameraEnginePresenter", " updateOutputFrameRate has been disable")
            return
        }
        if (!ShPerfA.perf(arrayOf<Any?>(frameRate), updateFrameCam, LiveCamera.perfEntry, false, 78, arrayOf<Class<*>?>(Int::class.javaPrimitiveType), Void.TYPE).on) {
            updateFrameCam.postTask(FrameRateTask(updateFrameCam, frameRate), "setOutputFrameRate")
        }
    }

    /**
     * Returns true, after showing a toast, only for magic types 2 and 3 while chroma matting is on
     * with a non-empty background image. A null entity and every other magic type return false.
     */
    override fun shouldBlockGreenScreenMagic(magicEntity: SSZMediaMagicEffectEntity?, magicType: Int, magicName: String?): Boolean {
        if (ShPerfC.checkNotNull(perfEntry)
            && ShPerfC.on(
                arrayOf<Any?>(magicEntity, magicType, magicName),
                this,
                perfEntry,
                false,
                77,
                arrayOf<Class<*>?>(SSZMediaMagicEffectEntity::class.java, Int::class.javaPrimitiveType, String::class.java),
                Boolean::class.javaPrimitiveType
            )
        ) {
            return ShPerfC.perf(
                arrayOf<Any?>(magicEntity, magicType, magicName),
                this,
                perfEntry,
                false,
                77,
                arrayOf<Class<*>?>(SSZMediaMagicEffectEntity::class.java, Int::class.javaPrimitiveType, String::class.java),
                Boolean::class.javaPrimitiveType
            ) as Boolean
        }
        if (magicEntity == null) {
            return false
        }
        // Magic types 2 and 3 are blocked while chroma matting with a background image is active
        if (magicEntity.getMagicType() == 2 || magicEntity.getMagicType() == 3) {
            // ShPerfA is always asked for index 45 here. When the returned model's on flag is set,
            // its result replaces the chroma matting check that follows.
            val prefs: AFz2aModel = ShPerfA.perf(
                arrayOf<Any?>(),
                this,
                perfEntry,
                false,
                45,
                arrayOf<Class<*>?>(),
                Boolean::class.javaPrimitiveType
            )
            val shouldShowPerfRes = if (prefs.on) {
                prefs.result as Boolean
            } else {
                val mattingCam = liveCamera
                if (mattingCam != null) {
                    val config: SSPCameraChromaMattingConfig? = mattingCam.getChromaMattingConfig()
                    config != null && config.enableMattingEffect && !TextUtils.isEmpty(config.bgImg)
                } else {
                    false
                }
            }
            if (shouldShowPerfRes) {
                ToastUtils.show(context, com.garena.android.appkit.tools.b.k(R.string.media_sdk_live_greenscreen_magic_toast))
                return true
            }
        }
        return false
    }

    /**
     * Posts OutputSizeTask with the width and height read out as ints at call time, so later
     * changes to the outputSize object do not reach the task.
     */
    override fun updateSize(outputSize: SSZMediaSize?) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any?>(outputSize), this, perfEntry, false, 140, arrayOf<Class<*>?>(SSZMediaSize::class.java), Void.TYPE)) {
            ShPerfC.perf(arrayOf<Any?>(outputSize), this, perfEntry, false, 140, arrayOf<Class<*>?>(SSZMediaSize::class.java), Void.TYPE)
            return
        }
        val sizeCam = liveCamera
        if (sizeCam == null || outputSize == null) {
            MediaLogger.info("SSZMediaLiveCameraEnginePresenter", " updateSize failed camera null or size null return")
            return
        }
        val width = outputSize.width
        val height = outputSize.height
        if (LiveCamera.perfEntry != null && ShPerfB.perf(arrayOf<Any?>(width, height), sizeCam, LiveCamera.perfEntry, false, 115, arrayOf<Class<*>?>(Int::class.javaPrimitiveType, Int::class.javaPrimitiveType), Void.TYPE)[0] as Boolean) {
            return
        }
        sizeCam.postTask(
            OutputSizeTask(sizeCam, width, height),
            "updateOutputSize"
        )
    }

    /**
     * Sets Beauty Parameters
     *
     * @param wrapper beauty Parameters wrapper object
     */
    override fun setBeauty(wrapper: BeautyEffectInfo?) {
        // Calls LiveCamera.setBeauty directly rather than posting a task from here. A null wrapper
        // is passed on as it is.
        val updateBetterPerf = perfEntry
        if (updateBetterPerf != null && ShPerfB.perf(arrayOf<Any?>(wrapper), this, updateBetterPerf, false, 100, arrayOf<Class<*>?>(BeautyEffectInfo::class.java), Void.TYPE)[0] as Boolean) {
            return
        }
        val updateLiveCamera = liveCamera
        if (updateLiveCamera == null) {
            MediaLogger.info("SSZMediaLiveCameraEnginePresenter", " setBeauty failed camera null return")
            return
        }
        updateLiveCamera.setBeauty(wrapper)
    }

    /**
     * Update makeup
     *
     * @param newItem makeup info
     */
    override fun setMakeUp(newItem: SSZMakeUpInfo?) {
        // Queues MakeUpTask through enqueueTask. A null newItem is passed on as it is.
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any?>(newItem), this, perfEntry, false, 107, arrayOf<Class<*>?>(SSZMakeUpInfo::class.java), Void.TYPE)) {
            ShPerfC.perf(arrayOf<Any?>(newItem), this, perfEntry, false, 107, arrayOf<Class<*>?>(SSZMakeUpInfo::class.java), Void.TYPE)
            return
        }
        val makeupCam = liveCamera
        if (makeupCam == null) {
            MediaLogger.info("SSZMediaLiveCameraEnginePresenter", " setMakeUp failed camera null return")
            return
        }
        if (!ShPerfA.perf(arrayOf<Any?>(newItem), makeupCam, LiveCamera.perfEntry, false, 75, arrayOf<Class<*>?>(SSZMakeUpInfo::class.java), Void.TYPE).on) {
            makeupCam.enqueueTask(
                MakeUpTask(makeupCam, newItem), "setMakeUp"
            )
        }
    }

    /**
     * Setup runs in this order: fields and flags, the frame cache, the two dispatcher queues, the
     * preview view inside the container, then the validated CameraConfig and the LiveCamera, and
     * finally EventBus registration and the blur cover switch. A second hook index, 65, is checked
     * after the first with live already cast to LiveConfig, so a live of any other type throws
     * ClassCastException at that cast.
     */
    override fun initialize(context: Context?, strategy: EffectStrategy?, live: Any?) {
        if (ShPerfA.perf(
                arrayOf<Any?>(context, strategy, live),
                this,
                perfEntry,
                false,
                66,
                arrayOf<Class<*>>(Context::class.java, EffectStrategy::class.java, Any::class.java),
                Void.TYPE,
            ).on
        ) {
            return
        }
        val config = live as LiveConfig?
        if (ShPerfC.checkNotNull(perfEntry) &&
            ShPerfC.on(
                arrayOf<Any?>(context, strategy, config),
                this,
                perfEntry,
                false,
                65,
                arrayOf<Class<*>>(Context::class.java, EffectStrategy::class.java, LiveConfig::class.java),
                Void.TYPE,
            )
        ) {
            ShPerfC.perf(
                arrayOf<Any?>(context, strategy, config),
                this,
                perfEntry,
                false,
                65,
                arrayOf<Class<*>>(Context::class.java, EffectStrategy::class.java, LiveConfig::class.java),
                Void.TYPE,
            )
            return
        }
        this.context = context
        effectStrategy = strategy
        liveConfig = config
        // Used further down only when the config ends up with no output size.
        val defaultOutputHeight = 1280
        // mediaSize starts at 720x1280 here. computeViewSize replaces it only when the container
        // reports a different, non-zero size.
        mediaSize = SSZMediaSize(720, 1280)
        // The flag named isFlashOn takes the live screenshot support switch, which later gates the
        // cover and screenshot handling.
        isFlashOn = MediaEndpointHelper.isSupportCameraLiveScreenshot()
        cameraOpened = true

        // Read with a default of true, and true is also used when reading fails. In the code shown
        // here it is only logged.
        val isLiveStreamingDataPoolEnabled: Boolean
        if (ShPerfC.checkNotNull(MediaEndpointHelper.perfEntry) &&
            ShPerfC.on(arrayOf<Any?>(), null, MediaEndpointHelper.perfEntry, true, 125, arrayOf<Class<*>>(), Boolean::class.java)
        ) {
            isLiveStreamingDataPoolEnabled = ShPerfC.perf(
                arrayOf<Any?>(),
                null,
                MediaEndpointHelper.perfEntry,
                true,
                125,
                arrayOf<Class<*>>(),
                Boolean::class.java,
            ) as Boolean
        } else {
            isLiveStreamingDataPoolEnabled = try {
                EndpointPrefs.prefs.getBoolean("enable_livestream_datapool", true)
            } catch (e: Throwable) {
                MediaLogger.error("MediaEndpointHelper", "isLiveStreamingDataPoolEnabled: fail to get config", e)
                true
            }
        }

        // Only the "new" thermal optimization group may drop the frame and audio dispatchers
        val isDisabledLiveAudioDispatcher: Boolean
        // Outside the new thermal group the flag stays false and both dispatcher threads are
        // created. Inside the group it is the inverse of
        // disable_remove_live_streaming_frame_dispatcher, so a missing key and a read failure both
        // give true, and no dispatcher threads are created.
        if (AbTestHelper.isHitGroup("mediasdk_live_thermal_opt", "new")) {
            val model = ShPerfA.perf(
                arrayOf<Any?>(),
                null,
                MediaEndpointHelper.perfEntry,
                true,
                171,
                arrayOf<Class<*>>(),
                Boolean::class.java,
            )
            if (model.on) {
                isDisabledLiveAudioDispatcher = model.result as Boolean
            } else {
                isDisabledLiveAudioDispatcher = try {
                    !EndpointPrefs.prefs.getBoolean("disable_remove_live_streaming_frame_dispatcher", false)
                } catch (e: Throwable) {
                    MediaLogger.error(
                        "MediaEndpointHelper",
                        "needToRemoveLiveFrameDispatcher: fail to get config",
                        e,
                    )
                    true
                }
            }
        } else {
            isDisabledLiveAudioDispatcher = false
        }

        // Decides cameraBusy. A cloud value wins when one is present; otherwise only group 1 of
        // mediasdk_live_callback_memory_opt turns it on, since group != 0 && group == 1 is true
        // only for 1.
        val memoryOptimization: Boolean
        if (ShPerfC.checkNotNull(perfEntry) &&
            ShPerfC.on(arrayOf<Any?>(), this, perfEntry, false, 17, arrayOf<Class<*>>(), Boolean::class.java)
        ) {
            memoryOptimization = ShPerfC.perf(
                arrayOf<Any?>(),
                this,
                perfEntry,
                false,
                17,
                arrayOf<Class<*>>(),
                Boolean::class.java,
            ) as Boolean
        } else {
            val cloudValue = MediaEndpointHelper.getMemoryOptimizationValue()
            if (cloudValue == null) {
                val group = AbTestHelper.getGroup("mediasdk_live_callback_memory_opt")
                memoryOptimization = group != 0 && group == 1
                StrategyLogger.logWithValue(
                    "Memory optimization\uff0cNo cloud config, Live business, value = ",
                    memoryOptimization,
                    "SSZMediaLiveCameraEnginePresenter",
                )
            } else {
                MediaLogger.info(
                    "SSZMediaLiveCameraEnginePresenter",
                    "Memory optimization\uff0cGet the cloud allocation value $cloudValue",
                )
                memoryOptimization = cloudValue
            }
        }
        cameraBusy = memoryOptimization
        MediaLogger.debug("SSZMediaLiveCameraEnginePresenter",
            "init isSupportCameraLiveScreenshot:$isFlashOn " +
                ",isReleaseCamera:$cameraOpened" +
                ", isLiveStreamingDataPoolEnabled = $isLiveStreamingDataPoolEnabled" +
                ", disableRemoveLiveStreamingFrameDispatcher = ${!isDisabledLiveAudioDispatcher}")
        // A fresh FrameCache replaces any earlier one, so frames cached before a repeated
        // initialize are no longer recycled.
        frameCache = FrameCache()
        if (!ShPerfA.perf(
                arrayOf<Any?>(isDisabledLiveAudioDispatcher),
                this,
                perfEntry,
                false,
                69,
                arrayOf<Class<*>>(Boolean::class.java),
                Void.TYPE,
            ).on
        ) {
            // With dispatchers disabled, cameraCore stays null. Code reading it must handle
            // null.
            if (!isDisabledLiveAudioDispatcher) {
                // The thread is started before its looper is read, because HandlerThread.getLooper
                // returns null for a thread that is not running. The main looper fallback applies
                // only if the looper is still null after that.
                cameraThread = HandlerThread("frame_dispatcher")
                startThreadSafely(this.cameraThread!!)
                val looper2 = cameraThread?.looper ?: Looper.getMainLooper()
                this.cameraCore = CameraTaskQueue(looper2)
            }
        }

        if (perfEntry == null ||
            !(
                ShPerfB.perf(
                        arrayOf<Any?>(isDisabledLiveAudioDispatcher),
                        this,
                        perfEntry,
                        false,
                        67,
                        arrayOf<Class<*>>(Boolean::class.java),
                        Void.TYPE,
                    )!![0] as Boolean
                )
        ) {
            if (!isDisabledLiveAudioDispatcher) {
                // Same pattern as the frame queue, this time for audio frame events (2007).
                renderThread = HandlerThread("live_audio_dispatcher")
                startThreadSafely(this.renderThread!!)
                val looper3 = renderThread?.looper ?: Looper.getMainLooper()
                this.audioDispatcher = CameraTaskQueue(looper3)
            }
        }

        if (perfEntry == null ||
            !(
                ShPerfB.perf(
                        arrayOf<Any?>(),
                        this,
                        perfEntry,
                        false,
                        70,
                        arrayOf<Class<*>>(),
                        Void.TYPE,
                    )!![0] as Boolean
                )
        ) {
            // Builds the preview only when no hook takes index 70. In the new thermal group,
            // effectStrategy!! throws if initialize received a null strategy.
            TrackTimer.liveInitStartTime = System.currentTimeMillis()
            val effectResult = if (AbTestHelper.isHitGroup("mediasdk_live_thermal_opt", "new")) {
                MediaEndpointHelper.getEffectResult(effectStrategy!!.getBusinessId())
            } else {
                null
            }
            // cacheStatus is 0 only when the effect result exists and is enabled. Outside the new
            // thermal group effectResult is null, so the preview always gets 1 there.
            val cacheStatus = if (effectResult?.enabled != true) 1 else 0
            cameraView = CameraPreview(this.context, cacheStatus)
            // PreviewCallback and LayoutChangeListener both receive this presenter. The preview is
            // added to the container, and the layout listener attached, only when liveConfig and
            // its container are both non-null.
            cameraView!!.previewListener = PreviewCallback(this)
            liveConfig?.let { liveConfig ->
                liveConfig.container?.let { previewContainer ->
                    previewContainer.addView(cameraView!!.getView())
                    previewContainer.addOnLayoutChangeListener(LayoutChangeListener(this, previewContainer))
                }
            }
        }

        // A hook taking index 68 ends initialize here, before liveCamera exists and before
        // EventBus registration. Every forwarding call then takes its null-camera path.
        if (ShPerfC.checkNotNull(perfEntry) &&
            ShPerfC.on(arrayOf<Any?>(), this, perfEntry, false, 68, arrayOf<Class<*>>(), Void.TYPE)
        ) {
            ShPerfC.perf(arrayOf<Any?>(), this, perfEntry, false, 68, arrayOf<Class<*>>(), Void.TYPE)
            return
        }
        SSPEditorConfig.setConsoleLogLevel(1)
        val applicationContext = this.context
        val model = ShPerfA.perf(
            arrayOf<Any?>(),
            this,
            perfEntry,
            false,
            36,
            arrayOf<Class<*>>(),
            CameraConfig::class.java,
        )
        // cameraConfig is either the hook's result or one built from liveConfig. With no
        // liveConfig, a default CameraConfig is used unchanged and only a warning is logged.
        val cameraConfig: CameraConfig?
        cameraConfig = if (model.on) {
            model.result as CameraConfig?
        } else {
            var genCameraConfig = CameraConfig()
            if (liveConfig != null) {
                MediaLogger.debug(
                    "SSZMediaLiveCameraEnginePresenter",
                    " genCameraConfig live cfg = ${liveConfig.toString()}",
                )
                liveConfig?.let { liveConfig ->
                    // Bring out-of-range live config values back to their defaults
                    val outputWidthFallback: Int
                    // When the LiveConfig hook takes index 1, all the clamping below is skipped,
                    // but the output width fallback is still 720.
                    val configPerfEntry = LiveConfig.perfEntry
                    if (configPerfEntry != null &&
                        ShPerfB.perf(
                            arrayOf<Any?>(),
                            liveConfig,
                            configPerfEntry,
                            false,
                            1,
                            arrayOf<Class<*>>(),
                            Void.TYPE,
                        )!![0] as Boolean
                    ) {
                        outputWidthFallback = 720
                    } else {
                        if (!ShPerfA.perf(
                                arrayOf<Any?>(),
                                liveConfig,
                                LiveConfig.perfEntry,
                                false,
                                12,
                                arrayOf<Class<*>>(),
                                Void.TYPE,
                            ).on
                        ) {
                            // These checks rewrite the caller's LiveConfig in place, so the
                            // corrected values are also what anyone else holding the config sees
                            // afterwards.
                            if (liveConfig.outputSize == null) {
                                liveConfig.outputSize = SSZMediaSize(720, 1280)
                            }
                            val outputSize = liveConfig.outputSize!!
                            if (outputSize.height <= 0 || outputSize.width <= 0) {
                                outputSize.width = 720
                                outputSize.height = 1280
                            }
                            val outputWidth = outputSize.width
                            // The output size is limited to three pairs: 720x1280, 540x960 and
                            // 1080x1920. Any other pair becomes 720x1280; for example, 720x960
                            // fails all three comparisons and is reset, and a null or non-positive
                            // size was already set to 720x1280 just above.
                            if ((outputWidth != 720 || outputSize.height != 1280) &&
                                (outputWidth != 540 || outputSize.height != 960) &&
                                (outputWidth != 1080 || outputSize.height != 1920)
                            ) {
                                outputSize.width = 720
                                outputSize.height = 1280
                            }
                        }
                        if (ShPerfC.checkNotNull(LiveConfig.perfEntry) &&
                            ShPerfC.on(
                                arrayOf<Any?>(),
                                liveConfig,
                                LiveConfig.perfEntry,
                                false,
                                11,
                                arrayOf<Class<*>>(),
                                Void.TYPE,
                            )
                        ) {
                            ShPerfC.perf(
                                arrayOf<Any?>(),
                                liveConfig,
                                LiveConfig.perfEntry,
                                false,
                                11,
                                arrayOf<Class<*>>(),
                                Void.TYPE,
                            )
                        } else {
                            // The camera size only has to be positive. Unlike the output size, it
                            // is not limited to fixed pairs, so 640x480 passes as it is.
                            if (liveConfig.cameraSize == null) {
                                liveConfig.cameraSize = SSZMediaSize(720, 1280)
                            }
                            val cameraSize = liveConfig.cameraSize!!
                            if (cameraSize.height <= 0 || cameraSize.width <= 0) {
                                cameraSize.width = 720
                                cameraSize.height = 1280
                            }
                        }
                        // Unknown scenes become 2. The mapping further down then turns scenes 0,
                        // 1, 2 and 5 into 4, 3, 2 and 5.
                        val scene = liveConfig.scene
                        if (scene != 1 && scene != 0 && scene != 2 && scene != 5) {
                            liveConfig.scene = 2
                        }
                        // A non-positive fps becomes 30. Ratio mode and facing values outside 0
                        // and 1 both become 0.
                        if (liveConfig.fps <= 0) {
                            liveConfig.fps = 30
                        }
                        val ratioMode = liveConfig.ratioMode
                        if (1 != ratioMode && ratioMode != 0) {
                            liveConfig.ratioMode = 0
                        }
                        val facing = liveConfig.facing
                        if (facing != 0 && 1 != facing) {
                            liveConfig.facing = 0
                        }
                        // The ratio default of 0.5625 is applied only in ratio mode 1, and only
                        // when no positive ratio was given.
                        if (1 == liveConfig.ratioMode && liveConfig.ratio <= 0.0f) {
                            liveConfig.ratio = 0.5625f
                        }
                        // maxZoom must exceed 1.0, or it becomes 10.0. zoom is then checked
                        // against the corrected maxZoom: with maxZoom 0.5 and zoom 3.0, maxZoom
                        // becomes 10.0 and zoom 3.0 stays, while a zoom of -1 or 12 becomes 1.0.
                        if (liveConfig.maxZoom <= 1.0f) {
                            liveConfig.maxZoom = 10.0f
                        }
                        val zoom = liveConfig.zoom
                        if (zoom < 0.0f || zoom > liveConfig.maxZoom) {
                            liveConfig.zoom = 1.0f
                        }
                        // A negative buffer count becomes 3, while 0 is kept. A beauty level
                        // outside 0 to 3 becomes 2, and a quality outside 1 to 2 becomes 1.
                        if (liveConfig.frameBufferCount < 0) {
                            liveConfig.frameBufferCount = 3
                        }
                        val beautyLevel = liveConfig.beautyLevel
                        if (beautyLevel < 0 || beautyLevel > 3) {
                            liveConfig.beautyLevel = 2
                        }
                        val quality = liveConfig.quality
                        if (quality > 2 || quality < 1) {
                            liveConfig.quality = 1
                        }
                        outputWidthFallback = 720
                    }
                    // Both mirror flags start false, whatever the live config says.
                    genCameraConfig.mirrorPreview = false
                    genCameraConfig.mirrorOutput = false
                    genCameraConfig.cameraParams = liveConfig.cameraParams
                    // These fallbacks matter only when a hook skipped the clamping above;
                    // otherwise both sizes are already non-null and positive.
                    val width = liveConfig.cameraSize?.width ?: 720
                    val height = liveConfig.cameraSize?.height ?: 1280
                    val widthNew = liveConfig.outputSize?.width ?: outputWidthFallback
                    val heightNew = liveConfig.outputSize?.height ?: defaultOutputHeight
                    AudioLogUtils.logPair(
                        " genCameraConfig width = ",
                        width,
                        " height = ",
                        height,
                        "SSZMediaLiveCameraEnginePresenter",
                    )
                    genCameraConfig.cameraHeight = height
                    genCameraConfig.cameraWidth = width
                    genCameraConfig.outputWidth = widthNew
                    genCameraConfig.outputHeight = heightNew
                    genCameraConfig.facing = liveConfig.facing
                    // Scene codes are translated, not copied: 2 stays 2, 0 becomes 4, 5 stays 5
                    // and 1 becomes 3. Anything else can only arrive when the clamping was
                    // skipped, and it becomes 2.
                    genCameraConfig.scene = when (liveConfig.scene) {
                        2 -> 2
                        0 -> 4

                        5 -> 5

                        1 -> 3

                        else -> 2
                    }
                    genCameraConfig.fps = liveConfig.fps
                    genCameraConfig.maxZoom = liveConfig.maxZoom
                    genCameraConfig.zoom = liveConfig.zoom
                    genCameraConfig.frameBufferCount = liveConfig.frameBufferCount
                    genCameraConfig.beautyLevel = liveConfig.beautyLevel
                    // The texture path is the job directory for the strategy's business id plus a
                    // trailing separator. effectStrategy!! makes a non-null strategy a
                    // precondition whenever liveConfig is set.
                    var eGAGlowTexturePath =
                        JobPathUtils.getJobPath(AppContextHolder.appContext, effectStrategy!!.getBusinessId()) +
                            File.separator
                    genCameraConfig.setTexturePath(eGAGlowTexturePath)
                    // Quality 1 maps to 0 and quality 2 maps to 1; any other value maps to 0.
                    genCameraConfig.highQuality = when (liveConfig.quality) {
                        1 -> 0
                        2 -> 1

                        else -> 0
                    }
                    genCameraConfig.captureOptions = liveConfig.captureOptions

                    genCameraConfig.renderOptions = liveConfig.renderOptions

                    genCameraConfig.encodeOptions = liveConfig.encodeOptions
                    genCameraConfig.effectOptions = liveConfig.effectOptions
                    genCameraConfig.sourceType = 3
                }
                MediaLogger.debug(
                    "SSZMediaLiveCameraEnginePresenter",
                    " genCameraConfig final cfg = ${genCameraConfig.toString()}",
                )
            } else {
                MediaLogger.warn(
                    "SSZMediaLiveCameraEnginePresenter",
                    " genCameraConfig failed use default config cfg null",
                )
            }
            genCameraConfig
        }
        // LiveCamera gets the context passed to initialize, which is not necessarily the
        // application context. It also gets a CameraEventCallback that holds this presenter only
        // weakly.
        liveCamera = LiveCamera(
            applicationContext,
            cameraConfig,
            effectStrategy,
            CameraEventCallback(this),
        )
        // Registration lets onMediaLiveCameraActionEvent receive events on the main thread, and
        // release unregisters it. Greenrobot EventBus throws if the same subscriber registers
        // twice, so initialize must not run a second time without a release in between.
        EventBus.getDefault().register(this)
        val currentStrategy = effectStrategy
        if (currentStrategy != null) {
            blurCoverEnabled = MediaEndpointHelper.isBlurCoverEnabled(currentStrategy.getBusinessId())
        }
        delayMs = MediaEndpointHelper.getDelayMs()
    }

    /**
     * Posts MakeupProgressTask. The progress value is not range-checked here.
     */
    override fun updateMakeupProgress(progress: Int) {
        if (perfEntry != null &&
            ShPerfB.perf(
                arrayOf<Any?>(progress),
                this,
                perfEntry,
                false,
                139,
                arrayOf<Class<*>>(Int::class.java),
                Void.TYPE,
            )!![0] as Boolean
        ) {
            return
        }
        val camera = liveCamera
        if (camera == null) {
            MediaLogger.warn("SSZMediaLiveCameraEnginePresenter", " updateMakeUpProgress failed camera null return")
            return
        }
        if (!ShPerfA.perf(
                arrayOf<Any?>(progress),
                camera,
                LiveCamera.perfEntry,
                false,
                111,
                arrayOf<Class<*>>(Int::class.java),
                Void.TYPE,
            ).on
        ) {
            camera.postTask(MakeupProgressTask(camera, progress), "updateMakeUpProgress")
        }
    }

    /**
     * Dispatches FilterProgressTask through dispatchTask, which is a different route from the
     * postTask used for makeup progress.
     */
    override fun updateFilterProgress(progress: Int) {
        val entry = perfEntry
        val paramTypes = arrayOf<Class<*>>(Integer.TYPE)
        if (ShPerfA.perf(arrayOf<Any?>(progress), this, entry, false, 135, paramTypes, Void.TYPE).on) {
            return
        }
        val liveCamera = this.liveCamera
        if (liveCamera == null) {
            MediaLogger.warn(TAG, " updateFilterProgress failed camera null return")
            return
        }
        if (!ShPerfA.perf(
                arrayOf<Any?>(progress),
                liveCamera,
                LiveCamera.perfEntry,
                false,
                105,
                arrayOf<Class<*>>(Integer.TYPE),
                Void.TYPE
            ).on
        ) {
            liveCamera.dispatchTask(FilterProgressTask(liveCamera, progress), "updateFilterProgress")
        }
    }

    /**
     * Dispatches MagicTask. A null magic is passed on as it is.
     */
    override fun setMagic(magic: MagicRenderable?) {
        val entry = perfEntry
        if (entry != null && ShPerfB.perf(
                arrayOf<Any?>(magic),
                this,
                entry,
                false,
                106,
                arrayOf<Class<*>>(MagicRenderable::class.java),
                Void.TYPE
            )[0] as Boolean
        ) {
            return
        }
        val liveCamera = this.liveCamera
        if (liveCamera == null) {
            MediaLogger.warn(TAG, " setMagic failed camera null return")
            return
        }
        if (!ShPerfA.perf(
                arrayOf<Any?>(magic),
                liveCamera,
                LiveCamera.perfEntry,
                false,
                72,
                arrayOf<Class<*>>(MagicRenderable::class.java),
                Void.TYPE
            ).on
        ) {
            liveCamera.dispatchTask(MagicTask(liveCamera, magic), "setMagic")
        }
    }

    /**
     * Calls LiveCamera.focus directly with the raw coordinates. Their range is not checked here.
     */
    override fun focus(x: Float, y: Float) {
        if (perfEntry != null) {
            val entry = perfEntry
            val paramTypes = arrayOf<Class<*>>(java.lang.Float.TYPE, java.lang.Float.TYPE)
            if (ShPerfB.perf(arrayOf<Any?>(x, y), this, entry, false, 34, paramTypes, Void.TYPE)[0] as Boolean) {
                return
            }
        }
        val liveCamera = this.liveCamera
        if (liveCamera == null) {
            MediaLogger.warn(TAG, " focus failed camera null return")
            return
        }
        liveCamera.focus(x, y)
    }

    /**
     * Builds the layout for full-screen mode. By default the preview gets mediaSize's exact width
     * and height, centred; only when disable_fix_preview_size is true does it fill the parent.
     * Each call that gets past the null view check also resets liveConfig.aspectMode to 0.
     */
    fun getFullAspectLayoutParams(): FrameLayout.LayoutParams? {
        val entry = perfEntry
        if (entry != null) {
            val perfResult = ShPerfB.perf(
                arrayOf<Any?>(),
                this,
                entry,
                false,
                13,
                arrayOf<Class<*>>(),
                FrameLayout.LayoutParams::class.java
            )
            if (perfResult[0] as Boolean) {
                return perfResult[1] as FrameLayout.LayoutParams?
            }
        }
        if (cameraView == null) {
            MediaLogger.warn(TAG, " adjustFullAspectMode failed captureView null")
            return null
        }

        val endpointHelper = MediaEndpointHelper.instance
        val helperPerfEntry = MediaEndpointHelper.perfEntry
        val helperResult = if (helperPerfEntry != null) {
            ShPerfB.perf(
                arrayOf<Any?>(),
                endpointHelper,
                helperPerfEntry,
                false,
                13,
                arrayOf<Class<*>>(),
                java.lang.Boolean.TYPE
            )
        } else {
            null
        }
        // A read failure counts as false, which keeps the fixed size.
        val disableFixPreviewSize: Boolean
        if (helperResult != null && helperResult[0] as Boolean) {
            disableFixPreviewSize = helperResult[1] as Boolean
        } else {
            disableFixPreviewSize = try {
                EndpointPrefs.prefs.getBoolean("disable_fix_preview_size", false)
            } catch (e: Throwable) {
                MediaLogger.error("MediaEndpointHelper", "useFixPreviewSizeInLive: fail to get config", e)
                false
            }
        }

        val layoutParams: FrameLayout.LayoutParams
        if (!disableFixPreviewSize) {
            MediaLogger.info(
                TAG,
                "adjustFullAspectMode containerSize width = ${mediaSize!!.width} height = ${mediaSize!!.height}"
            )
            // mediaSize!! assumes that initialize ran. For example, with mediaSize at 1080x2340
            // the preview gets exactly 1080x2340, centred.
            val size = mediaSize!!
            layoutParams = FrameLayout.LayoutParams(
                size.width,
                size.height,
                Gravity.CENTER
            )
        } else {
            MediaLogger.info(TAG, " adjustFullAspectMode use match parent")
            layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        }

        liveConfig?.aspectMode = 0
        return layoutParams
    }

    /**
     * Only event type 12 does anything: it dispatches SkinSegmentTask to the render queue. A null
     * event or any other type is ignored after the camera check.
     */
    override fun updateMagicEvent(event: SSZMMCRenderEvent?) {
        if (ShPerfA.perf(
                arrayOf<Any?>(event),
                this,
                perfEntry,
                false,
                138,
                arrayOf<Class<*>>(SSZMMCRenderEvent::class.java),
                Void.TYPE
            ).on
        ) {
            return
        }
        val liveCamera = this.liveCamera
        if (liveCamera == null) {
            MediaLogger.warn(TAG, " updateMagicEvent failed camera null return")
            return
        }
        if (event != null && 12 == event.eventType) {
            if (!ShPerfA.perf(
                    arrayOf<Any?>(),
                    liveCamera,
                    LiveCamera.perfEntry,
                    false,
                    117,
                    arrayOf<Class<*>>(),
                    Void.TYPE
                ).on
            ) {
                liveCamera.dispatchRenderTask(SkinSegmentTask(liveCamera), "updateSkinSegmentAlgo")
            }
        }
    }

    /**
     * Converts an SSPCameraAudioFrame into an SSZCameraAudioFrame and hands it to the callback.
     * Payloads of any other type are dropped, and when there is no callback, no conversion is done
     * at all.
     */
    fun dispatchAudioFrame(obj: Any?) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(
                arrayOf<Any?>(obj),
                this,
                perfEntry,
                false,
                26,
                arrayOf<Class<*>>(Any::class.java),
                Void.TYPE
            )
        ) {
            ShPerfC.perf(
                arrayOf<Any?>(obj),
                this,
                perfEntry,
                false,
                26,
                arrayOf<Class<*>>(Any::class.java),
                Void.TYPE
            )
            return
        }

        if (obj is SSPCameraAudioFrame) {
            val cameraStateCallback = callback
            if (cameraStateCallback != null) {
                val converter = CameraFrameConverter.instance
                val converterPerfEntry = CameraFrameConverter.perfEntry
                val perfResult = if (converterPerfEntry != null) {
                    ShPerfB.perf(
                        arrayOf<Any?>(obj),
                        converter,
                        converterPerfEntry,
                        false,
                        16,
                        arrayOf<Class<*>>(SSPCameraAudioFrame::class.java),
                        SSZCameraAudioFrame::class.java
                    )
                } else {
                    null
                }
                val audioFrame: SSZCameraAudioFrame?
                if (perfResult != null && perfResult[0] as Boolean) {
                    audioFrame = perfResult[1] as SSZCameraAudioFrame?
                } else {
                    // Copy every available channel of the camera audio frame into the SDK's own type
                    audioFrame = SSZCameraAudioFrame()
                    // Each channel is converted only when present, so a frame that carries only
                    // mic data arrives with refData and mixedData left unset.
                    val refData = obj.refData
                    if (refData != null) {
                        audioFrame.refData = SSZCameraAudioData(
                            refData.data, refData.size, refData.pts,
                            refData.sampleRate, refData.sampleFormat, refData.channels
                        )
                    }
                    val micData = obj.micData
                    if (micData != null) {
                        audioFrame.micData = SSZCameraAudioData(
                            micData.data, micData.size, micData.pts,
                            micData.sampleRate, micData.sampleFormat, micData.channels
                        )
                    }
                    val mixedData = obj.mixedData
                    if (mixedData != null) {
                        audioFrame.mixedData = SSZCameraAudioData(
                            mixedData.data, mixedData.size, mixedData.pts,
                            mixedData.sampleRate, mixedData.sampleFormat, mixedData.channels
                        )
                    }
                }
                // Delivered on the thread that ran this method: live_audio_dispatcher when that
                // queue exists, or the monitor's thread otherwise.
                cameraStateCallback.onCameraAudioFrameAvailable(audioFrame)
            }
        }
    }

    /**
     * Reaches the processor through liveCamera.cameraCore.camera, cast to CameraProcessor, and
     * posts EffectConfigTask on its taskQueue. A null queue at the end drops the config without a
     * log.
     */
    override fun setEffectConfig(effectConfig: String?) {
        if (ShPerfA.perf(
                arrayOf<Any?>(effectConfig),
                this,
                perfEntry,
                false,
                141,
                arrayOf<Class<*>>(String::class.java),
                Void.TYPE
            ).on
        ) {
            return
        }

        val liveCamera = this.liveCamera
        if (liveCamera != null) {
            val cameraPerfEntry = LiveCamera.perfEntry
            if (cameraPerfEntry == null || !(ShPerfB.perf(
                    arrayOf<Any?>(effectConfig),
                    liveCamera,
                    cameraPerfEntry,
                    false,
                    118,
                    arrayOf<Class<*>>(String::class.java),
                    Void.TYPE
                )[0] as Boolean)
            ) {
                val cameraCore = liveCamera.cameraCore
                if (cameraCore != null && !ShPerfA.perf(
                        arrayOf<Any?>(effectConfig),
                        cameraCore,
                        CameraCore.perfEntry,
                        false,
                        165,
                        arrayOf<Class<*>>(String::class.java),
                        Void.TYPE
                    ).on
                ) {
                    val camera = cameraCore.camera
                    if (camera != null) {
                        val processor = camera as CameraProcessor
                        val processorPerfEntry = CameraProcessor.perfEntry
                        if (processorPerfEntry == null || !(ShPerfB.perf(
                                arrayOf<Any?>(effectConfig),
                                processor,
                                processorPerfEntry,
                                false,
                                70,
                                arrayOf<Class<*>>(String::class.java),
                                Void.TYPE
                            )[0] as Boolean)
                        ) {
                            val taskQueue = processor.taskQueue
                            if (taskQueue != null) {
                                taskQueue.post(EffectConfigTask(processor, effectConfig))
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Turns an SSPCameraFrame into an SSZCameraFrame, caches it and hands it to the callback;
     * payloads of any other type are ignored. The frame handed out may be a recycled object. Once
     * the cache is full, the oldest cached frame is overwritten and delivered again, so a consumer
     * that keeps a frame sees its fields change on later frames.
     */
    fun dispatchCameraFrame(obj: Any?) {
        if (ShPerfA.perf(
                arrayOf<Any?>(obj),
                this,
                perfEntry,
                false,
                27,
                arrayOf<Class<*>>(Any::class.java),
                Void.TYPE
            ).on
        ) {
            return
        }

        if (obj is SSPCameraFrame) {
            var cameraFrame: SSZCameraFrame?
            if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(
                    arrayOf<Any?>(obj),
                    this,
                    perfEntry,
                    false,
                    86,
                    arrayOf<Class<*>>(SSPCameraFrame::class.java),
                    SSZCameraFrame::class.java
                )
            ) {
                cameraFrame = ShPerfC.perf(
                    arrayOf<Any?>(obj),
                    this,
                    perfEntry,
                    false,
                    86,
                    arrayOf<Class<*>>(SSPCameraFrame::class.java),
                    SSZCameraFrame::class.java
                ) as SSZCameraFrame?
            } else {
                // Reuse the oldest cached frame once the cache is full
                val cache = this.frameCache
                cameraFrame = null
                // Recycling example with capacity 3 holding A, B and C: the next frame reuses A
                // and fills it. The add step below then removes A from the head and appends it,
                // leaving B, C, A. Until the cache is full, a new frame is allocated each time.
                if (cache != null) {
                    if (ShPerfC.checkNotNull(FrameCache.perfEntry) && ShPerfC.on(
                            arrayOf<Any?>(),
                            cache,
                            FrameCache.perfEntry,
                            false,
                            2,
                            arrayOf<Class<*>>(),
                            SSZCameraFrame::class.java
                        )
                    ) {
                        cameraFrame = ShPerfC.perf(
                            arrayOf<Any?>(),
                            cache,
                            FrameCache.perfEntry,
                            false,
                            2,
                            arrayOf<Class<*>>(),
                            SSZCameraFrame::class.java
                        ) as SSZCameraFrame?
                    } else if (cache.frames.size >= cache.capacity) {
                        cameraFrame = cache.frames.peekFirst()
                    }
                }
                if (cameraFrame == null) {
                    // Also reached when the cache is null or a hook returns null, so there is
                    // always a frame to fill.
                    cameraFrame = SSZCameraFrame()
                }
                cameraFrame.pts = obj.pts
                val converter = CameraFrameConverter.instance
                // Pixel formats are remapped: 3 to 1, 4 to 0, 5 to 5, and everything else to 2.
                // The later size and copy steps branch on the mapped value.
                val pixelFormat = when (obj.pixelFormat) {
                    3 -> 1
                    4 -> 0
                    5 -> 5
                    else -> 2
                }
                cameraFrame.pixelFormat = pixelFormat
                // Format 5 takes its size from the texture; the other formats take it from the Y
                // plane, falling back to 720x1280 when yData is null.
                if (pixelFormat == 5) {
                    cameraFrame.width = obj.texWidth
                    cameraFrame.height = obj.texHeight
                } else {
                    val yData = obj.yData
                    cameraFrame.width = if (yData == null) 720 else yData.width
                    cameraFrame.height = if (yData == null) 1280 else yData.height
                }
                // With cameraBusy set, every frame gets its own array from toByteArray. If
                // that throws, data keeps whatever the reused frame held before, and the frame is
                // still delivered.
                if (cameraBusy) {
                    try {
                        cameraFrame.data = converter.toByteArray(pixelFormat, obj.yData, obj.uData, obj.vData)
                    } catch (e: Exception) {
                        CameraLogUtils.logException(
                            e,
                            StringBuilder("productFrame byteBufferToByteArray 0 error "),
                            TAG
                        )
                    }
                } else {
                    val yData = obj.yData
                    val uData = obj.uData
                    val vData = obj.vData
                    val size: Int
                    // The buffer size comes from plane strides. Formats 0 and 1 add the Y and U
                    // planes, for example 720 stride x 1280 rows plus 720 x 640 = 1,382,400 bytes.
                    // Format 2 adds all three planes and needs all of them non-null, for example
                    // 720x1280 + 360x640 + 360x640 = 1,382,400. Format 5 needs 0 bytes.
                    if (pixelFormat != 1 && pixelFormat != 0) {
                        if (pixelFormat == 2) {
                            size = yData!!.stride * yData.height +
                                uData!!.stride * uData.height +
                                vData!!.stride * vData.height
                        } else {
                            size = 0
                        }
                    } else if (yData != null && uData != null) {
                        size = yData.stride * yData.height + uData.stride * uData.height
                    } else {
                        size = 0
                    }
                    val data = cameraFrame.data
                    // The buffer only grows. A reused frame keeps its larger array, so data.size
                    // can exceed the bytes of the current frame, and the array is reallocated only
                    // when it is missing or too small.
                    if (data == null || data.size < size) {
                        cameraFrame.data = ByteArray(size)
                    }
                    // Texture frames copy no bytes. A copy failure is logged, and the frame is
                    // still cached and delivered with the buffer's current contents.
                    if (pixelFormat != 5) {
                        try {
                            converter.copyToByteArray(cameraFrame.data, pixelFormat, yData, uData, vData)
                        } catch (e: Exception) {
                            CameraLogUtils.logException(
                                e,
                                StringBuilder("productFrame byteBufferToByteArray error "),
                                TAG
                            )
                        }
                    }
                }
                cameraFrame.textureId = obj.textureId
                cameraFrame.effectDataMap = obj.effectDataMap
                val cacheToFill = this.frameCache
                if (cacheToFill != null) {
                    val cachePerfEntry = FrameCache.perfEntry
                    if (cachePerfEntry == null || !(ShPerfB.perf(
                            arrayOf<Any?>(cameraFrame),
                            cacheToFill,
                            cachePerfEntry,
                            false,
                            4,
                            arrayOf<Class<*>>(SSZCameraFrame::class.java),
                            Void.TYPE
                        )[0] as Boolean)
                    ) {
                        // While the cache is stopped, nothing is added or removed. If it is full
                        // at that point, the frame at its head keeps being reused for every new
                        // frame.
                        if (!cacheToFill.stopped) {
                            // Eviction happens only when the cache is full and removes the head,
                            // which after a reuse is the very frame just filled. A failure in
                            // removeFirst is ignored and the frame is appended anyway.
                            if (!cacheToFill.frames.isEmpty() && cacheToFill.frames.size >= cacheToFill.capacity) {
                                try {
                                    cacheToFill.frames.removeFirst()
                                } catch (ignored: Exception) {
                                }
                            }
                            cacheToFill.frames.add(cameraFrame)
                        }
                    }
                }
            }
            // Delivered on whichever thread ran this method: frame_dispatcher when that queue
            // exists, or the monitor's thread otherwise.
            val cameraStateCallback = callback
            if (cameraStateCallback != null) {
                cameraStateCallback.onCameraFrameAvailable(cameraFrame)
            }
        }
    }

    /**
     * Dispatches FilterTask. A null filterInfo is passed on as it is.
     */
    override fun setFilter(filterInfo: SSZFilterInfo?) {
        val entry = perfEntry
        if (entry != null && ShPerfB.perf(
                arrayOf<Any?>(filterInfo),
                this,
                entry,
                false,
                103,
                arrayOf<Class<*>>(SSZFilterInfo::class.java),
                Void.TYPE
            )[0] as Boolean
        ) {
            return
        }
        val liveCamera = this.liveCamera
        if (liveCamera == null) {
            MediaLogger.warn(TAG, " setFilter failed camera null return")
            return
        }
        if (!ShPerfA.perf(
                arrayOf<Any?>(filterInfo),
                liveCamera,
                LiveCamera.perfEntry,
                false,
                66,
                arrayOf<Class<*>>(SSZFilterInfo::class.java),
                Void.TYPE
            ).on
        ) {
            liveCamera.dispatchTask(FilterTask(liveCamera, filterInfo), "setFilter")
        }
    }

    /**
     * Runs UpdateOutputFormatTask through runTask, the same route startCapture uses. The value is
     * not checked here.
     */
    override fun updatePixelFormat(pixelFormat: Int) {
        if (perfEntry != null && ShPerfB.perf(arrayOf<Any>(pixelFormat), this, perfEntry, false, 109, arrayOf<Class<*>>(Int::class.javaPrimitiveType!!), Void.TYPE)[0] as Boolean) return
        val camera = liveCamera
        if (camera == null) {
            MediaLog.warn("SSZMediaLiveCameraEnginePresenter", " updatePixelFormat failed camera null return")
            return
        }
        if (ShPerfC.checkNotNull(LiveCamera.perfEntry)) {
            if (ShPerfC.on(arrayOf<Any>(pixelFormat), camera, LiveCamera.perfEntry, false, 113, arrayOf<Class<*>>(Int::class.javaPrimitiveType!!), Void.TYPE)) {
                ShPerfC.perf(arrayOf<Any>(pixelFormat), camera, LiveCamera.perfEntry, false, 113, arrayOf<Class<*>>(Int::class.javaPrimitiveType!!), Void.TYPE)
                return
            }
        }
        camera.runTask(UpdateOutputFormatTask(camera, pixelFormat), "updateOutputFormat")
    }

    /**
     * Forwards the flag to the controller and logs it. At every hook level, the boolean is passed
     * as a byte 1 or 0.
     */
    override fun enableSoftwareFpsControl(enable: Boolean) {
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
                    ComponentLogHelper.logBoolean("set enableSoftwareFpsControl:", enable, "SSZCameraProcessor")
                    val controller = processor.controller
                    if (controller != null) {
                        controller.enableSoftwareFpsControl(enable)
                    }
                }
            }
        }
    }

    /**
     * Runs EnableGpuProfileTask with times passed on unchecked.
     */
    override fun enableMMCGPUProfileWithTimes(times: Int) {
        if (perfEntry != null && ShPerfB.perf(arrayOf<Any>(times), this, perfEntry, false, 31, arrayOf<Class<*>>(Int::class.javaPrimitiveType!!), Void.TYPE)[0] as Boolean) return
        val camera = liveCamera
        if (camera != null) {
            if (LiveCamera.perfEntry == null || !(ShPerfB.perf(arrayOf<Any>(times), camera, LiveCamera.perfEntry, false, 19, arrayOf<Class<*>>(Int::class.javaPrimitiveType!!), Void.TYPE)[0] as Boolean)) {
                camera.runTask(EnableGpuProfileTask(camera, times), "enableMMCGPUProfileWithTimes")
            }
        }
    }

    /**
     * Turns off audio capture on the controller and clears processor.audioCaptureEnabled. The flag
     * is cleared even when there is no controller.
     */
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
                        processor.audioCaptureEnabled = false
                        MediaLog.info("SSZCameraProcessor", "stopAudioCapture")
                    }
                }
            }
        }
    }

    /**
     * Prepares for camera release. It cancels pending main-handler messages and hides a visible
     * cover, then grabs a last screenshot while the camera can still deliver one. pause and
     * releaseCamera both call it before they pause or release the processor.
     */
    fun beforeReleaseCamera() {
        val objArr = emptyArray<Any>()
        val clsArr = arrayOf<Class<*>>()
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(objArr, this, perfEntry, false, 38, clsArr, Void.TYPE)) {
            ShPerfC.perf(objArr, this, perfEntry, false, 38, clsArr, Void.TYPE)
            return
        }
        val v = cameraView
        // Removing every main-handler message also cancels a blur animation start that
        // recoverCamera scheduled less than 200 ms earlier.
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
        if (entry == null || !(ShPerfB.perf(emptyArray<Any>(), this, entry, false, 37, arrayOf<Class<*>>(), Void.TYPE)[0] as Boolean)) {
            // The screenshot needs a view, one of the two cover modes, and chromaEnabled. Any
            // failure is reported, and the previous lastBitmap stays.
            if (cameraView != null && (isFlashOn || blurCoverEnabled) && chromaEnabled) {
                try {
                    val millis = System.currentTimeMillis()
                    val bitmap = takeScreenshot()
                    if (bitmap != null) {
                        lastBitmap = bitmap
                    }
                    MediaLog.info("SSZMediaLiveCameraEnginePresenter", "releaseCamera getBitmap offsetTime:${System.currentTimeMillis() - millis} ,bitmap=${bitmap}")
                } catch (throwable: Throwable) {
                    CameraViewErrorLogger.logError(throwable, android.support.v4.media.b.a("releaseCamera getBitmap error"), "SSZMediaLiveCameraEnginePresenter")
                }
            }
            // Reset whether or not a screenshot was taken.
            chromaEnabled = false
        }
    }

    /**
     * Does nothing unless the blur cover is on, the container has children, lastBitmap exists, the
     * preview is attached, and the cover is the container's visible bottom child. A cover that has
     * not started animating starts now (unless its animator is already running), and with
     * hideCoverWhenAnimEnd true it is told to hide itself at the end. A cover that already
     * animated is hidden at once when hideCoverWhenAnimEnd is true, and left alone when it is
     * false.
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
     * Sizes the preview to the container. It acts only when the container has a positive size that
     * differs from mediaSize, so repeated layouts of the same size do nothing; a container of
     * exactly 720x1280 on the first pass is skipped as well, since mediaSize starts there. It
     * updates mediaSize in place, notifies eventListener, and picks layout params from
     * liveConfig.layoutMode: 1 gives a 9:16 preview, and any other value gives full aspect.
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
            // Holds container.left and container.top, which are positions inside the container's
            // parent, not window coordinates.
            val locationInWindow = intArrayOf(x, y)
            eventListener?.onContainerLayoutChanged(locationInWindow, mediaSize)
            MediaLog.debug("SSZMediaLiveCameraEnginePresenter", " container getLocationInWindow leftTop coord x = ${locationInWindow[0]} y = ${locationInWindow[1]}")
            MediaLog.debug("SSZMediaLiveCameraEnginePresenter", " update size = $mediaSize")
            if (!ShPerfA.perf(emptyArray<Any>(), this, perfEntry, false, 21, arrayOf<Class<*>>(), Void.TYPE).on) {
                val type = liveConfig!!.layoutMode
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
                            // Example: a 1440x2340 container with a 300 px bottom area gives
                            // 1440x2040 and an aspect of 0.706. That is wider than 9:16 = 0.5625,
                            // so the preview takes the full 2040 px height and a width of
                            // 2040/16*9 = 1147 px, centred horizontally.
                            val containerHeight = mediaSize!!.height - liveConfig!!.bottomArea.height()
                            AudioPlayerLogHelper.logInts(" uiAdapter containerWidth = ", containerWidth, " containerHeight = ", containerHeight, "SSZMediaLiveCameraEnginePresenter")
                            val containerAspectRatio = containerWidth.toFloat() / containerHeight
                            val captureAspectRatio = 9.0F / 16.0F
                            MediaLog.debug("SSZMediaLiveCameraEnginePresenter", " uiAdapter containerAspectRatio = $containerAspectRatio captureAspectRatio = $captureAspectRatio")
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
                                    val captureWidth = mediaSize!!.width
                                    val realHeight = mediaSize!!.height
                                    // Example: a 1080x2340 container with a 300 px bottom area
                                    // starting at y 2040. The aspect 1080/2040 = 0.529 is not
                                    // wider than 0.5625, so the preview is 1080 wide and 1080/9*16
                                    // = 1920 tall. That leaves 420 px, at least the 300 px bottom
                                    // area, so the preview fits and is moved to y = 2040 - 1920 =
                                    // 120, ending at the bottom area's top.
                                    val captureHeight = captureWidth / 9.0F * 16.0F
                                    val remainHeight = realHeight - captureHeight
                                    if (remainHeight >= liveConfig!!.bottomArea.height()) {
                                        val result = FrameLayout.LayoutParams(
                                            captureWidth,
                                            captureHeight.toInt(),
                                            Gravity.CENTER_HORIZONTAL,
                                        )
                                        val offsetY = liveConfig!!.bottomArea.top - captureHeight
                                        cameraView!!.getPreviewView().y = offsetY
                                        result
                                    } else {
                                        // 最高高度减去底下bottom区域高度
                                        val height =
                                            captureHeight - (liveConfig!!.bottomArea.height() - remainHeight)
                                        // Otherwise the height is cut by the shortfall between the
                                        // bottom area and the remaining space, and the width
                                        // follows at 9:16. centerInParent chooses between full
                                        // centring and horizontal centring.
                                        val width = height / 16.0F * 9.0F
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
                // Null params, which a hook may return, leave the preview's layout as it was.
                if (params != null) {
                    cameraView!!.getPreviewView().layoutParams = params
                } else {
                    MediaLog.warn("SSZMediaLiveCameraEnginePresenter", " computeViewSize null = params set view size failed")
                }
            }
        }
    }

    /**
     * Returns the hook's config if it answers, otherwise the camera's current chroma matting
     * config, or null when there is no camera.
     */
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
        return null
    }

    /**
     * Posts StartPreviewTask on the camera core's taskQueue, reached through
     * cameraProcessor.camera cast to CameraCore. A null queue drops the request.
     */
    override fun startPreview() {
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
                        val core = camera as CameraCore
                        if (ShPerfC.checkNotNull(CameraCore.perfEntry)
                            && ShPerfC.on(arrayOf<Any?>(), core, CameraCore.perfEntry, false, 47, arrayOf<Class<*>>(), Void.TYPE)) {
                            ShPerfC.perf(arrayOf<Any?>(), core, CameraCore.perfEntry, false, 47, arrayOf<Class<*>>(), Void.TYPE)
                        } else {
                            val taskQueue = core.taskQueue
                            taskQueue?.post(StartPreviewTask(core))
                        }
                    }
                }
            }
        }
    }

    /**
     * Stopping the preview calls releaseResources on the processor directly, rather than posting a
     * task.
     */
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
                liveCamera.cameraProcessor?.releaseResources()
            }
        }
    }

    /**
     * Enables audio capture on the controller and sets audioCaptureStarted, which runDiagnosis
     * later combines with audioStreaming. The flag is set even when there is no controller.
     */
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
                        cameraProcessor.audioCaptureStarted = true
                        MediaLogger.info("SSZCameraProcessor", "startAudioCapture")
                    }
                }
            }
        }
    }

    /**
     * Writes the flag to both the processor's liveConfig and its current streaming config, then
     * refreshStreaming applies it. runDiagnosis reads the liveConfig copy.
     */
    override fun enableAudioStreaming(value: Boolean) {
        if (ShPerfC.checkNotNull(perfEntry)) {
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

    /**
     * EventBus calls this on the main thread. Type 1 records whether the next release should take
     * a screenshot, type 2 shows the blur cover with lastBitmap, and other types are only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Keep
    fun onMediaLiveCameraActionEvent(event: SSZMediaLiveCameraActionEvent) {
        if (ShPerfA.perf(arrayOf<Any?>(event), this, perfEntry, false, 78,
                arrayOf<Class<*>>(SSZMediaLiveCameraActionEvent::class.java), Void.TYPE).on) {
            return
        }
        MediaLogger.info("SSZMediaLiveCameraEnginePresenter", "onMediaLiveCameraActionEvent type:${event.type} ,needScreenShot:${event.isNeedScreenShot}")
        val type = event.type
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
                                // The cover is shown only with a bitmap, an attached preview and a
                                // non-empty container. If it is not already the bottom child, it
                                // is moved to index 0 with the preview's current width, height and
                                // gravity.
                                if (container != null && container.childCount > 0 && lastBitmap != null && cameraView.previewView().parent != null) {
                                    val originView: View? = container.getChildAt(0)
                                    val blurView: BlurCoverView = cameraView.blurCoverView()
                                    if (originView !== blurView) {
                                        // The blur view is not the bottom child yet: move it there
                                        if (blurView.parent != null) {
                                            (blurView.parent as ViewGroup).removeView(blurView)
                                        }
                                        val layoutParams = cameraView.previewView().layoutParams as FrameLayout.LayoutParams

                                        container.addView(blurView, 0, FrameLayout.LayoutParams(
                                            layoutParams.width,
                                            layoutParams.height,
                                            layoutParams.gravity))
                                    }

                                    blurView.setBlurBitmap(lastBitmap, true)
                                    blurView.visibility = View.VISIBLE
                                    // A translationZ of 9999 draws the cover above its siblings
                                    // despite its index 0, because Android draws views with a
                                    // higher Z later.
                                    blurView.translationZ = 9999F
                                }
                            }
                        }
                    } catch (e: Throwable) {
                        CameraErrorReporter.report(e, StringBuilder("recoverCamera setImageBitmap error:"),
                            "SSZMediaLiveCameraEnginePresenter")
                    }
                }
            }
        } else {
            chromaEnabled = event.isNeedScreenShot
        }
    }

    /**
     * Each branch only logs. The size is neither stored nor passed to the camera, and an invalid
     * size is logged without an early return.
     */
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

    /**
     * Pauses streaming and then encoding, removes the pending focus step, and pauses the
     * controller. This happens only after beforeReleaseCamera has had its chance to screenshot the
     * live preview.
     */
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
        beforeReleaseCamera()
        // liveCamera is read again after beforeReleaseCamera; if it is null by then, the pause
        // ends there.
        val liveCamera = this.liveCamera ?: return
        val cameraPerfEntry = LiveCamera.perfEntry
        if (cameraPerfEntry == null
            || !(ShPerfB.perf(arrayOf<Any?>(), liveCamera, cameraPerfEntry, false, 43, arrayOf<Class<*>>(), Void.TYPE)[0] as Boolean)) {
            val cameraProcessor = liveCamera.cameraProcessor
            if (cameraProcessor != null && !ShPerfA.perf(arrayOf<Any?>(), cameraProcessor, CameraProcessor.perfEntry,
                    false, 90, arrayOf<Class<*>>(), Void.TYPE).on) {
                cameraProcessor.pauseStreaming()
                cameraProcessor.pauseEncoding()
                val exposureFocusManager: ExposureFocusManager? = cameraProcessor.exposureFocusManager
                if (exposureFocusManager != null) {
                    val focusPerfEntry = ExposureFocusManager.perfEntry
                    if (focusPerfEntry == null || !(ShPerfB.perf(arrayOf<Any?>(), exposureFocusManager, focusPerfEntry,
                            false, 4, arrayOf<Class<*>>(), Void.TYPE)[0] as Boolean)) {
                        MediaLogger.debug("SSZExposureFocusManager", "onPause")
                        // Removes the focus runnable from the manager's handler, so a scheduled
                        // focus step does not run while the camera is paused.
                        exposureFocusManager.handler.removeCallbacks(exposureFocusManager.focusRunnable)
                    }
                }
                MediaLogger.debug("SSZCameraProcessor", " SSZSSPCameraWrapper pause")
                val cameraController: SSPCameraController? = cameraProcessor.cameraController
                cameraController?.onPause()
                // isResumed is cleared even when there is no controller to pause.
                cameraProcessor.isResumed = false
            }
        }
    }

    /**
     * Blocks the calling thread for about one second while the controller runs its AEC diagnosis,
     * then builds a CameraResult from the three lists the diagnosis collected. state moves to 1
     * before the sleep and to 2 in the finally block, so diagnosisAECEnd and state 2 both happen
     * even if the sleep is interrupted. The InterruptedException then propagates to the caller.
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
                        // Each call installs a new CameraDiagnosis on the processor, so results
                        // from earlier runs are not mixed in.
                        cameraProcessor.diagnosis = CameraDiagnosis()
                        val diagnosis = cameraProcessor.diagnosis
                        try {
                            if (diagnosis != null) {
                                synchronized(diagnosis.lock) {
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
                        // finish runs only when audio capture was started and audio streaming is
                        // on. The same boolean becomes the first field of the result.
                        val audioCaptureStarted = cameraProcessor.audioCaptureStarted && cameraProcessor.liveConfig.audioStreaming
                        if (audioCaptureStarted && diagnosis != null) {
                            diagnosis.finish()
                        }
                        // The processor's reference is cleared before the result is built; this
                        // method keeps working with its local diagnosis.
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
                                // The lists are copied into new ArrayLists under the diagnosis
                                // lock, so later writes to the diagnosis do not change the
                                // returned result.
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
            return result
        }
        return null
    }

    /**
     * Returns 0.0 when the camera, processor, controller or zoom range is missing, so callers see
     * 0 rather than an error.
     */
    override fun getMaxZoom(): Float {
        if (ShPerfC.checkNotNull(perfEntry)) {
            if (ShPerfC.on(arrayOf<Any?>(), this, perfEntry, false, 74, arrayOf<Class<*>>(), java.lang.Float.TYPE)) {
                return ShPerfC.perf(arrayOf<Any?>(), this, perfEntry, false, 74, arrayOf<Class<*>>(), java.lang.Float.TYPE) as Float
            }
        }
        val liveCamera = this.liveCamera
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

    /**
     * Brings a released camera back. cameraReady and startTime are set first, so event 2010 can
     * report the recovery time. The screenshot cover is shown only when isFlashOn is set and
     * blurCoverEnabled is not. This happens before hasReleaseCamera is reset below, because that
     * flag is part of the cover's condition. A fresh CameraProcessor then replaces the released
     * one, and in blur cover mode the cover animation is scheduled 200 ms later on the main
     * thread.
     */
    override fun recoverCamera() {
        if (ShPerfA.perf(arrayOf(), this, perfEntry, false, 87, arrayOf(), Void.TYPE).on) return
        // Cleared first, so a call with no camera, or with cameraOpened false, leaves no pending
        // timing for event 2010.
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
                            // The cover is placed at index 0 with the preview's width, height and
                            // gravity, then raised with translationZ 9999, matching the type 2
                            // action event path.
                            container.childCount > 0
                                    && view.previewView.parent != null
                                    && camera.hasReleaseCamera
                        }?.let { bitmap ->
                            val blurCover = view.blurCoverView
                            // 遮罩不在容器最底层时，先从原父布局移除，再加入容器最底层
                            if (container.getChildAt(0) !== blurCover) {
                                if (blurCover.parent != null) {
                                    (blurCover.parent as ViewGroup).removeView(blurCover)
                                }
                                // LayoutParams 取自 previewView 的大小
                                val previewLayoutParams = view.previewView.layoutParams as FrameLayout.LayoutParams
                                val blurCoverLayoutParams = FrameLayout.LayoutParams(
                                        previewLayoutParams.width,
                                        previewLayoutParams.height,
                                        previewLayoutParams.gravity
                                )
                                container.addView(blurCover, 0, blurCoverLayoutParams)
                            }

                            blurCover.setBlurImage(bitmap, false)
                            blurCover.visibility = View.VISIBLE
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
            if (cameraPerfEntry == null
                    || !(ShPerfB.perf(arrayOf(), camera, cameraPerfEntry, false, 49, arrayOf(), Void.TYPE)[0] as Boolean)) {
                MediaLogHelper.appendAndLog(android.support.v4.media.b.a("recoverCamera hasReleaseCamera:"),
                        camera.hasReleaseCamera, "SSZCameraWrapper")
                // Only a camera that releaseCamera marked as released is rebuilt. Calling
                // recoverCamera on a camera that is still running skips this block, so a repeated
                // call does not build a second processor.
                if (camera.hasReleaseCamera) {
                    camera.hasReleaseCamera = false
                    camera.cameraAlive = true
                    val oldProcessor = camera.cameraProcessor
                    if (oldProcessor != null) {
                        oldProcessor.isReleased = false
                    }
                    // The new processor reuses the camera's config, preview view, render handler
                    // and callback. The old processor is marked not released, then replaced.
                    val newProcessor = CameraProcessor(camera.context, camera.cameraConfig, camera.previewView,
                            camera.renderHandler, camera.callback)
                    camera.cameraProcessor = newProcessor
                    newProcessor.liveCamera = camera
                    CameraStateStore.onCameraRecovered()
                    // Resets the counter that releaseCamera increments on each release.
                    camera.releaseCount = 0
                }
            }

            if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf(), this, perfEntry, false, 23, arrayOf(), Void.TYPE)) {
                ShPerfC.perf(arrayOf(), this, perfEntry, false, 23, arrayOf(), Void.TYPE)
            } else if (blurCoverEnabled) {
                MediaLogger.info(TAG, "delayStartBlurCoverAnim")
                val message = Message()
                message.what = MSG_START_BLUR_COVER_ANIM
                // The delayed message is handled by mainHandler, which calls
                // startBlurCoverAnimOrHideCover(false). beforeReleaseCamera cancels it if another
                // release comes first.
                mainHandler.sendMessageDelayed(message, DELAY_START_BLUR_COVER_ANIM)
            }
        }
    }

    /**
     * 释放所有资源
     */
    override fun release() {
        // Tears everything down in order: frame cache, callback, dispatcher queues and their
        // threads, the processor and shared camera state, EventBus and main-handler messages, and
        // finally liveCamera and cameraView. Afterwards the contract methods take their null
        // paths, and initialize is needed before the presenter can be used again.
        if (!ShPerfC.checkNotNull(perfEntry) || !ShPerfC.on(arrayOf(), this, perfEntry, false, 89, arrayOf(), Void.TYPE)) {
            frameCache?.let { cache ->
                if (!ShPerfC.checkNotNull(FrameCache.perfEntry) || !ShPerfC.on(arrayOf(), cache, FrameCache.perfEntry, false, 5, arrayOf(), Void.TYPE)) {
                    // isClearing is raised only while the frames are cleared.
                    cache.isClearing = true
                    cache.frames.clear()
                    cache.isClearing = false
                } else {
                    ShPerfC.perf(arrayOf(), cache, FrameCache.perfEntry, false, 5, arrayOf(), Void.TYPE)
                }
            }
            // Clearing the callback this early means frames converted on the dispatcher threads
            // before those threads quit are no longer delivered.
            callback?.let {
                callback = null
            }

            cameraCore?.let {
                it.removeCallbacks(null)
                cameraCore = null
            }

            // HandlerThread.quit discards the messages still queued, so pending frame and audio
            // conversions are dropped rather than run.
            cameraThread?.let {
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
                    // The processor's back reference to the camera is cleared before it is
                    // released.
                    camera.cameraProcessor?.let {
                        it.liveCamera = null
                        it.release()
                    }
                    if (!ShPerfC.checkNotNull(CameraStateStore.perfEntry) ||
                        !ShPerfC.on(arrayOf(), CameraStateStore, CameraStateStore.perfEntry, false, 5, arrayOf(), Void.TYPE)
                    ) {
                        try {
                            // Clears the pending states and options held in the shared
                            // CameraStateStore. A failure there is ignored.
                            CameraStateStore.pendingStates.clear()
                            CameraStateStore.pendingOptions.clear()
                            MediaLogger.debug("SSZLiveCameraStateStore", "release")
                        } catch (e: Exception) {
                        }
                    } else {
                        ShPerfC.perf(arrayOf(), CameraStateStore, CameraStateStore.perfEntry, false, 5, arrayOf(), Void.TYPE)
                    }
                    if (!ShPerfC.checkNotNull(BeautyAbTestProcessor.perfEntry) || !ShPerfC.on(arrayOf(), BeautyAbTestProcessor, BeautyAbTestProcessor.perfEntry, false, 2, arrayOf(), Void.TYPE)) {
                        // Setting cachedVariant to -1 clears the BeautyAbTestProcessor cache.
                        BeautyAbTestProcessor.cachedVariant = -1
                        MediaLogger.debug("SSZBeautyAbTestProcessor", "clearCache")
                    } else {
                        ShPerfC.perf(arrayOf(), BeautyAbTestProcessor, BeautyAbTestProcessor.perfEntry, false, 2, arrayOf(), Void.TYPE)
                    }
                } else {
                    ShPerfC.perf(arrayOf(), camera, LiveCamera.perfEntry, false, 50, arrayOf(), Void.TYPE)
                }
            }

            // Unregistering before the fields are cleared stops action events from reaching a
            // torn-down presenter.
            EventBus.getDefault().unregister(this)
            mainHandler.removeCallbacksAndMessages(null)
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
        // Releases the camera but keeps the presenter for recoverCamera. beforeReleaseCamera first
        // screenshots the live preview; then the camera is marked released, its counter increased,
        // and the processor detached and released with false. The time spent is reported through
        // KeyEventReporter. In blur cover mode, the cover is put at the bottom of the container
        // but left INVISIBLE.
        if (ShPerfA.perf(arrayOf(), this, perfEntry, false, 90, arrayOf(), Void.TYPE).on) return
        // Cleared so that event 2010 does not report a recovery time while the camera is released.
        cameraReady = false

        beforeReleaseCamera()

        val view = cameraView
        val camera = liveCamera
        // With no camera, or with cameraOpened false, only beforeReleaseCamera's work happens.
        if (camera != null && cameraOpened) {
            val start = System.currentTimeMillis()

            if (!ShPerfA.perf(arrayOf(), camera, LiveCamera.perfEntry, false, 51, arrayOf(), Void.TYPE).on) {
                MediaLogger.info("SSZCameraWrapper", "releaseCamera")
                camera.hasReleaseCamera = true
                camera.cameraAlive = false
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

            // Measures only the release work above, not beforeReleaseCamera's screenshot.
            val end = System.currentTimeMillis()
            val offset = end - start

            KeyEventReporter.report(18, 3, 1, offset)
            val entry = perfEntry
            if (entry == null || !(ShPerfB.perf(arrayOf(), this, entry, false, 85, arrayOf(), Void.TYPE)[0] as Boolean)) {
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
                                // INVISIBLE keeps the cover's layout space while hiding it; the
                                // type 2 action event and startBlurCoverAnimOrHideCover later rely
                                // on it being the bottom child.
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
        // Resumes in the reverse order of pause: the controller, then the focus manager's state,
        // then the accelerometer, then afterResume.
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf(), this, perfEntry, false, 92, arrayOf(), Void.TYPE)) {
            ShPerfC.perf(arrayOf(), this, perfEntry, false, 92, arrayOf(), Void.TYPE)
            return
        }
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
                    // An accelerometer failure is logged with its message, or a fixed text when
                    // the message is null, and the resume continues with afterResume.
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
        // Asks the controller for a picture on the calling thread. With no camera, processor or
        // controller it returns null. beforeReleaseCamera and takePictureInArea both take their
        // bitmaps from here.
        val entry = perfEntry
        if (entry != null) {
            val os = ShPerfB.perf(arrayOf(), this, entry, false, 97, arrayOf(), Bitmap::class.java)
            if (os[0] as Boolean) {
                return os[1] as Bitmap?
            }
        }
        var bitmap: Bitmap? = null
        val camera = liveCamera
        if (camera == null) {
            MediaLogger.warn(TAG, " screenShot failed camera null return null")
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
        // Posts MirrorCaptureAction as a task, whereas setVideoMirror sets the camera core
        // directly.
        if (ShPerfA.perf(arrayOf((if (mirror) 1 else 0).toByte()), this, perfEntry, false, 108, arrayOf(Boolean::class.java), Void.TYPE).on) return
        val camera = liveCamera
        if (camera != null) {
            if (!ShPerfA.perf(arrayOf((if (mirror) 1 else 0).toByte()), camera, LiveCamera.perfEntry, false, 21, arrayOf(Boolean::class.java), Void.TYPE).on) {
                camera.postTask(MirrorCaptureAction(camera, mirror), "enableMirrorCapture")
            }
        }
    }

    /**
     * 关闭摄像头
     */
    override fun stopCapture() {
        // Marks the processor as not capturing before stopping the controller. The flag is set
        // even when there is no controller.
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf(), this, perfEntry, false, 122, arrayOf(), Void.TYPE)) {
            ShPerfC.perf(arrayOf(), this, perfEntry, false, 122, arrayOf(), Void.TYPE)
            return
        }
        val camera = liveCamera ?: return MediaLogger.warn(TAG, " stopCapture failed camera null return")
        if (!ShPerfA.perf(arrayOf(), camera, LiveCamera.perfEntry, false, 87, arrayOf(), Void.TYPE).on) {
            val processor = camera.cameraProcessor
            if (processor != null && !ShPerfA.perf(arrayOf(), processor, CameraProcessor.perfEntry, false, 132, arrayOf(), Void.TYPE).on) {
                processor.isCapturing = false
                processor.cameraController?.stopCapture()
                MediaLogger.debug("SSZCameraProcessor", " SSZSSPCameraWrapper stop camera")
            }
        }
    }

    fun setListener(listener: BridgeContractListener?) {
        this.eventListener = listener
    }

    /**
     * A switch still waiting in CameraStateStore is removed, and the processor switches at once,
     * so the queued request does not run after this direct switch. With nothing pending,
     * SwitchCameraTask goes through camera.execute.
     */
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
            if (removePerfEntry == null || !(ShPerfB.perf(arrayOf<Any>("switchCamera"), sZLiveCameraStateStore, removePerfEntry, false, 7, arrayOf<Class<*>>(String::class.java), Void.TYPE)[0] as Boolean)) {
                try {
                    CameraStateStore.stateRunnables.remove("switchCamera")
                    MediaLogger.i("SSZLiveCameraStateStore", "removeStateRunnable switchCamera")
                } catch (e: Exception) {
                    // removal failures are ignored
                }
            }
            camera.cameraProcessor?.switchCamera()
        } else {
            camera.execute(SwitchCameraTask(camera), "switchCamera")
        }
    }

    /**
     * Returns null when any level is missing. Otherwise the map comes from the controller's
     * diagnosisSnapshot, or from whichever hook answers first.
     */
    override fun getDiagnosisSnapshot(): Map<Int, Bitmap>? {
        if (perfEntry != null) {
            val perf = ShPerfB.perf(arrayOf<Any>(), this, perfEntry, false, 25, arrayOf<Class<*>>(), Map::class.java)
            if (perf[0] as Boolean) {
                return perf[1] as Map<Int, Bitmap>?
            }
        }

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
        return null
    }

    /**
     * Crops a screenshot to area, whose edges are fractions of the bitmap size. On every path past
     * the hook check, the callback is called exactly once: code -1 with no bitmap when the camera
     * or screenshot is missing or an exception occurs, and the crop with message success
     * otherwise.
     */
    override fun takePictureInArea(area: RectF, callback: TakePictureCallback) {
        if (perfEntry != null && ShPerfB.perf(arrayOf<Any>(area, callback), this, perfEntry, false, 124, arrayOf<Class<*>>(RectF::class.java, TakePictureCallback::class.java), Void.TYPE)[0] as Boolean) {
            return
        }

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
        try {
            val screenshot = takeScreenshot()

            screenshot ?: kotlin.run {
                val result = TakePictureCallback.TakePictureResult()
                result.code = -1
                result.message = "takePictureInArea failed bitmap result null"
                callback.takePictureResult(null, result)
                return
            }
            // Example: a 1080x1920 bitmap with area left 0.1, top 0.2, right 0.6, bottom 0.7 gives
            // left 108, top 384, right 648, bottom 1344, which is a 540x960 crop.
            val rect = Rect()
            rect.top = (screenshot.getHeight() * area.top).toInt()
            rect.left = (screenshot.getWidth() * area.left).toInt()
            rect.right = (screenshot.getWidth() * area.right).toInt()
            rect.bottom = (screenshot.getHeight() * area.bottom).toInt()
            var cutWidth = rect.width()
            var cutHeight = rect.height()
            // Only overflow past the right and bottom edges is trimmed. Right 1.2 with left 0.1 on
            // a 1080-wide bitmap gives a width of 1188, cut to 1080 - 108 = 972. A negative left
            // or top, or a zero size, makes createBitmap throw, which the catch reports with code
            // -1.
            if (cutWidth + rect.left > screenshot.getWidth()) {
                MediaLogger.w("SSZMediaLiveCameraEnginePresenter", "cutWidth more than bitmap width, x:" + area.left + ", rect width:" + cutWidth + ", bitmap width:" + screenshot.getWidth())
                cutWidth = screenshot.getWidth() - rect.left
            }
            if (cutHeight + rect.top > screenshot.getHeight()) {
                MediaLogger.w("SSZMediaLiveCameraEnginePresenter", "cutHeight more than bitmap height, y:" + area.top + ", rect height:" + cutHeight + ", bitmap width:" + screenshot.getHeight())
                cutHeight = screenshot.getHeight() - rect.top
            }
            val createBitmap =
                    Bitmap.createBitmap(
                            screenshot,
                            rect.left,
                            rect.top,
                            cutWidth,
                            cutHeight
                    )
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

    /**
     * Stores the state callback unless the hook takes the call. When the hook handles it, the
     * existing callback stays in place.
     */
    override fun setCallback(cb: CameraStateCallback) {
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

    /**
     * Enqueues UpdateChromaTask under a task name that includes chromaFormat; for example, format
     * 2 gives updateChromaMattingParams2.
     */
    override fun setChromaMattingParams(chromaFormat: Int, params: Any?) {
        if (ShPerfC.checkNotNull(perfEntry)) {
            if (ShPerfC.on(arrayOf<Any?>(chromaFormat, params), this, perfEntry, false, 134, arrayOf<Class<*>>(Integer.TYPE, Any::class.java), Void.TYPE)) {
                ShPerfC.perf(arrayOf<Any?>(chromaFormat, params), this, perfEntry, false, 134, arrayOf<Class<*>>(Integer.TYPE, Any::class.java), Void.TYPE)
                return
            }
        }
        this.liveCamera?.let {
            if (LiveCamera.perfEntry == null || !(ShPerfB.perf(arrayOf<Any?>(chromaFormat, params), it, LiveCamera.perfEntry, false, 103, arrayOf<Class<*>>(Integer.TYPE, Any::class.java), Void.TYPE)[0] as Boolean)) {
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

    /**
     * Resumes a paused capture. If the processor is paused, it calls the controller's resume and,
     * only when that succeeds, clears isPaused, re-enables audio capture and sets isCapturing. A
     * processor that is not paused returns true at once, so repeating the call returns true. A
     * missing controller counts as failure, and a missing processor leaves the result false.
     */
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
                booleanResult =
                        if (cameraProcessor.isPaused) {
                            val resume = cameraProcessor.sspCameraController?.resume() ?: false
                            if (resume) {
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

    /**
     * Enqueues ClearMagicTask, whereas clearMagicByType uses postTask.
     */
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

    /**
     * Mirrors resumeCapture2. An already paused processor returns true; otherwise the controller's
     * pause result is returned and, on success, isPaused is set, audio capture is disabled and
     * isCapturing is cleared. A missing controller counts as failure.
     */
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
            booleanResult = (
                if (cameraProcessor.isPaused) {
                    MediaLogger.i("SSZCameraProcessor", "pauseCapture: already pause capture")
                    true
                } else {
                    val pause = cameraProcessor.sspCameraController?.pause() ?: false
                    if (pause) {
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

    /**
     * Posts HideCoverRunnable to a visible, attached cover, which defers the work to the cover's
     * message queue. It needs one of the cover modes, a non-empty container and cameraOpened.
     * Event 2002, a successful camera open, calls it.
     */
    private fun hideCoverView() {
        MediaLogger.info(
            TAG,
            "BlurCover hideCoverView begin isSupportCameraLiveScreenshot:" + isFlashOn + " ,isReleaseCamera:"
                + cameraOpened.toString()
        )
        if (cameraView != null && (isFlashOn || blurCoverEnabled)) {
            if (liveConfig != null && liveConfig?.previewContainer != null) {
                val parentView = liveConfig?.previewContainer
                if (parentView?.childCount!! > 0) {
                    if (cameraOpened) {
                        val coverView = cameraView?.coverView()
                        if (coverView != null && coverView.parent != null && coverView.visibility == View.VISIBLE) {
                            coverView.post(HideCoverRunnable(this, coverView))
                        }
                    }
                }
            }
        }
    }

    /**
     * Holds the presenter only weakly, so events that arrive after the presenter is collected are
     * dropped.
     */
    open class CameraEventCallback(presenter: SSZMediaLiveCameraEnginePresenter) :
        CameraMonitorListener {
        companion object {
            @JvmField
            var perfEntry: IAFz3z? = null
        }

        @JvmField
        var presenterRef: WeakReference<SSZMediaLiveCameraEnginePresenter> = WeakReference(presenter)

        private val TAG = "SSZMediaLiveCameraEnginePresenter"

        /**
         * Maps each numeric event from the camera monitor to a presenter field or a listener call.
         * Where a payload is expected, its type is checked, and a payload of the wrong type is
         * dropped, some of them with a log. Code runs on the monitor's thread, except that frame
         * events 2004 and 2007 move to the dispatcher queues when those exist.
         */
        override fun onEvent(what: Int, `object`: Any?) {
            // The reference is read again below because it can be cleared between the two reads.
            if (presenterRef.get() == null) {
                return
            }

            val presenter = presenterRef.get() ?: return

            // numeric event codes reported by the camera monitor
            when (what) {
                2003 -> {
                    presenter.callback?.onCameraOpenFailed()
                }

                2002 -> {
                    // The camera counts as front-facing when currentFacing() returns 1. A null
                    // liveCamera gives false.
                    val isFront = presenter.liveCamera?.currentFacing() == 1
                    MediaLogger.info(TAG, " handleCameraOpenSuccess bFront = $isFront")
                    presenter.callback?.onCameraOpenSuccess(isFront)
                    MediaLogger.debug(TAG, "BlurCover handleFirstFrame")
                    presenter.hideCoverView()
                }

                2001 -> {
                    // The start-up latency is reported only while KeyEventReporter.pendingStart is
                    // set, and only once for this presenter. A non-positive startedAt skips the
                    // report but still clears pendingStart.
                    if (!presenter.firstFrameReported) {
                        if (KeyEventReporter.pendingStart) {
                            presenter.firstFrameReported = true
                            val startedAt = KeyEventReporter.startedAt
                            if (startedAt > 0) {
                                KeyEventReporter.report(
                                    18,
                                    0,
                                    1,
                                    System.currentTimeMillis() - startedAt
                                )
                            }
                            KeyEventReporter.pendingStart = false
                        }
                    }
                    presenter.callback?.onCameraFirstFrameAvailable()

                    // FirstFrameRunnable is posted to the container only when the container's
                    // context is an Activity; any other context skips it.
                    presenter.liveConfig?.previewContainer?.let { previewView ->
                        val context = previewView.context
                        if (context != null && context is Activity) {
                            val activity: Activity = context
                            previewView.post(FirstFrameRunnable(presenter, activity))
                        }
                    }
                }

                2012 -> {
                    // The streaming EGLContext reaches the callback only when the payload is an
                    // EGLContext. A missing callback or payload is just logged.
                    if (`object` != null && `object` is EGLContext) {
                        val eglContext = `object` as EGLContext
                        val callback = presenter.callback
                        if (callback != null) {
                            callback.onCameraStreamingInit(eglContext)
                        } else {
                            MediaLogger.info(TAG, " handleSteamingInit listener is null")
                        }
                    } else {
                        MediaLogger.info(TAG, " handleSteamingInit EGLContext is null")
                    }
                }

                2005 -> {
                    if (`object` == null || `object` !is SSPCameraCaptureEvent) {
                        return
                    }

                    val result = `object` as SSPCameraCaptureEvent
                    // Passes whether the event's devicePosition equals 2.
                    presenter.callback?.onCameraSwitchSuccess(result.devicePosition == 2)
                }

                2013 -> {
                    MediaLogger.debug(TAG, "BlurCover handleFirstNonBlackFrame")
                    // The first non-black frame posts FirstNonBlackFrameRunnable to a visible,
                    // attached cover, but only in blur cover mode. When only isFlashOn is set,
                    // only the open event's hideCoverView posts to the cover.
                    if (presenter.cameraView != null && presenter.blurCoverEnabled) {
                        if (presenter.liveConfig != null && presenter.liveConfig?.previewContainer != null) {
                            val parentView = presenter.liveConfig?.previewContainer
                            if (parentView?.childCount!! > 0) {
                                val coverView = presenter.cameraView?.coverView()
                                if (coverView != null && coverView.parent != null && coverView.visibility == View.VISIBLE) {
                                    coverView.post(FirstNonBlackFrameRunnable(presenter))
                                }
                            }
                        }
                    }
                }

                1009 -> {
                    if (`object` != null && `object` is String) {
                        val result = `object` as String
                        presenter.eventListener?.onStringEvent(result)
                    }
                }

                3000 -> {
                    presenter.eventListener?.onSignalEvent()
                }

                2006 -> {
                    // isArrayOf<String>() checks the array's component type, so an Array<Any> that
                    // happens to hold strings is dropped.
                    if (`object` != null && `object` is Array<*> && `object`.isArrayOf<String>()) {
                        @Suppress("UNCHECKED_CAST")
                        val result = `object` as Array<String>
                        presenter.eventListener?.onStringArrayEvent(result)
                    }
                }

                3001 -> {
                    if (`object` is Boolean) {
                        presenter.eventListener?.onBooleanEvent(`object`)
                    }
                }

                1001 -> {
                    if (`object` != null && `object` is Bundle) {
                        val bundle = `object` as Bundle

                        val path = bundle.getString("magic_path")
                        val loadRet = bundle.getBoolean("magic_set_ret", false)

                        MediaLogger.info(TAG, " handleMagicLoadResult loadRet = $loadRet filter path = $path")

                        val logicBridge = presenter.eventListener
                        if (logicBridge == null) {
                            MediaLogger.warn(TAG, " handleMagicLoadResult logicBridge null handle load result failed return")
                            return
                        }

                        // A successful load becomes code 0 and a failure becomes -1. A missing
                        // magic_set_ret counts as a failure.
                        logicBridge.onMagicLoadResult(if (loadRet) 0 else -1, path)
                    } else {
                        MediaLogger.warn(TAG, " handleMagicLoadResult obj null return")
                        return
                    }
                }

                1002 -> {
                    // A null payload means unmutex, and a Bundle carries mutex_count and mutex_arr
                    // for a mutex. Anything else is logged and dropped.
                    if (`object` == null) {
                        val logicBridge = presenter.eventListener
                        if (logicBridge == null) {
                            MediaLogger.warn(TAG, " handleMagicMutex logicBridge null un mutex failed")
                            return
                        }
                        logicBridge.onMagicUnmutex()
                    } else {
                        if (`object` is Bundle) {
                            val bundle = `object` as Bundle
                            val logicBridge = presenter.eventListener
                            if (logicBridge == null) {
                                MediaLogger.warn(TAG, " handleMagicMutex logicBridge null mutex failed")
                                return
                            }
                            // getInt gives 0 for a missing count and getIntArray gives null for a
                            // missing array; both are passed on unchecked.
                            val mutexCount = bundle.getInt("mutex_count")
                            val mutexArr = bundle.getIntArray("mutex_arr")
                            logicBridge.onMagicMutex(mutexCount, mutexArr)

                            MediaLogger.info(TAG, " handleMagicMutex mutexBeauty count = $mutexCount")
                        } else {
                            MediaLogger.warn(TAG, " handleMagicMutex invalid obj return")
                            return
                        }
                    }
                }

                1003 -> {
                    if (`object` == null || `object` !is Bundle) {
                        MediaLogger.warn(TAG, " handleFilterLoadResult obj null return")
                        return
                    }

                    val bundle = `object` as Bundle
                    val path = bundle.getString("filter_path")
                    // A missing filter_set_ret counts as a failed load.
                    val loadRet = bundle.getBoolean("filter_set_ret", false)

                    MediaLogger.info(
                        TAG,
                        " handleFilterLoadResult loadRet = $loadRet filter path = $path"
                    )

                    presenter.eventListener?.onFilterLoadResult(loadRet, path)
                }

                2009 -> {
                    if (`object` != null && `object` is SSZMediaCameraAudioCaptureError) {
                        presenter.callback?.onCameraAudioCaptureError((`object` as SSZMediaCameraAudioCaptureError).code, (`object` as SSZMediaCameraAudioCaptureError).msg)
                    }
                }

                2008 -> {
                    if (`object` != null && `object` is SSPCameraBGMPlayEvent) {
                        if (presenter.callback != null) {
                            val event = SSZMediaCameraBGMPlayerEvent((`object` as SSPCameraBGMPlayEvent).eventType, (`object` as SSPCameraBGMPlayEvent).errorCode, (`object` as SSPCameraBGMPlayEvent).msg)
                            presenter.callback?.onCameraBGMPlayEvent(event)
                        }
                    }
                }

                2004 -> {
                    // handled on the camera task queue when one exists, otherwise right here
                    val cameraCore = presenter.cameraCore
                    // With a frame queue, the payload is wrapped in CameraCoreEventRunnable and
                    // enqueued on frame_dispatcher, so the monitor's thread does not do the
                    // conversion itself.
                    if (cameraCore != null) {
                        cameraCore.enqueue(CameraCoreEventRunnable(presenter, `object`))
                    } else {
                        presenter.dispatchCameraFrame(`object`)
                    }
                }

                2007 -> {
                    // handled on the dispatcher queue when one exists, otherwise right here
                    val audioDispatcher = presenter.audioDispatcher
                    // Same split for audio frames, using AudioDispatcherEventRunnable on
                    // live_audio_dispatcher.
                    if (audioDispatcher != null) {
                        audioDispatcher.enqueue(AudioDispatcherEventRunnable(presenter, `object`))
                    } else {
                        presenter.dispatchAudioFrame(`object`)
                    }
                }

                2010 -> {
                    // Reports the time since recoverCamera once, then clears cameraReady, so
                    // repeated 2010 events report nothing until the next recoverCamera.
                    if (presenter.cameraReady && presenter.startTime > 0) {
                        val elapsed = System.currentTimeMillis() - presenter.startTime
                        KeyEventReporter.report(18, 4, 1, elapsed)
                        presenter.cameraReady = false
                    }
                }

                else -> {
                    MediaLogger.warn(TAG, " unknown event do nothing")
                }
            }
        }
    }
}
