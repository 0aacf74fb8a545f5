package com.dalveren.sz.mediasdk.live.camera.config

/**
 * How the live camera engine is set up: capture and output sizes, side (0 back, 1 front), scene,
 * frame rate, zoom and its limit, frame buffers, beauty level, quality, the engine's options, the
 * effects' texture folder and whether the sound is streamed.
 */
class CameraConfig {
    var mirrorPreview = false
    var mirrorOutput = false
    var cameraParams: Map<String, Any?>? = null
    var cameraWidth = 720
    var cameraHeight = 1280
    var outputWidth = 720
    var outputHeight = 1280
    var facing = 1
    var scene = 2
    var fps = 30
    var maxZoom = 10.0f
    var zoom = 1.0f
    var frameBufferCount = 3
    var beautyLevel = 2
    private var workDir: String? = null
    var highQuality = 0
    var captureOptions: Map<String, Any?>? = null
    var renderOptions: Map<String, Any?>? = null
    var encodeOptions: Map<String, Any?>? = null
    var effectOptions: Map<String, Any?>? = null
    var sourceType = 0
    var audioStreaming = true

    /** The folder of the effects' textures (ends with a separator). */
    val texturePath: String?
        get() = workDir

    fun setTexturePath(path: String?) {
        workDir = path
    }

    override fun toString(): String =
        "CameraConfig{camera=${cameraWidth}x$cameraHeight, output=${outputWidth}x$outputHeight, facing=$facing, " +
            "scene=$scene, fps=$fps, zoom=$zoom/$maxZoom, beautyLevel=$beautyLevel, highQuality=$highQuality}"
}
