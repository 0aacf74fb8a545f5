package com.dalveren.sz.mediasdk.live.pub.logicbridge

import android.content.Context
import android.graphics.Bitmap
import android.os.HandlerThread
import android.view.Gravity
import android.widget.FrameLayout
import com.appsflyer.internal.interfaces.IAFz3z
import com.dalveren.perf.ShPerfA
import com.dalveren.perf.ShPerfB
import com.dalveren.perf.ShPerfC
import com.dalveren.sz.mediacamera.contracts.SSZMediaSize
import com.dalveren.sz.mediaeffect.core.effect.renders.mmc.SSZMMCRenderEvent
import com.dalveren.sz.mediaeffect.core.strategy.EffectStrategy
import com.dalveren.sz.mediaeffect.entity.camera.CameraLogUtils
import com.dalveren.sz.mediasdk.endpoint.EndpointPrefs
import com.dalveren.sz.mediasdk.endpoint.MediaEndpointHelper
import com.dalveren.sz.mediasdk.live.camera.FilterProgressTask
import com.dalveren.sz.mediasdk.live.camera.FilterTask
import com.dalveren.sz.mediasdk.live.camera.LiveCamera
import com.dalveren.sz.mediasdk.live.camera.MagicTask
import com.dalveren.sz.mediasdk.live.camera.SkinSegmentTask
import com.dalveren.sz.mediasdk.live.camera.core.CameraCore
import com.dalveren.sz.mediasdk.live.camera.core.CameraProcessor
import com.dalveren.sz.mediasdk.live.camera.core.EffectConfigTask
import com.dalveren.sz.mediasdk.live.camera.output.SSZCameraAudioData
import com.dalveren.sz.mediasdk.live.camera.output.SSZCameraAudioFrame
import com.dalveren.sz.mediasdk.live.camera.output.SSZCameraFrame
import com.dalveren.sz.mediasdk.live.camera.utils.CameraFrameConverter
import com.dalveren.sz.mediasdk.live.camera.view.CameraPreview
import com.dalveren.sz.mediasdk.live.pub.callback.CameraStateCallback
import com.dalveren.sz.mediasdk.live.pub.config.LiveConfig
import com.dalveren.sz.mediasdk.live.pub.logicbridge.contracts.BridgeContractListener
import com.dalveren.sz.mediasdk.live.pub.logicbridge.contracts.LiveCameraContract
import com.dalveren.sz.mediasdk.live.pub.logicbridge.utils.FrameCache
import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLogger
import com.dalveren.sz.mediasdk.player.SSZFilterInfo
import com.dalveren.sz.sspcamera.SSPCameraAudioFrame
import com.dalveren.sz.sspcamera.SSPCameraFrame
import com.dalveren.videorecorder.videoengine.renderable.MagicRenderable

/**
 * Implements LiveCameraContract on top of a LiveCamera supplied through the public fields. Most
 * setters log a warning and return when liveCamera is null. Every method first consults a perf
 * hook, and when that hook reports on, the method returns without running its own body.
 */
open class SSZMediaLiveCameraEnginePresenter : LiveCameraContract {

    companion object {
        private const val TAG = "SSZMediaLiveCameraEnginePresenter"

        /**
         * Exposed as a static field to Java. Each method passes it to the hook call before doing
         * its own work.
         */
        @JvmField
        var perfEntry: IAFz3z? = null
    }

    var cameraView: CameraPreview? = null
    var liveCamera: LiveCamera? = null
    var context: Context? = null
    var liveConfig: LiveConfig? = null
    var effectStrategy: EffectStrategy? = null
    var eventListener: BridgeContractListener? = null
    var callback: CameraStateCallback? = null
    var mediaSize: SSZMediaSize? = null
    var renderThread: HandlerThread? = null
    var lastBitmap: Bitmap? = null
    var newBufferPerFrame: Boolean = false
    var active: Boolean = false
    var frameCache: FrameCache? = null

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
        // The LiveCamera hook is checked before the task is built, so when it is on no
        // FilterProgressTask is created.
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
        // focus calls the camera directly instead of dispatching a task.
        liveCamera.focus(x, y)
    }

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
        val disableFixPreviewSize: Boolean
        // A result from the MediaEndpointHelper hook takes precedence over the stored preference.
        // A failed preference read counts as false, which selects the fixed-size branch.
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
        // Unless the flag disables it, mediaSize must already be set, or the !! below throws.
        if (!disableFixPreviewSize) {
            MediaLogger.info(
                TAG,
                "adjustFullAspectMode containerSize width = ${mediaSize!!.width} height = ${mediaSize!!.height}"
            )
            val size = mediaSize!!
            layoutParams = FrameLayout.LayoutParams(
                size.width,
                size.height,
                Gravity.CENTER
            )
        } else {
            MediaLogger.info(TAG, " adjustFullAspectMode use match parent")
            // -1 is MATCH_PARENT for both width and height.
            layoutParams = FrameLayout.LayoutParams(-1, -1)
        }

        // aspectMode is reset on both branches, but not when cameraView is null and the method
        // returns early.
        liveConfig?.aspectMode = 0
        return layoutParams
    }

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
        // Only eventType 12 triggers work. Null events and all other types are ignored. This goes
        // through dispatchRenderTask rather than dispatchTask.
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

        // Objects of any other type, or a missing callback, make this a no-op.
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
                // Channels absent from the source stay null, and the hook path may pass a null
                // frame.
                cameraStateCallback.onCameraAudioFrameAvailable(audioFrame)
            }
        }
    }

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
                        // cameraCore.camera must be a CameraProcessor, otherwise this cast throws.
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
                            // If any link in the chain is null, the config is dropped without a
                            // log, unlike the other setters.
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
                // When this hook is on, the frame it returns is used as is. Conversion and cache
                // filling are skipped, and the callback may receive null.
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
                // When the cache exists but is not yet full, or is null, this stays null and a
                // fresh SSZCameraFrame is built below, so the cache grows to capacity before any
                // object is reused.
                cameraFrame = null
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
                        // peekFirst leaves the frame in the deque. The fill step below removes the
                        // head and appends this same object to the tail. It is therefore rewritten
                        // and handed to the callback again once capacity newer frames have passed,
                        // so a consumer keeping a frame longer than that sees its fields change.
                        cameraFrame = cache.frames.peekFirst()
                    }
                }
                if (cameraFrame == null) {
                    cameraFrame = SSZCameraFrame()
                }
                cameraFrame.pts = obj.pts
                val converter = CameraFrameConverter.instance
                // Incoming pixelFormat 3 maps to 1 and 4 maps to 0. Format 5 is kept as 5, and
                // every other value becomes 2. The size and copy logic below switches on the
                // mapped value, not on obj.pixelFormat.
                val pixelFormat = when (obj.pixelFormat) {
                    3 -> 1
                    4 -> 0
                    5 -> 5
                    else -> 2
                }
                cameraFrame.pixelFormat = pixelFormat
                // Format 5 frames take their size from the texture and never get pixel bytes
                // copied. Only textureId carries the image.
                if (pixelFormat == 5) {
                    cameraFrame.width = obj.texWidth
                    cameraFrame.height = obj.texHeight
                } else {
                    val yData = obj.yData
                    // Without a Y plane the frame is reported as 720x1280 even though no pixel
                    // data backs that size.
                    cameraFrame.width = if (yData == null) 720 else yData.width
                    cameraFrame.height = if (yData == null) 1280 else yData.height
                }
                // With newBufferPerFrame set, every frame gets its own array from toByteArray. If
                // that throws, data keeps whatever the reused frame held before, and the frame is
                // still delivered.
                if (newBufferPerFrame) {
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
                    // Buffer size is the sum of stride times height per plane. For format 2: Y
                    // 736*1280 = 942080, U and V 368*640 = 235520 each, total 1413120. Formats 0
                    // and 1 use only the Y and U planes, for example 942080 + 736*640 = 1413120.
                    // Format 5, or 0/1 with a missing plane, gives 0. For format 2 a null plane
                    // throws here, because this step is outside the try block.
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
                    // A reused buffer is replaced only when it is missing or too small, so
                    // data.size can exceed the bytes written for this frame. For example, a
                    // 1413120-byte array kept from an earlier frame stays in place for a
                    // 700000-byte frame.
                    if (data == null || data.size < size) {
                        cameraFrame.data = ByteArray(size)
                    }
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
                        // A stopped cache takes no new frames, but the frame is still passed to
                        // the callback below.
                        if (!cacheToFill.stopped) {
                            // The isEmpty guard keeps removeFirst from running on an empty deque.
                            // Any exception from the removal is ignored so the add still happens.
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
            val cameraStateCallback = callback
            if (cameraStateCallback != null) {
                cameraStateCallback.onCameraFrameAvailable(cameraFrame)
            }
        }
    }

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
}
