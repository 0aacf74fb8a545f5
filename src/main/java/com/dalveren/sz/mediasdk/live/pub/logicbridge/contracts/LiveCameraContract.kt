/*
 * Declares, without implementing, the calls a live camera engine takes. Camera events and frames
 * go back through the same CameraStateCallback that CameraController uses. Size, filter, make-up,
 * magic and BGM inputs are all nullable. takePictureInArea needs a non-null area and callback, and
 * it answers through TakePictureCallback.
 */
package com.dalveren.sz.mediasdk.live.pub.logicbridge.contracts

import android.content.Context
import android.graphics.Bitmap
import android.graphics.RectF
import android.view.View
import com.dalveren.sz.mediacamera.contracts.SSZMediaSize
import com.dalveren.sz.mediaeffect.core.effect.renders.mmc.SSZMMCRenderEvent
import com.dalveren.sz.mediaeffect.core.strategy.EffectStrategy
import com.dalveren.sz.mediaeffect.entity.BeautyEffectInfo
import com.dalveren.sz.mediasdk.live.camera.config.SSZLiveCameraBGMConfig
import com.dalveren.sz.mediasdk.live.common.CameraDiagnosis.CameraResult
import com.dalveren.sz.mediasdk.live.pub.callback.CameraStateCallback
import com.dalveren.sz.mediasdk.magic.SSZMediaMagicEffectEntity
import com.dalveren.sz.mediasdk.player.SSZFilterInfo
import com.dalveren.sz.mediasdk.player.SSZMakeUpInfo
import com.dalveren.sz.sspcamera.SSPCameraChromaMattingConfig
import com.dalveren.videorecorder.videoengine.renderable.MagicRenderable

/**
 * The live camera on the camera engine as the live page drives it: set up, preview and capture,
 * sound, beauty, filters, make-up, magic, green screen, zoom, focus, pictures and diagnosis.
 */
interface LiveCameraContract {
    /**
     * All three arguments are nullable, and the live argument is untyped, so the signature fixes
     * nothing about what is passed for it.
     */
    fun initialize(context: Context?, strategy: EffectStrategy?, live: Any?)
    fun setCallback(cb: CameraStateCallback)
    fun getPreviewView(): View?
    fun startPreview()
    fun stopPreview()
    fun setPreviewSize(size: SSZMediaSize?)
    fun updateSize(outputSize: SSZMediaSize?)
    fun updatePixelFormat(pixelFormat: Int)
    fun setOutputFrameRate(frameRate: Int)
    fun enableSoftwareFpsControl(enable: Boolean)
    fun startCapture()
    fun stopCapture()
    fun pauseCapture(): Boolean
    fun resumeCapture()
    /**
     * Unlike resumeCapture, this variant returns a Boolean outcome, in the same way that
     * pauseCapture does.
     */
    fun resumeCapture2(): Boolean
    fun pause()
    fun resume()
    fun releaseCamera()
    fun recoverCamera()
    fun release()
    fun switchCamera()
    fun getCameraFace(): Int
    fun getMaxZoom(): Float
    /**
     * Zoom here is a Float, in the same unit as getMaxZoom. CameraController.setZoom takes an Int
     * instead.
     */
    fun adjustZoom(zoom: Float)
    fun focus(x: Float, y: Float)
    fun setMirror(mirror: Boolean)
    /**
     * This is a flag of its own, set apart from setMirror, so the two mirror states are changed by
     * separate calls.
     */
    fun setVideoMirror(videoMirror: Boolean)
    fun takeScreenshot(): Bitmap?
    fun takePictureInArea(area: RectF, callback: TakePictureCallback)
    /**
     * Snapshots are keyed by Int and the whole map may be null, so callers need to check for null
     * first.
     */
    fun getDiagnosisSnapshot(): Map<Int, Bitmap>?
    fun startAudioCapture()
    fun stopAudioCapture()
    fun enableAudioStreaming(value: Boolean)
    fun setAnsLevel(denoiseStrength: Int)
    fun updateAECLevel(level: Int)
    fun setAecType(aecType: Int)
    /**
     * The diagnosis comes back as a CameraResult, or null when there is none.
     */
    fun runDiagnosis(): CameraResult?
    fun addBGM(config: SSZLiveCameraBGMConfig?)
    fun replayBGM()
    fun setBeauty(wrapper: BeautyEffectInfo?)
    fun setBeautyGear(gear: Int)
    fun setFilter(filterInfo: SSZFilterInfo?)
    /**
     * Filter and make-up strength are each updated as an Int progress, on their own and apart from
     * setting the item itself.
     */
    fun updateFilterProgress(progress: Int)
    fun setMakeUp(newItem: SSZMakeUpInfo?)
    fun updateMakeupProgress(progress: Int)
    fun setMagic(magic: MagicRenderable?)
    fun clearMagic()
    fun clearMagicByType(magicType: Int)
    fun updateMagicEvent(event: SSZMMCRenderEvent?)
    /**
     * The entity and the name may be null, and the type is a plain Int, so the implementation has
     * to decide the answer from whatever it is given.
     */
    fun shouldBlockGreenScreenMagic(magicEntity: SSZMediaMagicEffectEntity?, magicType: Int, magicName: String?): Boolean
    fun getChromaMattingConfig(): SSPCameraChromaMattingConfig?
    fun setChromaMattingParams(chromaFormat: Int, params: Any?)
    fun captureDominantColor(nnMode: String)
    fun setEffectConfig(effectConfig: String?)
    fun startEffects()
    fun stopEffects()
    /**
     * The GPU profiling count is passed as an Int number of times.
     */
    fun enableMMCGPUProfileWithTimes(times: Int)
}
