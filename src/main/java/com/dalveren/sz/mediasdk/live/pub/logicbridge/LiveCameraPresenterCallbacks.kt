package com.dalveren.sz.mediasdk.live.pub.logicbridge

import android.app.Activity
import android.view.View
import com.dalveren.sz.mediasdk.live.camera.view.CameraPreview
import com.dalveren.sz.mediasdk.view.BlurCoverView

/** The preview's size changed: the presenter lays it out again. */
class PreviewCallback(private val presenter: SSZMediaLiveCameraEnginePresenter) : CameraPreview.PreviewListener {
    override fun onPreviewSizeChanged(width: Int, height: Int) {
        presenter.computeViewSize()
    }
}

/** The preview's container was laid out: the presenter lays the preview out in it. */
class LayoutChangeListener(
    private val presenter: SSZMediaLiveCameraEnginePresenter,
    private val container: View,
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int,
                                oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        if (v === container) presenter.computeViewSize()
    }
}

/** The camera opened: the cover over the preview goes. */
class HideCoverRunnable(
    private val presenter: SSZMediaLiveCameraEnginePresenter,
    private val coverView: BlurCoverView,
) : Runnable {
    override fun run() {
        if (presenter.cameraView == null) return
        coverView.stopBlurAnim()
        coverView.visibility = View.GONE
    }
}

/** The first frame is shown: the blurred cover starts to fade, while the page is there. */
class FirstFrameRunnable(
    private val presenter: SSZMediaLiveCameraEnginePresenter,
    private val activity: Activity,
) : Runnable {
    override fun run() {
        if (!activity.isFinishing) presenter.startBlurCoverAnimOrHideCover(false)
    }
}

/** The first frame that is not black: the cover fades and then goes. */
class FirstNonBlackFrameRunnable(private val presenter: SSZMediaLiveCameraEnginePresenter) : Runnable {
    override fun run() {
        presenter.startBlurCoverAnimOrHideCover(true)
    }
}

/** Hands a camera frame on, on the frame dispatcher. */
class CameraCoreEventRunnable(private val presenter: SSZMediaLiveCameraEnginePresenter, private val frame: Any?) : Runnable {
    override fun run() {
        presenter.dispatchCameraFrame(frame)
    }
}

/** Hands an audio frame on, on the audio dispatcher. */
class AudioDispatcherEventRunnable(private val presenter: SSZMediaLiveCameraEnginePresenter, private val frame: Any?) : Runnable {
    override fun run() {
        presenter.dispatchAudioFrame(frame)
    }
}
