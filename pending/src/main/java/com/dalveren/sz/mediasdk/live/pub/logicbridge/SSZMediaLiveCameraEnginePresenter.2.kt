package com.dalveren.sz.mediasdk.live.pub.logicbridge

import android.content.Context
import android.os.HandlerThread
import android.text.TextUtils
import android.view.View
import com.appsflyer.internal.interfaces.IAFz3z
import com.appsflyer.internal.model.AFz2aModel
import com.dalveren.br.R
import com.dalveren.perf.ShPerfA
import com.dalveren.perf.ShPerfB
import com.dalveren.perf.ShPerfC
import com.dalveren.sz.mediacamera.contracts.SSZMediaSize
import com.dalveren.sz.mediaeffect.core.effect.renders.mmc.MmcLog
import com.dalveren.sz.mediaeffect.core.strategy.EffectStrategy
import com.dalveren.sz.mediaeffect.entity.BeautyEffectInfo
import com.dalveren.sz.mediasdk.endpoint.EndpointPrefs
import com.dalveren.sz.mediasdk.endpoint.MediaEndpointHelper
import com.dalveren.sz.mediasdk.live.camera.BeautyGearTask
import com.dalveren.sz.mediasdk.live.camera.FrameRateTask
import com.dalveren.sz.mediasdk.live.camera.LiveCamera
import com.dalveren.sz.mediasdk.live.camera.MakeUpTask
import com.dalveren.sz.mediasdk.live.camera.OutputSizeTask
import com.dalveren.sz.mediasdk.live.camera.core.CameraCore
import com.dalveren.sz.mediasdk.live.camera.core.CameraProcessor
import com.dalveren.sz.mediasdk.live.camera.core.CameraTaskQueue
import com.dalveren.sz.mediasdk.live.camera.core.PreviewStartTask
import com.dalveren.sz.mediasdk.live.camera.view.CameraPreview
import com.dalveren.sz.mediasdk.live.pub.logicbridge.contracts.BridgeContractListener
import com.dalveren.sz.mediasdk.live.pub.logicbridge.contracts.LiveCameraContract
import com.dalveren.sz.mediasdk.magic.SSZMediaMagicEffectEntity
import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLogger
import com.dalveren.sz.mediasdk.mediautils.utils.view.ToastUtils
import com.dalveren.sz.mediasdk.player.SSZMakeUpInfo
import com.dalveren.sz.sspcamera.SSPCameraChromaMattingConfig

/**
 * Implements LiveCameraContract by forwarding each call to liveCamera. Every method first offers
 * the call to the hook in perfEntry, and returns early if the hook handles it. Calls that arrive
 * while liveCamera is null are dropped, some of them with a log line.
 */
open class SSZMediaLiveCameraEnginePresenter : LiveCameraContract {

    @JvmField
    var cameraView: CameraPreview? = null

    @JvmField
    var liveCamera: LiveCamera? = null

    @JvmField
    var context: Context? = null

    @JvmField
    var effectStrategy: EffectStrategy? = null

    @JvmField
    var eventListener: BridgeContractListener? = null

    @JvmField
    var cameraThread: HandlerThread? = null

    @JvmField
    var cameraCore: CameraTaskQueue? = null

    @JvmField
    var renderThread: HandlerThread? = null

    @JvmField
    var cameraReady = false

    /**
     * Sets whether the output video is mirrored
     *
     * @param videoMirror whether the output video is mirrored
     */
    override fun setVideoMirror(videoMirror: Boolean) {
        // The hook receives the flag as a byte, 1 for true and 0 for false, plus the method's
        // parameter types. A true first element means the hook handled the call.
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
            // The hook is asked first whether it takes the call, and only then is it invoked in
            // place of the LiveCamera logic.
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
            val processor = videoCam.effectStrategy
            // With no CameraProcessor hook set, the mirror goes straight to the core.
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
                // The same CameraCore cast applies here. With no callback set, the mirror flag is
                // dropped without a log.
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
            // The gear is not applied here. It is queued as a BeautyGearTask tagged with the
            // method name.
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
            val processor = aecUpdateCam.effectStrategy
            if (processor != null && !ShPerfA.perf(arrayOf<Any?>(level), processor, CameraProcessor.perfEntry, false, 141, arrayOf<Class<*>?>(Int::class.javaPrimitiveType), Void.TYPE).on) {
                MmcLog.log("updateAECLevel level:", level, "SSZCameraProcessor")
                // Only levels 0..4 are passed on to the camera controller
                if (level >= 0 && level <= 4) {
                    val controller = processor.cameraController
                    // With no controller, a valid level is logged but not applied.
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
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any?>(), this, perfEntry, false, 41, arrayOf<Class<*>?>(), View::class.java)) {
            return ShPerfC.perf(arrayOf<Any?>(), this, perfEntry, false, 41, arrayOf<Class<*>?>(), View::class.java) as View?
        }
        // Before a preview view is attached, this returns null.
        val preview = cameraView ?: return null
        return preview.getView()
    }

    /**
     * Resume capture data with preview.
     */
    override fun resumeCapture() {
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
                        // The cast assumes the callback is a CameraCore. Any other implementation
                        // throws ClassCastException here.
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
                            // Resuming queues a PreviewStartTask on the core's queue rather than
                            // starting the preview inline. If taskQueue is null, the resume is
                            // silently skipped.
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
        // When the MediaEndpointHelper hook handles the call, its boolean replaces the preference
        // lookup entirely.
        val disableDynamicRate: Boolean = if (ShPerfC.checkNotNull(MediaEndpointHelper.perfEntry) && ShPerfC.on(arrayOf<Any?>(), endpointHelper, MediaEndpointHelper.perfEntry, false, 17, arrayOf<Class<*>?>(), Boolean::class.javaPrimitiveType)) {
            ShPerfC.perf(arrayOf<Any?>(), endpointHelper, MediaEndpointHelper.perfEntry, false, 17, arrayOf<Class<*>?>(), Boolean::class.javaPrimitiveType) as Boolean
        } else {
            // If the preference read fails, this counts as not disabled, so frame rate updates
            // still go through.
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
            // The rate is queued as a task, and only when the LiveCamera hook declined the call.
            updateFrameCam.postTask(FrameRateTask(updateFrameCam, frameRate), "setOutputFrameRate")
        }
    }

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
        // A null entity is never blocked.
        if (magicEntity == null) {
            return false
        }
        // Magic types 2 and 3 are blocked while chroma matting with a background image is active
        if (magicEntity.getMagicType() == 2 || magicEntity.getMagicType() == 3) {
            val prefs: AFz2aModel = ShPerfA.perf(
                arrayOf<Any?>(),
                this,
                perfEntry,
                false,
                45,
                arrayOf<Class<*>?>(),
                Boolean::class.javaPrimitiveType
            )
            // If the hook reports it handled the check, its result is the answer and the camera
            // config is not consulted.
            val shouldShowPerfRes = if (prefs.on) {
                prefs.result as Boolean
            } else {
                val mattingCam = liveCamera
                if (mattingCam != null) {
                    val config: SSPCameraChromaMattingConfig? = mattingCam.getChromaMattingConfig()
                    // All three must hold: a config exists, matting is enabled, and bgImg is
                    // neither null nor empty.
                    config != null && config.enableMattingEffect && !TextUtils.isEmpty(config.bgImg)
                } else {
                    false
                }
            }
            // Returning true tells the caller to block the magic; the toast explains why to the
            // user.
            if (shouldShowPerfRes) {
                ToastUtils.show(context, com.garena.android.appkit.tools.b.k(R.string.media_sdk_live_greenscreen_magic_toast))
                return true
            }
        }
        // Magic types other than 2 and 3 always fall through to here and are allowed.
        return false
    }

    override fun updateSize(outputSize: SSZMediaSize?) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any?>(outputSize), this, perfEntry, false, 140, arrayOf<Class<*>?>(SSZMediaSize::class.java), Void.TYPE)) {
            ShPerfC.perf(arrayOf<Any?>(outputSize), this, perfEntry, false, 140, arrayOf<Class<*>?>(SSZMediaSize::class.java), Void.TYPE)
            return
        }
        val sizeCam = liveCamera
        // Both the camera and the size are required. A null size is logged the same way as a
        // missing camera.
        if (sizeCam == null || outputSize == null) {
            MediaLogger.info("SSZMediaLiveCameraEnginePresenter", " updateSize failed camera null or size null return")
            return
        }
        // Width and height are read before the hook so that it receives the same values the task
        // would.
        val width = outputSize.width
        val height = outputSize.height
        if (LiveCamera.perfEntry != null && ShPerfB.perf(arrayOf<Any?>(width, height), sizeCam, LiveCamera.perfEntry, false, 115, arrayOf<Class<*>?>(Int::class.javaPrimitiveType, Int::class.javaPrimitiveType), Void.TYPE)[0] as Boolean) {
            return
        }
        // The size change is queued rather than applied inline.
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
        val updateBetterPerf = perfEntry
        if (updateBetterPerf != null && ShPerfB.perf(arrayOf<Any?>(wrapper), this, updateBetterPerf, false, 100, arrayOf<Class<*>?>(BeautyEffectInfo::class.java), Void.TYPE)[0] as Boolean) {
            return
        }
        val updateLiveCamera = liveCamera
        if (updateLiveCamera == null) {
            MediaLogger.info("SSZMediaLiveCameraEnginePresenter", " setBeauty failed camera null return")
            return
        }
        // A null wrapper is passed through to the camera unchanged.
        updateLiveCamera.setBeauty(wrapper)
    }

    /**
     * Update makeup
     *
     * @param newItem makeup info
     */
    override fun setMakeUp(newItem: SSZMakeUpInfo?) {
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
            // Makeup uses enqueueTask rather than postTask. A null newItem is handed to the task
            // as is.
            makeupCam.enqueueTask(
                MakeUpTask(makeupCam, newItem), "setMakeUp"
            )
        }
    }

    /**
     * Shared by all instances. While it is null, the instance-level hook checks are skipped and
     * the camera logic runs directly.
     */
    companion object {
        @JvmField
        var perfEntry: IAFz3z? = null
    }
}
