package com.dalveren.sz.mediasdk.live.camera.core

/** Keeps the effect config for the engine. */
class EffectConfigTask(private val processor: CameraProcessor, private val effectConfig: String?) : Runnable {
    override fun run() {
        processor.effectConfig = effectConfig
    }
}

/** Resumes the engine's preview. */
class PreviewStartTask(private val core: CameraCore) : Runnable {
    override fun run() {
        core.camera?.resumePreview()
    }
}

/** Starts the engine's preview on the view it was given. */
class StartPreviewTask(private val core: CameraCore) : Runnable {
    override fun run() {
        core.camera?.startPreview()
    }
}
