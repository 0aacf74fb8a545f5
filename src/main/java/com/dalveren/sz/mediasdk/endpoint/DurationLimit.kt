package com.dalveren.sz.mediasdk.endpoint

/**
 * A business's longest video, in seconds, for the camera and for the album, from the endpoint
 * configuration.
 */
class DurationLimit(@JvmField val cameraMaxDuration: Int, @JvmField val maxDuration: Int)
