package com.dalveren.sz.mediasdk.live.camera.utils

import com.appsflyer.internal.interfaces.IAFz3z
import com.dalveren.sz.sspcamera.SSPCameraFrame

/**
 * Copies the camera engine's frame planes into one array: formats 0 and 1 are Y then the
 * interleaved UV plane, 2 is Y, U and V; each plane is copied whole (stride by height).
 */
object CameraFrameConverter {
    @JvmField
    var perfEntry: IAFz3z? = null

    val instance: CameraFrameConverter
        get() = this

    private fun planes(pixelFormat: Int, y: SSPCameraFrame.Plane?, u: SSPCameraFrame.Plane?, v: SSPCameraFrame.Plane?) =
        when (pixelFormat) {
            0, 1 -> listOfNotNull(y, u)
            2 -> listOfNotNull(y, u, v)
            else -> emptyList()
        }

    fun toByteArray(pixelFormat: Int, y: SSPCameraFrame.Plane?, u: SSPCameraFrame.Plane?, v: SSPCameraFrame.Plane?): ByteArray {
        val out = ByteArray(planes(pixelFormat, y, u, v).sumOf { it.stride * it.height })
        copyToByteArray(out, pixelFormat, y, u, v)
        return out
    }

    fun copyToByteArray(dst: ByteArray?, pixelFormat: Int, y: SSPCameraFrame.Plane?, u: SSPCameraFrame.Plane?, v: SSPCameraFrame.Plane?) {
        if (dst == null) return
        var offset = 0
        for (plane in planes(pixelFormat, y, u, v)) {
            val size = plane.stride * plane.height
            val buffer = plane.buffer.duplicate()
            buffer.rewind()
            buffer.get(dst, offset, size)
            offset += size
        }
    }
}
