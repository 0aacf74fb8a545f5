/*
 * Wraps a camera manager as a push source. It configures and drives capture, copies each camera
 * frame into a pooled direct buffer, and hands frames to a push callback on a dedicated worker
 * thread. Frames arrive through a weakly held callback and pass several gates in turn: the
 * encoding flag, a check against the encoder's color format, and an optional drop step. Frames
 * that pass are queued; the worker wakes on a shared lock, slices each buffer to the current push
 * size and passes a reused byte array to the callback. A remote flag read at construction picks
 * one of two queue and loop pairs, and both producer and consumer follow it. Push size comes from
 * video configs or from the encoder's stride and slice height, and each change is applied to the
 * camera processor while a camera exists; init must run first, enableEncoding starts the worker,
 * and disableEncoding and destory tear things down.
 */
package com.dalveren.sz.yasea.capture.media

import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout

import com.google.android.play.core.appupdate.d
import com.velviria.player.config.MMCConfigManager
import com.dalveren.app.apm.ApmManager
import com.dalveren.app.asm.fix.androidx.ThreadFixer
import com.dalveren.sz.mediacamera.contracts.SSZMediaSize
import com.dalveren.sz.mediasdk.live.camera.output.SSZCameraFrame
import com.dalveren.sz.mediasdk.live.pub.SSZMediaCameraManager
import com.dalveren.sz.mediasdk.live.pub.callback.ICameraCallback
import com.dalveren.sz.mediasdk.live.pub.config.SSZMediaCameraConfig
import com.dalveren.sz.mediasdk.live.pub.logicbridge.SSZMediaLiveCameraEnginePresenter
import com.dalveren.sz.mediasdk.live.pub.logicbridge.contracts.ISSZMediaCameraManager
import com.dalveren.sz.mediasdk.mediautils.utils.log.MediaLogger
import com.dalveren.sz.yasea.SSZLivePushConfig
import com.dalveren.sz.yasea.capture.CameraFps
import com.dalveren.sz.yasea.contract.SSZAVFrame
import com.dalveren.sz.yasea.contract.SSZBaseSource
import com.dalveren.sz.yasea.contract.SSZFilterParameter
import com.dalveren.sz.yasea.contract.SSZPushSource
import com.dalveren.sz.yasea.contract.SSZRecordCommon
import com.dalveren.sz.yasea.contract.SSZVideoConfig
import com.dalveren.sz.yasea.contract.monitor.SSZSourceMonitor
import com.dalveren.sz.yasea.tracking.VideoTrackingDataHelper
import com.dalveren.shopeexlog.config.XLogger

import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.lang.ref.WeakReference
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.ArrayList
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Holds the container view that receives the camera's render view; destory removes all of its
 * children.
 */
class SSZMediaCamera(
    private val containerView: FrameLayout
) : SSZBaseSource {

    companion object {
        private const val TAG = "SSZMediaCamera"
        @JvmField
        var rawFileIndex = 0
    }

    private var videoConfig: SSZVideoConfig? = null
    private var pushConfig: SSZLivePushConfig? = null
    /**
     * Set only once a monitor has received the first-frame event; while no monitor is set it stays
     * false, so the event goes to the first monitor attached during encoding.
     */
    private var hasDrawFirstFrame = false
    private var sourceMonitor: SSZSourceMonitor? = null
    /**
     * Camera-side output format code: 0, 1 or 2, mapped from codec formats 39, 21 and 19 by
     * setCodecColorType; the default 1 corresponds to 21 under getMediaColorType.
     */
    private var mOutputColorFormat = 1
    @JvmField
    var pushSourceRenderCallback: SSZPushSource.PushSourceRenderCallback? = null

    /**
     * Push dimensions in pixels, written by config calls and by the encoder size callback and read
     * by the worker thread to size each frame, hence volatile.
     */
    @Volatile
    private var mPushWidth: Int = 640

    @Volatile
    private var mPushHeight: Int = 480

    /**
     * Gate for handleFrameAvailable: frames are ignored until enableEncoding has started the
     * worker, and again as soon as disableEncoding begins.
     */
    @Volatile
    @JvmField
    var bEncoding = false

    /**
     * Camera preview size taken from init, reported to the tracking helper as the input size of
     * each frame.
     */
    @Volatile
    private var mPreviewWidth: Int = 0

    @Volatile
    private var mPreviewHeight: Int = 0

    /**
     * Given the input size, output size and byte count of every frame that is queued.
     */
    private var mVideoTrackingDataHelper: VideoTrackingDataHelper? = null
    /**
     * Consumer thread; only enableEncoding and disableEncoding start or stop it.
     */
    private var videoWorker: Thread? = null

    /**
     * When set, a queue longer than five entries recycles its oldest buffer instead of taking one
     * from the pool.
     */
    @Volatile
    private var enableFixByteBufferOom: Boolean = false

    /**
     * True until the first video config, whose frame rate is applied after a one-second delay
     * instead of immediately.
     */
    @Volatile
    private var isFirstConfig: Boolean = true

    /**
     * Registered with each push callback so encoder stride and slice-height changes resize the
     * push frame.
     */
    private val mPushSizeChangedCallback =
        SSZPushSource.PushSizeChangedCallback { width, height -> handleEncoderSizeChanged(width, height) }

    /**
     * Producer is the camera frame callback and consumer the worker thread; bufferCache holds bare
     * buffers for the path taken when disableSwitchConfigFix is set, and bufferQueue holds buffers
     * with their size and color format otherwise.
     */
    private val bufferCache = ConcurrentLinkedQueue<ByteBuffer>()
    private val bufferQueue = ConcurrentLinkedQueue<SSZMediaPicture>()
    /**
     * Monitor the worker waits on for up to 500 ms; each accepted camera frame notifies it.
     */
    private val writeLock = Object()

    /**
     * One queued frame: a buffer positioned at 0 holding the camera bytes, with the camera frame's
     * width, height and the codec-style color format from getMediaColorType.
     */
    class SSZMediaPicture(
        @JvmField val picture: ByteBuffer,
        @JvmField val picWidth: Int,
        @JvmField val picHeight: Int,
        @JvmField val colorFormat: Int
    )

    /**
     * Drop step n drops one frame in every n, and 0 disables dropping; it is set from queue depth
     * in handleFrameAvailable or from the cache state in notifyVideoCacheState.
     */
    private var dropFrameStep = 0
    private var enableDropBeforeEncode = false
    private var dropThreshold = 0
    private var frameCnt = 0L
    private var dropCnt = 0L

    /**
     * While true, a short queue does not reset the drop step to 0, so a step set by
     * notifyVideoCacheState stays in force.
     */
    private var isNetworkBusy: Boolean = false

    /**
     * Last frame rate sent to the camera after the first config; compared against new configs to
     * skip repeated updates.
     */
    @Volatile
    private var lastFps = 0
    /**
     * Pool of returned direct buffers, guarded by mLock and capped at three entries.
     */
    private val mByteBufferCacheList: MutableList<ByteBuffer> = ArrayList()
    private val mLock = Any()

    /**
     * Read once at construction; false selects bufferQueue and runPictureEncodingLoop, true
     * selects bufferCache and runCacheEncodingLoop.
     */
    @Volatile
    private var disableSwitchConfigFix = false

    init {
        d.d_3 = containerView.context.applicationContext
        // Both remote flags are sampled only here, so a later change in the remote config does not
        // switch paths for an existing instance.
        enableFixByteBufferOom =
            MMCConfigManager.getBooleanForKey("mmc_push_enable_fix_byte_buffer_oom")
        disableSwitchConfigFix =
            MMCConfigManager.getBooleanForKey("mmc_pusher_disable_switch_fix")
    }

    /**
     * Returns a buffer to the pool after the worker has consumed it: when three are already held,
     * the oldest is evicted first, so the pool never exceeds three. clear() resets position and
     * limit so the buffer can be refilled from the start.
     */
    private fun addByteBuffer(byteBuffer: ByteBuffer) {
        synchronized(mLock) {
            if (mByteBufferCacheList.size > 2) {
                mByteBufferCacheList.removeAt(0)
            }
            byteBuffer.clear()
            mByteBufferCacheList.add(byteBuffer)
        }
    }

    private fun clearByteBuffer() {
        synchronized(mLock) { mByteBufferCacheList.clear() }
    }

    /**
     * Takes the first pooled buffer whose capacity equals cap, discarding any mismatched buffers
     * it passes on the way; if none matches, it allocates a new direct buffer in native byte
     * order. Example: a pool of capacities 460800 then 1382400 with cap 1382400 discards the
     * first, returns the second and leaves the pool empty.
     */
    private fun getByteBuffer(cap: Int): ByteBuffer {
        var picture: ByteBuffer? = null
        synchronized(mLock) {
            while (!mByteBufferCacheList.isEmpty()) {
                val t = mByteBufferCacheList.removeAt(0)
                if (t.capacity() == cap) {
                    picture = t
                    break
                }
            }
        }
        if (picture == null) {
            picture = ByteBuffer.allocateDirect(cap).order(ByteOrder.nativeOrder())
        }
        // A pooled buffer was already cleared on return, but clearing again guarantees position 0
        // and limit at capacity before put.
        picture!!.clear()
        return picture!!
    }

    private var camera: ISSZMediaCameraManager? = null
    /**
     * Receives finished frames and supplies the codec color format; setPushSourceCallback also
     * registers the size-change listener, which assigning this field directly does not do.
     */
    @JvmField
    var pushSourceCallback: SSZPushSource.PushSourceCallback? = null
    /**
     * Ticked once per frame copied into a queue and read back by getCameraFps.
     */
    private var mCameraFps = CameraFps(20)

    // Only 19, 21 and 39 are passed through; anything else maps to 1094862674
    private fun getColorFormat(): Int {
        // Without a push callback the codec format defaults to 19.
        val encodeColorFormat = pushSourceCallback?.encodeColorFormat() ?: 19
        return if ((encodeColorFormat != 19)
            && (encodeColorFormat != 21)
            && (encodeColorFormat != 39)
        ) {
            1094862674
        } else {
            encodeColorFormat
        }
    }

    /**
     * Builds the camera config from the builder and creates the manager; every method that uses
     * camera stays a no-op or returns its default until this has run.
     */
    fun init(cameraConfig: MediaCameraConfigBuilder) {
        val config = SSZMediaCameraConfig()
        with(config) {
            parentView = containerView
            openAttemptTimes = cameraConfig.openAttemptTimes
            // The zoom range is fixed at 1x to 5x here, independent of the builder.
            maxZoomRatio = 5f
            minZoomRatio = 1f
            previewSize = SSZMediaSize(cameraConfig.previewWidth, cameraConfig.previewHeight)
            // Starts with the current output format code, which setCodecColorType can later change
            // through the processor.
            outputColorFormat = mOutputColorFormat
            enableRender = true
            aspectMode = cameraConfig.aspectMode
            cameraFace = cameraConfig.cameraFace
            // Output size is fixed at 720x1280 at creation; notifyVideoConfigChange later
            // overwrites the processor's output width and height with the push size.
            outputSize = SSZMediaSize(720, 1280)
            frameRate = cameraConfig.frameRate
            val sa = cameraConfig.safeArea
            // A null safe area from the builder leaves the camera config's own default in place.
            if (sa != null) {
                safeArea = sa
            }
            autoEffectMirror = cameraConfig.autoEffectMirror
        }

        //init video config
        mPreviewWidth = cameraConfig.previewWidth
        mPreviewHeight = cameraConfig.previewHeight
        config.centerVertical = cameraConfig.centerVertical
        config.focusMode = cameraConfig.focusMode
        XLogger.info("SSZMediaCamera", " camera config out size = ${config.outputSize}")
        val manager = SSZMediaCameraManager()
        camera = manager
        manager.config = config
        // The callback holds this instance only weakly, so the manager's reference does not keep
        // the camera source alive.
        manager.cameraCallback = CameraCallbackImpl(this)
    }

    override fun setmPushSourceRenderCallback(callback: SSZPushSource.PushSourceRenderCallback?) {
        this.pushSourceRenderCallback = callback
    }

    override fun setVideoTrackingDataHelper(data: VideoTrackingDataHelper?) {
        this.mVideoTrackingDataHelper = data
    }

    /**
     * Runs on whichever thread the camera delivers frames on, and ignores frames unless encoding
     * is on and the frame has data. The first accepted frame is reported once to the monitor. A
     * color-format mismatch resets the camera format and returns. Otherwise the frame is either
     * dropped by the drop step or copied and queued, after which the drop step is recomputed and
     * the worker is woken.
     */
    private fun handleFrameAvailable(frame: SSZCameraFrame?) {
        if (bEncoding && frame != null && frame.data != null) {
            if (!hasDrawFirstFrame) {
                sourceMonitor?.let {
                    it.onSourceFirstFrame(1)
                    hasDrawFirstFrame = true
                }
            }
            val codecColorFormat = getColorFormat()
            val temp = getMediaColorType(frame.colorFormat)

            // Compares the encoder's format with the frame's translated format. Example: codec 19
            // while the camera still outputs code 1 (mapped to 21) switches the camera to code 2
            // and discards this frame; later frames with code 2 map to 19 and pass.
            if (pushSourceCallback != null && codecColorFormat != 0 && codecColorFormat != temp) {
                setCodecColorType(codecColorFormat)
                XLogger.info(TAG,
                    "handleFrameAvailable, color format not match, reset type and return. "
                        + "media format: $temp, codec format is: $codecColorFormat"
                )
                return
            }

            // The branch is empty on purpose: handleDropFrame returning true means this frame is
            // discarded without being copied.
            if (enableDropBeforeEncode && handleDropFrame()) {
            } else {
                val picture: ByteBuffer
                if (!disableSwitchConfigFix) {
                    // With enableFixByteBufferOom set and more than five frames waiting, the
                    // oldest queued frame is removed and its buffer overwritten, so that frame is
                    // never sent on; a missing or wrong-sized buffer falls back to getByteBuffer.
                    picture = if (enableFixByteBufferOom && bufferQueue.size > 5) {
                        val item = bufferQueue.poll()
                        val tmpPicture: ByteBuffer? = item?.picture
                        if (tmpPicture == null || tmpPicture.capacity() != frame.data.size) {
                            getByteBuffer(frame.data.size)
                        } else {
                            tmpPicture
                        }
                    } else {
                        getByteBuffer(frame.data.size)
                    }
                    picture.put(frame.data)
                    // put leaves the position at the end of the copied bytes; rewinding to 0 makes
                    // remaining() equal the frame length for the worker and the tracking helper.
                    picture.position(0)
                    bufferQueue.add(
                        SSZMediaPicture(
                            picture,
                            frame.width,
                            frame.height,
                            getMediaColorType(frame.colorFormat)
                        )
                    )
                } else {
                    // Same reuse rule as above for the bare-buffer path, keyed on bufferCache.
                    picture = if (enableFixByteBufferOom && bufferCache.size > 5) {
                        val tmpPicture = bufferCache.poll()
                        if (tmpPicture != null && tmpPicture.capacity() != frame.data.size) {
                            getByteBuffer(frame.data.size)
                        } else {
                            tmpPicture!!
                        }
                    } else {
                        getByteBuffer(frame.data.size)
                    }
                    picture.put(frame.data)
                    picture.position(0)
                    bufferCache.add(picture)
                }

                mCameraFps.calculateCameraFps()

                mVideoTrackingDataHelper?.run {
                    setInSize(mPreviewWidth, mPreviewHeight)
                    setOutSize(frame.width, frame.height)
                    // remaining() here is the copied frame's byte count, since the position is 0
                    // and the limit is a capacity equal to the frame size.
                    calculateInData(picture.remaining())
                }
            }
            // Queue depth picks the step. Example with dropThreshold 4: 13 or more queued drops
            // every frame (step 1), 9 to 12 drops one in two (step 2), 4 to 8 drops one in three
            // (step 3), and fewer than 4 clears dropping unless the network is marked busy.
            if (enableDropBeforeEncode) {
                val size = if (!disableSwitchConfigFix) bufferQueue.size else bufferCache.size
                if (size > dropThreshold * 3) {
                    dropFrameStep = 1
                } else if (size > dropThreshold * 2) {
                    dropFrameStep = 2
                } else if (size >= dropThreshold) {
                    dropFrameStep = 3
                } else {
                    if (!isNetworkBusy) {
                        dropFrameStep = 0
                    }
                }
            }

            // Wakes the worker at once instead of letting it sleep out its 500 ms wait.
            synchronized(writeLock) {
                writeLock.notifyAll()
            }
        }
    }

    /**
     * Returns true when the current frame should be dropped. The counter advances on every call
     * while a step is set, and a frame is dropped when its index is a multiple of the step.
     * Example: step 3 with frameCnt 0 to 5 drops frames 0 and 3 and keeps 1, 2, 4 and 5; step 1
     * drops every frame.
     */
    private fun handleDropFrame(): Boolean {
        if (dropFrameStep <= 0) {
            return false
        }
        val step = frameCnt++ % dropFrameStep
        if (step == 0L) {
            // cnt is the count before this drop, so a debug line is logged on the 1st, 101st,
            // 201st drop and so on.
            val cnt = dropCnt++
            if (cnt % 100L == 0L) {
                XLogger.debug(TAG, "handleDropFrame dropCnt:$dropCnt")
            }
            return true
        }
        return false
    }

    private fun handleFirstFrame() {
        //DO Nothing
    }

    private fun handleOpenCameraFailed() {
        sourceMonitor?.onSourceOpenFail(1)
    }

    private fun handleOpenCameraSuccess(first: Boolean) {
        sourceMonitor?.onSourceOpenSuccess(1)
    }

    private fun handleSwitchCameraFailed() {
    }

    private fun handleSwitchCameraSuccess(first: Boolean) {
    }

    /**
     * Forwards camera events to the outer instance through a weak reference; once that instance
     * has been collected, events are silently ignored.
     */
    class CameraCallbackImpl(camera: SSZMediaCamera) : ICameraCallback {
        private val outer: WeakReference<SSZMediaCamera> = WeakReference(camera)

        override fun onCameraFirstFrameAvailable() {
            outer.get()?.handleFirstFrame()
        }

        override fun onCameraFrameAvailable(frame: SSZCameraFrame?) {
            outer.get()?.handleFrameAvailable(frame)
        }

        override fun onCameraOpenFailed() {
            outer.get()?.handleOpenCameraFailed()
        }

        override fun onCameraOpenSuccess(p0: Boolean) {
            outer.get()?.handleOpenCameraSuccess(p0)
        }

        fun onCameraSwitchFailed() {
            outer.get()?.handleSwitchCameraFailed()
        }

        override fun onCameraSwitchSuccess(p0: Boolean) {
            outer.get()?.handleSwitchCameraSuccess(p0)
        }
    }

    /**
     * Checks whichever queue the selected worker loop consumes, based on disableSwitchConfigFix.
     */
    private fun isQueueEmpty(): Boolean {
        if (!disableSwitchConfigFix) {
            return bufferQueue.isEmpty()
        }
        return bufferCache.isEmpty()
    }


    /**
     * Worker loop for the SSZMediaPicture path: drains bufferQueue, then waits on writeLock for up
     * to 500 ms. It ends when the thread is interrupted, either at the loop check or during the
     * wait. Frames dequeued while no push callback is set are discarded, and their buffers do not
     * go back to the pool.
     */
    private fun runPictureEncodingLoop() {
        while (!Thread.interrupted()) {
            while (!isQueueEmpty()) {
                // A concurrent clear between the emptiness check and poll yields null; continue
                // then rechecks the queue.
                val mediaPicture = bufferQueue.poll() ?: continue
                val picture = mediaPicture.picture
                val ssz = pushSourceCallback
                if (ssz != null) {
                    val mediaColorFormat = mediaPicture.colorFormat
                    // Bytes to hand over at the current push size. Example: 640x480 at 4 bytes per
                    // pixel is 1,228,800; for a nonzero color format the size is computed instead
                    // by the call below from the push width, push height and the constants 3 and
                    // 2.
                    var frameSize = mPushWidth * mPushHeight * 4
                    if (mediaColorFormat != 0) {
                        frameSize = androidx.core.app.b.a(mPushWidth, mPushHeight, 3, 2)
                    }

                    // frameData is reused across frames and reallocated only when the frame size
                    // changes, so the callback gets the same array each time and its contents are
                    // overwritten by the next frame.
                    if (frameData == null || frameData!!.size != frameSize) {
                        frameData = ByteArray(frameSize)
                    }
                    // A buffer smaller than the push frame, for example one captured before the
                    // push size grew, is skipped and not returned to the pool.
                    if (picture.remaining() >= frameSize) {
                        picture.get(frameData!!, 0, frameSize)
                        if (mediaColorFormat == 19) {
                            // Passes the frame's own captured width and height, not the push size.
                            ssz.onGetVideoFrame(SSZAVFrame.SSZVideoFrame(0, 0, frameData!!, 0, frameSize, mediaPicture.picWidth,
                                mediaPicture.picHeight, 19))
                        } else {
                            ssz.onGetVideoFrame(SSZAVFrame.SSZVideoFrame(0, 0, frameData!!, 0, frameSize, mediaPicture.picWidth,
                                mediaPicture.picHeight, mediaColorFormat))
                        }
                        // Only fully consumed buffers go back to the pool for getByteBuffer to
                        // reuse.
                        addByteBuffer(picture)
                    } else {
                        XLogger.info(TAG, "encoding frame, byteBuffer drop")
                    }
                }
            }

            synchronized(writeLock) {
                try {
                    writeLock.wait(500)
                } catch (e: InterruptedException) {
                    return
                }
            }

        }
    }

    /**
     * Worker loop for the bare-buffer path. It works like runPictureEncodingLoop, but with no
     * per-frame metadata it reads the codec format at encode time and reports the current push
     * size as the frame dimensions.
     */
    private fun runCacheEncodingLoop() {
        while (!Thread.interrupted()) {
            while (!isQueueEmpty()) {
                val picture = bufferCache.poll() ?: continue
                val ssz = pushSourceCallback
                if (ssz != null) {
                    val mediaColorFormat = getColorFormat()
                    var frameSize = mPushWidth * mPushHeight * 4
                    if (mediaColorFormat != 0) {
                        frameSize = androidx.core.app.b.a(mPushWidth, mPushHeight, 3, 2)
                    }

                    if (frameData == null || frameData!!.size != frameSize) {
                        frameData = ByteArray(frameSize)
                    }
                    if (picture.remaining() >= frameSize) {
                        picture.get(frameData!!, 0, frameSize)
                        if (mediaColorFormat == 19) {
                            ssz.onGetVideoFrame(SSZAVFrame.SSZVideoFrame(0, 0, frameData!!, 0, frameSize, mPushWidth,
                                mPushHeight, 19))
                        } else {
                            ssz.onGetVideoFrame(SSZAVFrame.SSZVideoFrame(0, 0, frameData!!, 0, frameSize, mPushWidth,
                                mPushHeight, mediaColorFormat))
                        }
                        addByteBuffer(picture)
                    } else {
                        XLogger.info(TAG, "encoding frame, byteBuffer drop")
                    }

                }
            }

            synchronized(writeLock) {
                try {
                    writeLock.wait(500)
                } catch (e: InterruptedException) {
                    return
                }
            }

        }
    }

    /**
     * Restarts the worker: a running worker is interrupted and joined first, then a new thread
     * runs the loop matching disableSwitchConfigFix. bEncoding is set only after the thread
     * starts, so frames are queued only once a consumer exists.
     */
    override fun enableEncoding() {
        XLogger.info(TAG, "enableEncoding")
        if (videoWorker != null) {
            if (videoWorker!!.isAlive) {
                try {
                    videoWorker!!.interrupt()
                    videoWorker!!.join()
                } catch (e: InterruptedException) {
                    // If this thread is interrupted while joining, the worker is interrupted again
                    // and the reference is dropped without waiting for it to finish.
                    videoWorker!!.interrupt()
                } catch (e: Throwable) {
                    XLogger.info(TAG, "interrupt video worker failed")
                }
                videoWorker = null
            }
        }
        if (!disableSwitchConfigFix) {
            videoWorker = Thread { runPictureEncodingLoop() }
        } else {
            videoWorker = Thread { runCacheEncodingLoop() }
        }
        try {
            // Errors from ThreadFixer are reported to ApmManager and do not stop the worker from
            // starting.
            if (ThreadFixer.isEnabled()) {
                ThreadFixer.fix(videoWorker!!)
            }
        } catch (t: Throwable) {
            ApmManager.getInstance().reportThrowable(t)
        }
        videoWorker!!.start()
        bEncoding = true
    }

    /**
     * Walks the manager, presenter, wrapper and processor; a face value of 2 counts as front. A
     * null presenter, wrapper or processor yields false, while a null manager or any thrown error
     * yields true.
     */
    override fun isFrontCamera(): Boolean {
        try {
            val manager = camera
            if (manager != null) {
                var isFrontCamera = false
                val presenter = (manager as SSZMediaCameraManager).presenter
                if (presenter == null) {
                    MediaLogger.warn("SSZMediaCameraManager", " getCameraFace failed presenter null")
                } else {
                    val wrapper = (presenter as SSZMediaLiveCameraEnginePresenter).cameraWrapper
                    if (wrapper == null) {
                        MediaLogger.warn(
                            "SSZMediaLiveCameraEnginePresenter",
                            " getCameraFace failed camera null return back"
                        )
                    } else {
                        val face = wrapper.processor?.getCameraFace() ?: 0
                        isFrontCamera = face == 2
                    }
                }
                return isFrontCamera
            }
        } catch (e: Throwable) {
            // stack trace printing is suppressed
        }
        return true
    }

    /**
     * Clears bEncoding first so the frame callback stops queuing, empties both queues, then
     * interrupts and joins the worker before dropping pooled buffers; with no worker running it
     * still clears all of this state.
     */
    override fun disableEncoding() {
        XLogger.info("VIVIENLOG", "disableEncoding")
        bEncoding = false
        bufferCache.clear()
        bufferQueue.clear()
        if (videoWorker != null) {
            videoWorker!!.interrupt()
            try {
                videoWorker!!.join()
            } catch (e: InterruptedException) {
                videoWorker!!.interrupt()
            }
            videoWorker = null
        }
        clearByteBuffer()
    }

    /**
     * Maps the codec format to the camera's output code (39 to 0, 21 to 1, 19 to 2), then the
     * output code to the processor's pixel format (0 to 4, 1 to 3, anything else to 2), and
     * reapplies the capture config. An unrecognised codec format keeps the previous output code
     * but still reapplies it. Example: 21 gives code 1 and pixel format 3.
     */
    override fun setCodecColorType(mediaType: Int) {
        when (mediaType) {
            39 -> {
                mOutputColorFormat = 0
            }
            21 -> {
                mOutputColorFormat = 1
            }
            19 -> {
                mOutputColorFormat = 2
            }
            else -> {
            }
        }
        // As in the other camera calls below, each link of the manager, presenter and wrapper
        // chain is checked: a null presenter or wrapper only logs a warning, and a null processor
        // does nothing.
        camera?.run {
            val format = mOutputColorFormat
            val presenter = (this as SSZMediaCameraManager).presenter
            if (presenter == null) {
                MediaLogger.warn("SSZMediaCameraManager", " setOutputColorFormat failed presenter null")
            } else {
                val camera = (presenter as SSZMediaLiveCameraEnginePresenter).cameraWrapper
                if (camera == null) {
                    MediaLogger.warn(
                        "SSZMediaLiveCameraEnginePresenter",
                        " updatePixelFormat failed camera null return"
                    )
                } else {
                    camera.processor?.run {
                        val pixelFormat = when (format) {
                            0 -> {
                                4
                            }
                            1 -> {
                                3
                            }
                            else -> {
                                2
                            }
                        }
                        cameraConfig.pixelFormat = pixelFormat
                        liveStreamingConfig?.pixelFormat = pixelFormat
                        updateCaptureConfig() // update capture config
                    }
                }
            }
        }
    }

    private var frameData: ByteArray? = null
    private fun writeRawData(data: ByteArray?) {
        val root = containerView.context.getExternalFilesDir("assets")!!.absolutePath + File.separator + "raw" + File.separator
        val name =
            containerView.context.getExternalFilesDir("assets")!!.absolutePath + File.separator + "raw" + File.separator + rawFileIndex + ".yuv"
        XLogger.info(TAG, " write raw path = $name")
        rawFileIndex++
        if (data != null && data.size > 0) {
            val dirFile = File(root)
            if (!dirFile.exists()) {
                dirFile.mkdirs()
            }
            val file = File(name)
            if (!file.exists()) {
                try {
                    file.createNewFile()
                } catch (e: IOException) {
                    // stack trace printing is suppressed
                }
            }

            val out: OutputStream? = try {
                FileOutputStream(file)
            } catch (e: FileNotFoundException) {
                null
            }

            val input = ByteArrayInputStream(data)
            val buff = ByteArray(1024)
            var len = 0
            try {
                while (input.read(buff).also { len = it } != -1) {
                    out!!.write(buff, 0, len)
                }
            } catch (e: Exception) {
                // stack trace printing is suppressed
            } finally {
                try {
                    input.close()
                    out?.close()
                } catch (e: IOException) {
                    // stack trace printing is suppressed
                }
            }
        }
    }

    override fun setMonitor(monitor: SSZSourceMonitor?) {
        sourceMonitor = monitor
    }

    override fun setFlashMode(mode: String?): Boolean {
        return false
    }

    /**
     * Delegates to the manager; does nothing before init or after destory.
     */
    override fun handleZoom(rate: Int) {
        camera?.run {
            (this as SSZMediaCameraManager).setZoom(rate)
        }
    }

    /**
     * Focuses at the given point when the whole chain exists; the result is false in every case.
     */
    override fun handleFocusMetering(x: Float, y: Float): Boolean {
        camera?.run {
            val presenter = (this as SSZMediaCameraManager).presenter
            if (presenter == null) {
                MediaLogger.warn("SSZMediaCameraManager", " focus failed presenter null")
            } else {
                val camera = (presenter as SSZMediaLiveCameraEnginePresenter).cameraWrapper
                if (camera == null) {
                    MediaLogger.warn(
                        "SSZMediaLiveCameraEnginePresenter",
                        " focus failed camera null return"
                    )
                } else {
                    camera.processor?.run {
                        focus(x, y, true)
                    }
                }
            }
        }
        return false
    }

    override fun setConfig(config: SSZLivePushConfig?) {
        pushConfig = config
        notifyPushConfigChange()
    }

    /**
     * Applies the given Android View visibility value to the render view, if the manager has one.
     */
    override fun setVisibility(status: Int) {
        camera?.run {
            if ((this as SSZMediaCameraManager).getRenderView() != null) {
                (camera as SSZMediaCameraManager).getRenderView()?.visibility = status
            }
        }
    }

    /**
     * Resumes, in order, the camera controller, the exposure and focus manager, the accelerometer
     * and frame processing; a failure to start the accelerometer is logged and does not stop
     * processing from resuming.
     */
    override fun resume() {
        camera?.run {
            val presenter = (this as SSZMediaCameraManager).presenter
            if (presenter == null) {
                MediaLogger.warn("SSZMediaCameraManager", " resume failed presenter null")
            } else {
                val camera = (presenter as SSZMediaLiveCameraEnginePresenter).cameraWrapper
                if (camera == null) {
                    MediaLogger.warn("SSZMediaLiveCameraEnginePresenter", " resume failed camera null return")
                } else {
                    camera.processor?.run {
                        MediaLogger.info("SSZCameraProcessor", " SSZSSPCameraWrapper resume")
                        cameraController?.onResume()
                        exposureFocusManager?.run {
                            MediaLogger.info(
                                "SSZExposureFocusManager",
                                "onResume"
                            )
                            restart()
                        }
                        try {
                            accelerometer?.run {
                                start()
                            }
                            MediaLogger.info("SSZCameraProcessor", "start accelerometer successfully")
                        } catch (t: Throwable) {
                            MediaLogger.exception(
                                "SSZCameraProcessor",
                                t.message ?: "fail to start accelerometer",
                                t
                            )
                        }
                        resumeProcessing()
                    }
                }
            }
        }
    }

    /**
     * Reverses resume: processing stops and sensors are released before pending exposure and focus
     * tasks are cancelled and the controller is paused.
     */
    override fun pause() {
        camera?.run {
            val presenter = (this as SSZMediaCameraManager).presenter
            if (presenter == null) {
                MediaLogger.warn("SSZMediaCameraManager", " pause failed presenter null")
            } else {
                val camera = (presenter as SSZMediaLiveCameraEnginePresenter).cameraWrapper
                if (camera == null) {
                    MediaLogger.warn("SSZMediaLiveCameraEnginePresenter", " pause failed camera null return")
                } else {
                    camera.processor?.run {
                        pauseProcessing()
                        releaseSensors()
                        exposureFocusManager?.run {
                            MediaLogger.info(
                                "SSZExposureFocusManager",
                                "onPause"
                            )
                            handler.removeCallbacks(pendingTask)
                        }
                        MediaLogger.info("SSZCameraProcessor", " SSZSSPCameraWrapper pause")
                        cameraController?.onPause()
                    }
                }
            }
        }
    }

    /**
     * Attaches the presenter's camera view as the preview, then starts capture and processing; a
     * null view is logged as an error and nothing starts. The return value is false in every case.
     */
    override fun startSource(): Boolean {
        camera?.run {
            val presenter = (this as SSZMediaCameraManager).presenter
            if (presenter == null) {
                MediaLogger.warn("SSZMediaCameraManager", " startCapture failed presenter null")
            } else {
                val logicPresenter = presenter as SSZMediaLiveCameraEnginePresenter
                val camera = logicPresenter.cameraWrapper
                if (camera == null) {
                    MediaLogger.warn(
                        "SSZMediaLiveCameraEnginePresenter",
                        " startCapture failed camera null return"
                    )
                } else {
                    val captureView = logicPresenter.cameraViewHolder.cameraView
                    if (captureView == null) {
                        MediaLogger.error("SSZCameraWrapper", " start capture failed captureView null return")
                    } else {
                        camera.processor?.run {
                            isStarted = true
                            cameraController?.setCameraPreview(captureView)
                            cameraController?.startCapture()
                            resumeProcessing()
                            MediaLogger.info("SSZCameraProcessor", " SSZCameraProcessor start")
                        }
                    }
                }
            }
        }
        return false
    }

    /**
     * With isStop true the render view is hidden first; capture is stopped in either case.
     */
    override fun stopSource(isStop: Boolean) {
        if (isStop) {
            camera?.run {
                if ((this as SSZMediaCameraManager).getRenderView() != null) {
                    (camera as SSZMediaCameraManager).getRenderView()?.visibility = View.GONE
                }
            }
        }
        camera?.run {
            val presenter = (this as SSZMediaCameraManager).presenter
            if (presenter == null) {
                MediaLogger.warn("SSZMediaCameraManager", " stopCapture failed presenter null")
            } else {
                val camera = (presenter as SSZMediaLiveCameraEnginePresenter).cameraWrapper
                if (camera == null) {
                    MediaLogger.warn(
                        "SSZMediaLiveCameraEnginePresenter",
                        " stopCapture failed camera null return"
                    )
                } else {
                    camera.processor?.run {
                        cameraController?.stopCapture()
                        MediaLogger.info("SSZCameraProcessor", " SSZSSPCameraWrapper stop camera")
                    }
                }
            }
        }
    }

    /**
     * Switches through the processor's camera controller when the whole chain is present.
     */
    override fun switchCamera() {
        camera?.run {
            val presenter = (this as SSZMediaCameraManager).presenter
            if (presenter == null) {
                MediaLogger.warn("SSZMediaCameraManager", " switchCamera failed presenter null")
            } else {
                val camera = (presenter as SSZMediaLiveCameraEnginePresenter).cameraWrapper
                if (camera == null) {
                    MediaLogger.warn(
                        "SSZMediaLiveCameraEnginePresenter",
                        " switch camera failed camera null return"
                    )
                } else {
                    camera.processor?.run {
                        cameraController?.switchCamera()
                        MediaLogger.info("SSZCameraProcessor", " SSZCameraProcessor switchCamera")
                    }
                }
            }
        }
    }

    /**
     * Takes the push size, drop settings and frame rate from cfg and applies them to the camera; a
     * null cfg throws.
     */
    override fun setVideoConfig(cfg: SSZVideoConfig?) {
        videoConfig = cfg

        mPushWidth = cfg!!.realWidth
        mPushHeight = cfg.realHeight
        enableDropBeforeEncode = cfg.enableDropBeforeEncode
        dropThreshold = cfg.dropThreshold
        notifyVideoConfigChange()
    }

    override fun setUpFixConfig(cfg: SSZLivePushConfig?) {
        pushConfig = cfg
        notifyPushConfigChange()
    }

    private fun notifyPushConfigChange() {
        //DO Nothing
    }

    /**
     * Applies the current push size as the processor's output and streaming size, then the frame
     * rate. It returns early when videoConfig is null and does nothing before init.
     */
    private fun notifyVideoConfigChange() {
        //通知插件的尺寸发生了变化
        camera?.run {
            val config = videoConfig ?: return
            if (config.previewWidth >= 1080 && config.previewHeight >= 1920) {
                val previewSize = SSZMediaSize(1080, 1920)
                val previewPresenter = (this as SSZMediaCameraManager).presenter
                if (previewPresenter == null) {
                    MediaLogger.warn("SSZMediaCameraManager", " setPreviewSize failed presenter null")
                } else {
                    val logicPresenter = previewPresenter as SSZMediaLiveCameraEnginePresenter
                    MediaLogger.warn("ISSZMediaEnginePresenter", " use empty camera method")
                    if (logicPresenter.cameraWrapper == null) {
                        MediaLogger.warn(
                            "SSZMediaLiveCameraEnginePresenter",
                            " setPreviewSize failed camera null or size null return"
                        )
                    } else if (!previewSize.isValid()) {
                        MediaLogger.warn(
                            "SSZMediaLiveCameraEnginePresenter",
                            " setPreviewSize size invalid return"
                        )
                    }
                }
            }

            // Uses mPushWidth and mPushHeight rather than the config, so a stride and slice height
            // reported by the encoder take effect.
            val pushSize = SSZMediaSize(mPushWidth, mPushHeight)
            val presenter = (camera as SSZMediaCameraManager).presenter
            if (presenter == null) {
                MediaLogger.warn("SSZMediaCameraManager", " updateSize failed presenter null")
            } else {
                val wrapper = (presenter as SSZMediaLiveCameraEnginePresenter).cameraWrapper
                if (wrapper != null) {
                    val width = pushSize.width
                    val height = pushSize.height
                    wrapper.processor?.run {
                        cameraConfig.outputWidth = width
                        cameraConfig.outputHeight = height
                        liveStreamingConfig?.width = width
                        liveStreamingConfig?.height = height
                        updateCaptureConfig()
                    }
                } else {
                    MediaLogger.warn(
                        "SSZMediaLiveCameraEnginePresenter",
                        " updateSize failed camera null or size null return"
                    )
                }
            }

            // Example: a first config at 20 fps is applied one second later on the main thread
            // while lastFps stays 0, so the next config applies its rate again even if it is also
            // 20; from then on only changes are sent.
            val frameRate = videoConfig!!.frameRate
            if (isFirstConfig) {
                isFirstConfig = false

                Handler(Looper.getMainLooper()).postDelayed({
                    callUpdateCameraFrameRate(frameRate)
                }, 1000)
            } else {
                if (lastFps != frameRate) {
                    updateCameraFrameRate(frameRate)
                    lastFps = frameRate
                }
            }
        }
    }

    private fun callUpdateCameraFrameRate(frameRate: Int) {
        updateCameraFrameRate(frameRate)
    }

    /**
     * With a null camera the cast throws; this and any error from the manager are caught and
     * logged.
     */
    private fun updateCameraFrameRate(frameRate: Int) {
        try {
            XLogger.info(TAG, "updateCameraFrameRate, fps=$frameRate")
            (camera as SSZMediaCameraManager).updateFrameRate(frameRate)
        } catch (t: Throwable) {
            XLogger.error(TAG, "updateCameraFrameRate $frameRate, failed")
        }
    }

    /**
     * The encoder reports its row stride and slice height; when either differs from the push size,
     * they replace it and the camera output is resized. Example: 640x480 with a reported 640x496
     * makes later frames 640x496, and the worker slices buffers to that size.
     */
    private fun handleEncoderSizeChanged(strideWidth: Int, sliceHeight: Int) {
        XLogger.info(TAG, "videoEncoder's stride and slice height changed " +
            "$strideWidth|$sliceHeight, oldSize ${mPushWidth}|$mPushHeight")
        if (strideWidth != mPushWidth || sliceHeight != mPushHeight) {
            mPushWidth = strideWidth
            mPushHeight = sliceHeight
            notifyVideoConfigChange()
        }
    }

    /**
     * Behaves exactly like setVideoConfig, including throwing on a null cfg.
     */
    override fun updateVideoConfig(cfg: SSZVideoConfig?) {
        videoConfig = cfg

        mPushWidth = cfg!!.realWidth
        mPushHeight = cfg.realHeight
        enableDropBeforeEncode = cfg.enableDropBeforeEncode
        dropThreshold = cfg.dropThreshold
        notifyVideoConfigChange()
    }

    /**
     * Also registers the size-change listener on the new callback so encoder-driven resizing keeps
     * working.
     */
    override fun setPushSourceCallback(callback: SSZPushSource.PushSourceCallback?) {
        pushSourceCallback = callback
        setPushSizeChangeCallback()
    }

    /**
     * Public so the listener can be registered again on the current callback, for example after
     * the field was assigned directly.
     */
    fun setPushSizeChangeCallback() {
        pushSourceCallback?.setPushSizeChangeCallback(mPushSizeChangedCallback)
    }

    /**
     * Releases the presenter and nulls camera, after which every camera call is a no-op or returns
     * its default; the container's views are then removed.
     */
    override fun destory() {
        camera?.run {
            val presenter = (this as SSZMediaCameraManager).presenter
            if (presenter != null) {
                (presenter as SSZMediaLiveCameraEnginePresenter).release()
            }
            camera = null
        }
        containerView.removeAllViews()
    }

    override fun getRendererView(): View? = camera?.run {
        (this as SSZMediaCameraManager).getRenderView()
    }

    override fun setZoom(rate: Int): Boolean {
        camera?.run {
            (this as SSZMediaCameraManager).setZoom(rate)
        }
        return false
    }

    /**
     * Returns the controller's maximum zoom truncated toward zero (for example 4.9 becomes 4), or
     * 0 when any link of the chain is null.
     */
    override fun getMaxZoom(): Int {
        val manager = camera ?: return 0
        var maxZoom = 0f
        val presenter = (manager as SSZMediaCameraManager).presenter
        if (presenter == null) {
            MediaLogger.warn("SSZMediaCameraManager", " maxZoom failed presenter null return 0")
        } else {
            val wrapper = (presenter as SSZMediaLiveCameraEnginePresenter).cameraWrapper
            if (wrapper == null) {
                MediaLogger.warn("SSZMediaLiveCameraEnginePresenter", " maxZoom failed camera null return 0")
            } else {
                wrapper.processor?.cameraController?.zoomRange?.max?.let {
                    maxZoom = it
                }
            }
        }
        return maxZoom.toInt()
    }

    override fun setRenderRotation(degree: Int) {

    }

    /**
     * Takes a picture from the controller when available; the callback, if given, is invoked
     * exactly once, with null when the manager or any link of the chain is null.
     */
    override fun capture(callback: SSZRecordCommon.SSZSnapshotListener?, unused: Boolean, flash: Boolean) {
        val manager = camera
        var map: Bitmap? = null
        if (manager != null) {
            val presenter = (manager as SSZMediaCameraManager).presenter
            if (presenter == null) {
                MediaLogger.warn("SSZMediaCameraManager", " screenShot failed presenter null return null")
            } else {
                val wrapper = (presenter as SSZMediaLiveCameraEnginePresenter).cameraWrapper
                if (wrapper == null) {
                    MediaLogger.warn(
                        "SSZMediaLiveCameraEnginePresenter",
                        " screenShot failed camera null return null"
                    )
                } else {
                    map = wrapper.processor?.cameraController?.takePicture()
                }
            }
            callback?.onSnapshot(map)
        } else {
            callback?.onSnapshot(null)
        }
    }

    /**
     * Inverse of the first mapping in setCodecColorType: camera codes 0, 1 and 2 give 39, 21 and
     * 19, and anything else gives -1.
     */
    private fun getMediaColorType(mediaType: Int) = when (mediaType) {
        0 -> 39
        1 -> 21
        2 -> 19
        else -> {
            -1
        }
    }

    /**
     * Value kept by mCameraFps, which is ticked only for frames that were copied into a queue.
     */
    override fun getCameraFps(): Int {
        return mCameraFps.cameraFps
    }

    /**
     * Returns the manager's result, or false when there is no camera or the call throws.
     */
    override fun pause(type: Int): Boolean {
        if (camera != null) {
            return try {
                XLogger.info(TAG, "camera pause capture")
                (camera as SSZMediaCameraManager).pauseCapture()
            } catch (t: Throwable) {
                XLogger.error(TAG, "pause camera failed!")
                false
            }
        }
        return false
    }

    /**
     * Returns the manager's result, or false when there is no camera or the call throws.
     */
    override fun resume(type: Int): Boolean {
        if (camera != null) {
            return try {
                XLogger.info(TAG, "camera resume capture")
                (camera as SSZMediaCameraManager).resumeCapture()
            } catch (t: Throwable) {
                XLogger.error(TAG, "resume camera failed!")
                false
            }
        }
        return false
    }

    override fun getCameraContext(): ISSZMediaCameraManager? {
        return this.camera
    }

    /**
     * State 0 clears the busy mark and dropping; states 1, 2 and 3 mark the network busy and drop
     * one in three, one in two or every frame. Other values leave both fields unchanged. The next
     * frame's queue-depth check can still overwrite the step, but while busy a short queue does
     * not reset it to 0.
     */
    override fun notifyVideoCacheState(state: Int) {
        when (state) {
            0 -> {
                isNetworkBusy = false
                dropFrameStep = 0
            }
            1 -> {
                isNetworkBusy = true
                dropFrameStep = 3
            }
            2 -> {
                isNetworkBusy = true
                dropFrameStep = 2
            }
            3 -> {
                isNetworkBusy = true
                dropFrameStep = 1
            }
        }
        XLogger.info(TAG, "notifyVideoCacheState state:$state dropFrameStep:$dropFrameStep isNetworkBusy:$isNetworkBusy")
    }

    override fun setFilter(config: SSZLivePushConfig?): Boolean {
        return false
    }

    override fun setFilterParameter(config: SSZFilterParameter?): Boolean {
        return false
    }

    override fun turnOnFlashLight(open: Boolean): Boolean {
        return false
    }

    override fun setMirror(mirror: Boolean): Boolean {
        return false
    }

    override fun setExternFilter(filter: SSZBaseSource.SSZPushExternFilter?) {
        //DO Nothing
    }

    override fun setExposureCompensation(compensation: Float) {
        //DO Nothing
    }

    /**
     * Collects camera settings that init reads once; each setter returns the builder for chaining,
     * and changes made after init do not reach the created camera.
     */
    class MediaCameraConfigBuilder {
        @JvmField
        var previewWidth: Int = 720
        @JvmField
        var previewHeight: Int = 1280
        @JvmField
        var cameraFace: Int = 1
        @JvmField
        var aspectMode: Int = 0
        @JvmField
        var openAttemptTimes: Int = 3
        @JvmField
        var frameRate: Int = 20
        @JvmField
        var safeArea: Rect? = null
        @JvmField
        var focusMode: Int = 2
        @JvmField
        var centerVertical: Boolean = true
        @JvmField
        var autoEffectMirror: Boolean = true

        fun setPreviewSize(width: Int, height: Int): MediaCameraConfigBuilder {
            previewWidth = width
            previewHeight = height
            return this
        }

        fun setAspectMode(aspectMode: Int): MediaCameraConfigBuilder {
            this.aspectMode = aspectMode
            return this
        }

        fun setCameraFace(cameraFace: Int): MediaCameraConfigBuilder {
            this.cameraFace = cameraFace
            return this
        }

        fun setOpenAttemptTimes(openAttemptTimes: Int): MediaCameraConfigBuilder {
            this.openAttemptTimes = openAttemptTimes
            return this
        }

        fun setFrameRate(frameRate: Int): MediaCameraConfigBuilder {
            this.frameRate = frameRate
            return this
        }

        fun setSafeArea(safeArea: Rect?): MediaCameraConfigBuilder {
            this.safeArea = safeArea
            return this
        }

        fun setFocusMode(focusMode: Int): MediaCameraConfigBuilder {
            this.focusMode = focusMode
            return this
        }

        fun setCenterVertical(centerVertical: Boolean): MediaCameraConfigBuilder {
            this.centerVertical = centerVertical
            return this
        }

        fun setAutoEffectMirror(autoEffectMirror: Boolean): MediaCameraConfigBuilder {
            this.autoEffectMirror = autoEffectMirror
            return this
        }
    }
}
