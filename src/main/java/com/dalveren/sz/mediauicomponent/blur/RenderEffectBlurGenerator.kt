package com.dalveren.sz.mediauicomponent.blur

import android.content.Context
import android.graphics.Bitmap
import android.graphics.HardwareRenderer
import android.graphics.PixelFormat
import android.graphics.RenderEffect
import android.graphics.RenderNode
import android.graphics.Shader
import android.hardware.HardwareBuffer
import android.media.ImageReader
import androidx.annotation.RequiresApi

/**
 * Blurs with a RenderEffect drawn off screen by a HardwareRenderer into an ImageReader, API 31
 * and above.
 */
@RequiresApi(31)
class RenderEffectBlurGenerator(context: Context) : BlurGenerator {

    private val radius = BLUR_RADIUS_DP * context.resources.displayMetrics.density

    override fun blur(source: Bitmap): Bitmap? {
        val reader = ImageReader.newInstance(
            source.width, source.height, PixelFormat.RGBA_8888, 1,
            HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE or HardwareBuffer.USAGE_GPU_COLOR_OUTPUT
        )
        val node = RenderNode("BlurGenerator")
        val renderer = HardwareRenderer()
        try {
            renderer.setSurface(reader.surface)
            renderer.setContentRoot(node)
            node.setPosition(0, 0, source.width, source.height)
            node.setRenderEffect(RenderEffect.createBlurEffect(radius, radius, Shader.TileMode.MIRROR))
            val canvas = node.beginRecording()
            canvas.drawBitmap(source, 0f, 0f, null)
            node.endRecording()
            renderer.createRenderRequest().setWaitForPresent(true).syncAndDraw()
            val image = reader.acquireNextImage() ?: return null
            val buffer = image.hardwareBuffer ?: return null
            val hardware = Bitmap.wrapHardwareBuffer(buffer, null)
            buffer.close()
            image.close()
            return hardware?.copy(Bitmap.Config.ARGB_8888, false)
        } finally {
            node.discardDisplayList()
            renderer.destroy()
            reader.close()
        }
    }

    override fun destroy() {
    }

    companion object {
        const val BLUR_RADIUS_DP = 12f
    }
}
