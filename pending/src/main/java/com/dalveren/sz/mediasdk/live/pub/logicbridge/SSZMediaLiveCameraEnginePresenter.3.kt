package com.dalveren.sz.mediasdk.live.pub.logicbridge

import android.content.Context
import android.graphics.Bitmap
import android.os.HandlerThread
import android.os.Looper
import com.appsflyer.internal.interfaces.IAFz3z
import com.dalveren.perf.ShPerfA
import com.dalveren.perf.ShPerfB
import com.dalveren.perf.ShPerfC
import com.dalveren.sz.audioplayer.AudioLogUtils
import com.dalveren.sz.mediacamera.contracts.SSZMediaSize
import com.dalveren.sz.mediaeffect.core.strategy.EffectStrategy
import com.dalveren.sz.mediaeffect.core.strategy.StrategyLogger
import com.dalveren.sz.mediasdk.endpoint.EndpointPrefs
import com.dalveren.sz.mediasdk.endpoint.MediaEndpointHelper
import com.dalveren.sz.mediasdk.live.camera.LiveCamera
import com.dalveren.sz.mediasdk.live.camera.MakeupProgressTask
import com.dalveren.sz.mediasdk.live.camera.config.CameraConfig
import com.dalveren.sz.mediasdk.live.camera.core.CameraTaskQueue
import com.dalveren.sz.mediasdk.live.camera.view.CameraPreview
import com.dalveren.sz.mediasdk.live.pub.callback.CameraStateCallback
import com.dalveren.sz.mediasdk.live.pub.config.LiveConfig
import com.dalveren.sz.mediasdk.live.pub.logicbridge.contracts.BridgeContractListener
import com.dalveren.sz.mediasdk.live.pub.logicbridge.contracts.LiveCameraContract
import com.dalveren.sz.mediasdk.live.pub.logicbridge.utils.FrameCache
import com.dalveren.sz.mediasdk.mediautils.abtest.AbTestHelper
import com.dalveren.sz.mediasdk.mediautils.base.AppContextHolder
import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLogger
import com.dalveren.sz.mediasdk.util.JobPathUtils
import com.dalveren.sz.mediasdk.util.track.TrackTimer
import com.dalveren.sz.sspeditor.SSPEditorConfig
import org.greenrobot.eventbus.EventBus
import java.io.File

/**
 * Presenter for the live camera: initialize builds the preview view, the optional dispatcher
 * queues and the LiveCamera from a validated LiveConfig. Each perf hook that reports on takes the
 * place of the step it guards.
 */
class SSZMediaLiveCameraEnginePresenter :
    LiveCameraContract {
    @JvmField var cameraView: CameraPreview? = null
    @JvmField var liveCamera: LiveCamera? = null
    @JvmField var context: Context? = null
    @JvmField var liveConfig: LiveConfig? = null
    @JvmField var effectStrategy: EffectStrategy? = null
    @JvmField var bridgeListener: BridgeContractListener? = null
    @JvmField var cameraStateCallback: CameraStateCallback? = null
    @JvmField var mediaSize: SSZMediaSize? = null
    @JvmField var frameDispatcherThread: HandlerThread? = null
    @JvmField var frameDispatcher: CameraTaskQueue? = null
    @JvmField var audioDispatcherThread: HandlerThread? = null
    @JvmField var audioDispatcher: CameraTaskQueue? = null
    @JvmField var cachedBitmap: Bitmap? = null
    @JvmField var isPreviewing: Boolean = false
    @JvmField var memoryOptimizationEnabled: Boolean = false
    @JvmField var lastFrameTime: Long = 0L
    @JvmField var isSupportCameraLiveScreenshot: Boolean = false
    @JvmField var isReleaseCamera: Boolean = false
    @JvmField var frameCache: FrameCache? = null
    @JvmField var blurCoverEnabled: Boolean = false
    @JvmField var delayMs: Long = 1000L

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
        // This is the output height used when liveConfig.outputSize is null.
        val defaultOutputHeight = 1280
        mediaSize = SSZMediaSize(720, 1280)
        isSupportCameraLiveScreenshot = MediaEndpointHelper.isSupportCameraLiveScreenshot()
        // After initialize this flag is always true.
        isReleaseCamera = true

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
                // A failed pref read is treated as enabled, the same as the default value.
                true
            }
        }

        // Only the "new" thermal optimization group may drop the frame and audio dispatchers
        val isDisabledLiveAudioDispatcher: Boolean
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
                // The pref holds the opposite flag, so it is negated. A failed read counts as
                // true, which leaves both dispatchers uncreated.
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
            // Without a cloud value, only AB group 1 turns memory optimization on; any other
            // group, including 0, leaves it off. A cloud value always wins over the AB group.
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
        memoryOptimizationEnabled = memoryOptimization
        MediaLogger.debug("SSZMediaLiveCameraEnginePresenter",
            "init isSupportCameraLiveScreenshot:$isSupportCameraLiveScreenshot " +
                ",isReleaseCamera:$isReleaseCamera" +
                ", isLiveStreamingDataPoolEnabled = $isLiveStreamingDataPoolEnabled" +
                ", disableRemoveLiveStreamingFrameDispatcher = ${!isDisabledLiveAudioDispatcher}")
        // A new cache is created on every initialize, so frames from an earlier session are not
        // kept.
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
            // With dispatchers disabled, frameDispatcher stays null. Code reading it must handle
            // null.
            if (!isDisabledLiveAudioDispatcher) {
                frameDispatcherThread = HandlerThread("frame_dispatcher")
                startThreadSafely(this.frameDispatcherThread)
                // getLooper returns null when the thread is not alive. The queue then falls back
                // to the main looper and runs its tasks there instead of failing.
                val looper2 = frameDispatcherThread?.looper ?: Looper.getMainLooper()
                this.frameDispatcher = CameraTaskQueue(looper2)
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
                audioDispatcherThread = HandlerThread("live_audio_dispatcher")
                startThreadSafely(this.audioDispatcherThread)
                // Same fallback as the frame dispatcher: if the thread did not start, audio tasks
                // run on the main looper.
                val looper3 = audioDispatcherThread?.looper ?: Looper.getMainLooper()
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
            TrackTimer.liveInitStartTime = System.currentTimeMillis()
            val effectResult = if (AbTestHelper.isHitGroup("mediasdk_live_thermal_opt", "new")) {
                // In the "new" thermal group the strategy must be non-null here, because its
                // business id picks the effect result.
                MediaEndpointHelper.getEffectResult(effectStrategy!!.getBusinessId())
            } else {
                null
            }
            // cacheStatus is 1 when there is no effect result or it is not enabled, and 0 only
            // when it is enabled. Outside the "new" group it is therefore always 1.
            val cacheStatus = if (effectResult?.enabled != true) 1 else 0
            cameraView = CameraPreview(this.context, cacheStatus)
            cameraView!!.previewListener = PreviewCallback(this)
            // The preview is attached only when both liveConfig and its container exist. The
            // layout listener is registered on that same container.
            liveConfig?.let { liveConfig ->
                liveConfig.container?.let { previewContainer ->
                    previewContainer.addView(cameraView!!.getView())
                    previewContainer.addOnLayoutChangeListener(LayoutChangeListener(this, previewContainer))
                }
            }
        }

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
                // The checks below rewrite liveConfig in place. The caller's object keeps the
                // corrected values after initialize.
                liveConfig?.let { liveConfig ->
                    // Bring out-of-range live config values back to their defaults
                    val outputWidthFallback: Int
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
                        // When the hook skips validation, output and camera sizes may still be
                        // null. The fallbacks at the width and height reads then give 720x1280.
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
                            if (liveConfig.outputSize == null) {
                                liveConfig.outputSize = SSZMediaSize(720, 1280)
                            }
                            val outputSize = liveConfig.outputSize!!
                            // A zero or negative side resets both sides. For example, 720x0
                            // becomes 720x1280.
                            if (outputSize.height <= 0 || outputSize.width <= 0) {
                                outputSize.width = 720
                                outputSize.height = 1280
                            }
                            val outputWidth = outputSize.width
                            // Only 720x1280, 540x960 and 1080x1920 are kept. For example, 600x800
                            // or 960x540 is reset to 720x1280.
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
                            if (liveConfig.cameraSize == null) {
                                liveConfig.cameraSize = SSZMediaSize(720, 1280)
                            }
                            val cameraSize = liveConfig.cameraSize!!
                            if (cameraSize.height <= 0 || cameraSize.width <= 0) {
                                cameraSize.width = 720
                                cameraSize.height = 1280
                            }
                        }
                        val scene = liveConfig.scene
                        // Scenes outside 0, 1, 2 and 5 become 2, so the scene mapping below never
                        // needs its else branch for validated input.
                        if (scene != 1 && scene != 0 && scene != 2 && scene != 5) {
                            liveConfig.scene = 2
                        }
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
                        // The ratio only matters in ratio mode 1. The default 0.5625 is 720 /
                        // 1280, which matches the default output size.
                        if (1 == liveConfig.ratioMode && liveConfig.ratio <= 0.0f) {
                            liveConfig.ratio = 0.5625f
                        }
                        // maxZoom is checked before zoom, so zoom is compared against the
                        // corrected limit. For example, maxZoom 0.5 with zoom 3 becomes maxZoom 10
                        // and keeps zoom 3.
                        if (liveConfig.maxZoom <= 1.0f) {
                            liveConfig.maxZoom = 10.0f
                        }
                        val zoom = liveConfig.zoom
                        // A zoom below 0 or above maxZoom resets to 1.0. For example, zoom 12 with
                        // maxZoom 10 becomes 1.0.
                        if (zoom < 0.0f || zoom > liveConfig.maxZoom) {
                            liveConfig.zoom = 1.0f
                        }
                        // A value of 0 is kept; only negative counts fall back to 3.
                        if (liveConfig.frameBufferCount < 0) {
                            liveConfig.frameBufferCount = 3
                        }
                        val beautyLevel = liveConfig.beautyLevel
                        // The valid beauty levels are 0 to 3 inclusive; anything else becomes 2.
                        if (beautyLevel < 0 || beautyLevel > 3) {
                            liveConfig.beautyLevel = 2
                        }
                        val quality = liveConfig.quality
                        // The valid qualities are 1 and 2; anything else becomes 1, which maps to
                        // highQuality 0 below.
                        if (quality > 2 || quality < 1) {
                            liveConfig.quality = 1
                        }
                        outputWidthFallback = 720
                    }
                    // Both mirror flags are forced off whatever the live config says.
                    genCameraConfig.mirrorPreview = false
                    genCameraConfig.mirrorOutput = false
                    genCameraConfig.cameraParams = liveConfig.cameraParams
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
                    // LiveConfig scene values map to CameraConfig scenes as 2→2, 0→4, 5→5 and 1→3.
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
                    // The texture path ends with a separator so file names can be appended
                    // directly. It also needs a non-null strategy.
                    var eGAGlowTexturePath =
                        JobPathUtils.getJobPath(AppContextHolder.appContext, effectStrategy!!.getBusinessId()) +
                            File.separator
                    genCameraConfig.setTexturePath(eGAGlowTexturePath)
                    // Quality 2 is the only value that turns highQuality on.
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
                // With no LiveConfig, the camera is built from a default CameraConfig with no
                // validated sizes.
                MediaLogger.warn(
                    "SSZMediaLiveCameraEnginePresenter",
                    " genCameraConfig failed use default config cfg null",
                )
            }
            genCameraConfig
        }
        // The camera is created after the preview and dispatchers, and receives whichever config
        // was produced: the hook result, the validated config, or the default.
        liveCamera = LiveCamera(
            applicationContext,
            cameraConfig,
            effectStrategy,
            CameraEventCallback(this),
        )
        EventBus.b().k(this)
        val currentStrategy = effectStrategy
        if (currentStrategy != null) {
            // Without a strategy, blurCoverEnabled keeps its previous value, false on first use.
            blurCoverEnabled = MediaEndpointHelper.isBlurCoverEnabled(currentStrategy.getBusinessId())
        }
        delayMs = MediaEndpointHelper.getDelayMs()
    }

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
        // Called before initialize, or when camera creation was skipped, the progress is dropped
        // with a warning.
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
            // The progress is posted as a task to the camera instead of being applied on the
            // calling thread.
            camera.postTask(MakeupProgressTask(camera, progress), "updateMakeUpProgress")
        }
    }

    companion object {
        @JvmField var perfEntry: IAFz3z? = null
    }
}
