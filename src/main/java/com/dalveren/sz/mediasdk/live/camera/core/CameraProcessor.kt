/*
 * The constructor builds the engine only when the context yields an Application. It configures the
 * engine from liveConfig, registers an error listener, and wraps it in an exposure/focus manager
 * and an accelerometer. Tasks on the queue then call startCapture, which attaches the view and the
 * streaming callback and pushes streamingConfig, or they change the record fields (filterPath,
 * makeupPath, magicPaths and others) that later tasks read back. Events reach the monitor only by
 * code. release drops the engine reference before stopping and freeing it, so later calls through
 * controller do nothing.
 */
package com.dalveren.sz.mediasdk.live.camera.core

import android.app.Application
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.opengl.EGLContext
import android.os.Bundle
import com.appsflyer.internal.interfaces.IAFz3z
import com.dalveren.sz.mediasdk.camera.ExposureFocusManager
import com.dalveren.sz.mediasdk.live.camera.LiveCamera
import com.dalveren.sz.mediasdk.live.camera.config.CameraConfig
import com.dalveren.sz.mediasdk.live.camera.monitor.CameraMonitorListener
import com.dalveren.sz.mediasdk.live.common.CameraDiagnosis
import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLogger
import com.dalveren.sz.sargeras.camera.SSPCameraDisplayContext
import com.dalveren.sz.sspcamera.SSPCameraBGMConfig
import com.dalveren.sz.sspcamera.SSPCameraChromaMattingConfig
import com.dalveren.sz.sspcamera.SSPCameraConfig
import com.dalveren.sz.sspcamera.SSPCameraController
import com.dalveren.sz.sspcamera.SSPCameraEventListener
import com.dalveren.sz.sspcamera.SSPCameraFrame
import com.dalveren.sz.sspcamera.SSPCameraLiveStreamingConfig
import com.dalveren.sz.sspcamera.SSPCameraView

/**
 * The live camera on the camera engine ([SSPCameraController], set up from the [CameraConfig]):
 * starts and stops its capture on the preview view, streams its frames out and tells the monitor
 * the engine's events (2002 opened, 2003 failed, 2001 first frame, 2004 each frame, 2012 the
 * streaming GL context), and keeps what the live page set (filter, make-up, magics, green screen,
 * background music, zoom, sound flags). Without the engine's library the controller stays inert,
 * so a capture start is told as an open failure.
 */
class CameraProcessor(
    val context: Context?,
    config: CameraConfig?,
    previewView: SSPCameraView?,
    val taskQueue: CameraTaskQueue?,
    private val monitor: CameraMonitorListener?,
) {
    companion object {
        @JvmField
        var perfEntry: IAFz3z? = null

        private const val TAG = "SSZCameraProcessor"
    }

    var liveCamera: LiveCamera? = null

    /** The core driving this processor (the live camera's). */
    val camera: CameraCore?
        get() = liveCamera?.cameraCore

    val cameraCoreCallback: CameraCore?
        get() = camera

    val liveConfig: CameraConfig = config ?: CameraConfig()

    var sspCameraController: SSPCameraController? = null

    /**
     * controller and cameraController both read sspCameraController, so clearing it in release
     * empties both.
     */
    val controller: SSPCameraController?
        get() = sspCameraController

    val cameraController: SSPCameraController?
        get() = sspCameraController

    var zoomFactor = liveConfig.zoom
    var bgmConfig: SSPCameraBGMConfig? = null
    var audioCaptureEnabled = false
    var audioCaptureStarted = false
    /**
     * This is built once from liveConfig's output size, output mirror and audio flag. Later
     * changes to liveConfig are not copied into it, which is why OutputSizeTask sets both.
     */
    var streamingConfig: SSPCameraLiveStreamingConfig? = SSPCameraLiveStreamingConfig().also {
        it.width = liveConfig.outputWidth
        it.height = liveConfig.outputHeight
        it.mirror = liveConfig.mirrorOutput
        it.audioStreaming = liveConfig.audioStreaming
    }
    var exposureFocusManager: ExposureFocusManager? = null
    var accelerometer: Accelerometer? = null
    var diagnosis: CameraDiagnosis? = null
    var isResumed = true
    var isReleased = false
    var isCapturing = false
    var isPaused = false
    var chromaMattingConfig: SSPCameraChromaMattingConfig? = null
    var filterPath: String? = null
    var makeupPath: String? = null
    val magicPaths = HashMap<Int, String>()
    var effectConfig: String? = null
    /**
     * This flag makes 2001 go out once per processor, on the first streamed frame.
     */
    private var firstFrameSent = false

    private val streamingCallback = object : SSPCameraDisplayContext.SSPCameraLiveStreamingCallback {
        override fun onLiveStreamingInit(eglContext: EGLContext?) {
            monitor?.onEvent(2012, eglContext)
        }

        override fun onLiveStreamingCallback(sspCameraFrame: SSPCameraFrame?) {
            // The first streamed frame reports 2001 and then 2004; each later frame reports only
            // 2004.
            if (!firstFrameSent) {
                firstFrameSent = true
                monitor?.onEvent(2001, null)
            }
            monitor?.onEvent(2004, sspCameraFrame)
        }
    }

    init {
        // A null context, or one whose applicationContext is not an Application, leaves the
        // controller null, and startCapture then reports 2003.
        val application = context?.applicationContext as? Application
        if (application != null) {
            val engine = SSPCameraController(application)
            // Facing 1 (front) becomes device position 2 and any other facing becomes 1, the same
            // mapping SwitchCameraTask reports.
            engine.initWithConfig(
                SSPCameraConfig.SSPCameraConfigBuilder.newBuilder()
                    .withCameraDevicePosition(if (liveConfig.facing == 1) 2 else 1)
                    .withCaptureFPS(liveConfig.fps.toFloat())
                    .withZoomFactor(liveConfig.zoom)
                    .withMaxZoomFactor(liveConfig.maxZoom)
                    .withCameraWorkDir(liveConfig.texturePath)
                    .withLiveStreamingFps(true)
                    .build(),
            )
            engine.registerEventListener(object : SSPCameraEventListener {
                override fun onCaptureOutput(data: ByteArray?) {}

                override fun onError(errorCode: Int, errorMsg: String?) {
                    // Engine errors report 2003 with the message. startCapture uses the same code
                    // for its failures, but with a null value.
                    monitor?.onEvent(2003, errorMsg)
                }
            })
            engine.enableMirrorCapture(liveConfig.mirrorPreview)
            // The view may be given here or later to startCapture, which sets it again.
            if (previewView != null) {
                engine.setCameraPreview(previewView)
            }
            sspCameraController = engine
            exposureFocusManager = ExposureFocusManager(engine)
            accelerometer = Accelerometer(application, engine)
        }
    }

    /** Starts the engine's capture on the view and its streaming out. */
    fun startCapture(view: SSPCameraView?) {
        val engine = sspCameraController
        // With no engine or no view, nothing is started and 2003 is reported with a null value.
        if (engine == null || view == null) {
            MediaLogger.warn(TAG, "startCapture failed, engine or view null")
            monitor?.onEvent(2003, null)
            return
        }
        liveCamera?.previewView = view
        engine.setCameraPreview(view)
        // Streaming is enabled and its config pushed before startCapture, so the engine holds the
        // current size, mirror and audio flag when capture starts.
        engine.setLiveStreamingCallback(streamingCallback)
        engine.enableLiveStreaming(true)
        engine.updateLiveStreamingConfig(streamingConfig)
        engine.startCapture()
        // isCapturing is true only when mGorribalNative is set after startCapture, and it decides
        // between reporting 2002 and 2003.
        isCapturing = engine.mGorribalNative != null
        MediaLogger.info(TAG, "startCapture opened:$isCapturing")
        monitor?.onEvent(if (isCapturing) 2002 else 2003, null)
    }

    fun startPreview() {
        val view = liveCamera?.previewView
        // Capture starts only when a view is known and capture is not already on, so repeated
        // calls do not restart it.
        if (view != null && !isCapturing) {
            startCapture(view)
        }
    }

    fun resumePreview() {
        sspCameraController?.onResume()
    }

    fun releaseResources() {
        // Unlike release, this keeps the engine and only stops capture, so startPreview can start
        // it again on the same view.
        isCapturing = false
        sspCameraController?.stopCapture()
    }

    fun switchCamera() {
        // Any facing other than 1 becomes 1, so 0 becomes 1 and 1 becomes 0.
        liveConfig.facing = if (liveConfig.facing == 1) 0 else 1
        sspCameraController?.switchCamera()
        MediaLogger.info(TAG, "switchCamera facing:${liveConfig.facing}")
    }

    fun refreshStreaming() {
        sspCameraController?.updateLiveStreamingConfig(streamingConfig)
    }

    fun pauseStreaming() {
        sspCameraController?.enableLiveStreaming(false)
    }

    fun pauseEncoding() {
        sspCameraController?.enableAudioCapture(false)
    }

    fun afterResume() {
        isResumed = true
        // Audio capture returns to audioCaptureStarted rather than simply on, so audio that was
        // never started stays off after resume.
        sspCameraController?.enableLiveStreaming(true)
        sspCameraController?.enableAudioCapture(audioCaptureStarted)
    }

    fun removeBGM() {
        // With no BGM recorded nothing is sent, and the record is cleared only after the engine
        // call.
        val config = bgmConfig ?: return
        sspCameraController?.removeBGM(config)
        bgmConfig = null
    }

    /** The engine's magic load result goes to the monitor (1001) as the magic's path and whether it loaded. */
    fun reportMagicLoad(path: String?, ret: Int) {
        // A return of 0 is reported as loaded and any other code as failed, with the path either
        // way.
        monitor?.onEvent(1001, Bundle().apply {
            putString("magic_path", path)
            putBoolean("magic_set_ret", ret == 0)
        })
    }

    fun reportFilterLoad(path: String?, ret: Int) {
        // This has the same shape as the magic report, under code 1003 with filter keys.
        monitor?.onEvent(1003, Bundle().apply {
            putString("filter_path", path)
            putBoolean("filter_set_ret", ret == 0)
        })
    }

    fun report(what: Int, value: Any?) {
        monitor?.onEvent(what, value)
    }

    /** Stops the capture and frees the engine; a full release also ends the camera's thread. */
    @JvmOverloads
    fun release(full: Boolean = true) {
        // Pending exposure/focus messages are dropped and the sensor is unregistered before the
        // engine is freed.
        exposureFocusManager?.handler?.removeCallbacksAndMessages(null)
        accelerometer?.stop()
        val engine = sspCameraController
        // The field is cleared before stopCapture and free, so anything reading controller during
        // the teardown already sees null.
        sspCameraController = null
        if (engine != null) {
            engine.setLiveStreamingCallback(null)
            engine.stopCapture()
            engine.free()
        }
        isCapturing = false
        isReleased = true
        if (full) {
            // quitSafely lets messages already due run and then ends the looper. Tasks posted
            // after that are not run, and enqueue returns false for them.
            taskQueue?.looper?.quitSafely()
        }
    }

    /** Hands the device's turn (from the accelerometer) to the engine. */
    class Accelerometer(context: Context, private val engine: SSPCameraController) : SensorEventListener {
        private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
        private var rotation = -1

        fun start() {
            // With no sensor manager or no accelerometer sensor, the listener is never registered.
            val sensor = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) ?: return
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL)
        }

        fun stop() {
            sensorManager?.unregisterListener(this)
        }

        override fun onSensorChanged(event: SensorEvent) {
            val x = event.values[0]
            val y = event.values[1]
            // Whichever of x and y is larger in magnitude picks the turn: x gives 90 when
            // positive, else 270, and y gives 0 when positive, else 180. For example, x=1, y=9.8
            // gives 0 and x=-9.8, y=0.5 gives 270. Ties go to y.
            val turn = if (Math.abs(x) > Math.abs(y)) (if (x > 0) 90 else 270) else (if (y > 0) 0 else 180)
            // Only a change is sent to the engine, and because rotation starts at -1, the first
            // reading is always sent.
            if (turn != rotation) {
                rotation = turn
                engine.setSensorRotation(turn)
            }
        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
    }
}
