package com.dalveren.sz.mediasdk.live.pub.logicbridge

import android.app.Activity
import android.graphics.Bitmap
import android.opengl.EGLContext
import android.os.Bundle
import android.os.HandlerThread
import android.view.View
import com.dalveren.sz.mediasdk.keyevent.KeyEventReporter
import com.dalveren.sz.mediasdk.live.camera.LiveCamera
import com.dalveren.sz.mediasdk.live.camera.core.CameraTaskQueue
import com.dalveren.sz.mediasdk.live.camera.monitor.CameraMonitorListener
import com.dalveren.sz.mediasdk.live.camera.output.SSZMediaCameraAudioCaptureError
import com.dalveren.sz.mediasdk.live.camera.output.SSZMediaCameraBGMPlayerEvent
import com.dalveren.sz.mediasdk.live.camera.view.CameraPreview
import com.dalveren.sz.mediasdk.live.pub.callback.CameraStateCallback
import com.dalveren.sz.mediasdk.live.pub.config.LiveConfig
import com.dalveren.sz.mediasdk.live.pub.logicbridge.contracts.BridgeContractListener
import com.dalveren.sz.mediasdk.live.pub.logicbridge.contracts.LiveCameraContract
import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLogger
import com.dalveren.sz.sspcamera.SSPCameraBGMPlayEvent
import com.dalveren.sz.sspcamera.SSPCameraCaptureEvent
import java.lang.ref.WeakReference

/**
 * Bridges camera monitor events to CameraStateCallback and BridgeContractListener, and holds the
 * camera view and state flags those events read.
 */
open class SSZMediaLiveCameraEnginePresenter : LiveCameraContract {
    private val TAG = "SSZMediaLiveCameraEnginePresenter"

    var cameraView: CameraPreview? = null

    var liveCamera: LiveCamera? = null
    var liveConfig: LiveConfig? = null
    var eventListener: BridgeContractListener? = null
    var callback: CameraStateCallback? = null
    var cameraCore: CameraTaskQueue? = null

    var renderThread: HandlerThread? = null

    var audioDispatcher: CameraTaskQueue? = null

    var lastBitmap: Bitmap? = null

    var cameraReady: Boolean = false

    var startTime = 0L

    var isFlashOn = false

    var cameraOpened = false

    var firstFrameReported = false

    var blurCoverEnabled = false

    /**
     * Holds the presenter only weakly, so events that arrive after the presenter is collected are
     * dropped. presenterRef must be assigned before the first event, or reading it throws
     * UninitializedPropertyAccessException.
     */
    open class CameraEventCallback : CameraMonitorListener {
        private val TAG = "SSZMediaLiveCameraEnginePresenter"

        lateinit var presenterRef: WeakReference<SSZMediaLiveCameraEnginePresenter>

        override fun onEvent(what: Int, `object`: Any?) {
            if (presenterRef.get() == null) {
                return
            }

            // The referent can be cleared between the two reads, so this read is null-checked on
            // its own.
            val presenter = presenterRef.get() ?: return

            // numeric event codes reported by the camera monitor
            when (what) {
                2003 -> {
                    presenter.callback?.onCameraOpenFailed()
                }

                2002 -> {
                    // Front is reported only when currentFacing() is 1. A null liveCamera also
                    // yields false.
                    val isFront = presenter.liveCamera?.currentFacing() == 1
                    MediaLogger.info(TAG, " handleCameraOpenSuccess bFront = $isFront")
                    presenter.callback?.onCameraOpenSuccess(isFront)
                    MediaLogger.debug(TAG, "BlurCover handleFirstFrame")
                    presenter.hideCoverView()
                }

                2001 -> {
                    // The start latency is reported at most once, and only while
                    // KeyEventReporter.pendingStart is set. If startedAt is not positive,
                    // pendingStart is still cleared but nothing is reported. For example,
                    // startedAt 1000 and now 1450 reports 450.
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
                    // Unlike the latency report, this callback fires on every 2001 event.
                    presenter.callback?.onCameraFirstFrameAvailable()

                    presenter.liveConfig?.previewContainer?.let { previewView ->
                        val context = previewView.context
                        // The runnable is only posted when the container's context is an Activity;
                        // with any other context nothing is posted.
                        if (context != null && context is Activity) {
                            val activity: Activity = context
                            previewView.post(FirstFrameRunnable(presenter, activity))
                        }
                    }
                }

                2012 -> {
                    // Any payload that is not an EGLContext, including null, is logged and
                    // ignored.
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
                    // true is passed only when devicePosition is 2.
                    presenter.callback?.onCameraSwitchSuccess(result.devicePosition == 2)
                }

                2013 -> {
                    MediaLogger.debug(TAG, "BlurCover handleFirstNonBlackFrame")
                    // The runnable is posted only when blur cover is enabled and the cover view is
                    // attached and visible.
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
                    // isArrayOf checks the array's runtime element type, so an Array<Any> that
                    // holds strings is rejected. That check is what the unchecked cast below
                    // relies on.
                    if (`object` != null && `object` is Array<*> && `object`.isArrayOf<String>()) {
                        @Suppress("UNCHECKED_CAST")
                        val result = `object` as Array<String>
                        presenter.eventListener?.onStringArrayEvent(result)
                    }
                }

                3001 -> {
                    // A null payload fails the is-check and is dropped.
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

                        // The boolean result is mapped to 0 for success and -1 for failure.
                        logicBridge.onMagicLoadResult(if (loadRet) 0 else -1, path)
                    } else {
                        MediaLogger.warn(TAG, " handleMagicLoadResult obj null return")
                        return
                    }
                }

                1002 -> {
                    // A null payload means unmutex and a Bundle means mutex; any other payload is
                    // logged and dropped.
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
                            // A missing "mutex_count" key reads as 0, and a missing "mutex_arr"
                            // key reads as null.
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
                    // A missing "filter_set_ret" key counts as a failed load.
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
                    if (cameraCore != null) {
                        cameraCore.enqueue(CameraCoreEventRunnable(presenter, `object`))
                    } else {
                        presenter.handleCameraCoreEvent(`object`)
                    }
                }

                2007 -> {
                    // handled on the dispatcher queue when one exists, otherwise right here
                    val audioDispatcher = presenter.audioDispatcher
                    if (audioDispatcher != null) {
                        audioDispatcher.enqueue(AudioDispatcherEventRunnable(presenter, `object`))
                    } else {
                        presenter.handleAudioDispatcherEvent(`object`)
                    }
                }

                2010 -> {
                    // This reports once per ready cycle. Clearing cameraReady stops later 2010
                    // events from reporting again until it is set once more. A startTime of zero
                    // skips the report.
                    if (presenter.cameraReady && presenter.startTime > 0) {
                        val elapsed = System.currentTimeMillis() - presenter.startTime
                        KeyEventReporter.report(18, 4, 1, elapsed)
                        presenter.cameraReady = false
                    }
                }

                else -> {
                    // Unknown codes are logged and otherwise ignored.
                    MediaLogger.warn(TAG, " unknown event do nothing")
                }
            }
        }
    }

    /**
     * The cover is hidden only when all of these hold: a camera view exists, either isFlashOn or
     * blurCoverEnabled is set, the container has at least one child, and cameraOpened is true.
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
                            // The hide runs through the cover view's post, not inline.
                            coverView.post(HideCoverRunnable(this, coverView))
                        }
                    }
                }
            }
        }
    }
}
