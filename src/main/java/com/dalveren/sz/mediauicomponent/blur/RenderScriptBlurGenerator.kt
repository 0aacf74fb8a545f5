package com.dalveren.sz.mediauicomponent.blur

import android.content.Context
import android.graphics.Bitmap
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur

/**
 * Blurs with RenderScript's intrinsic blur, for devices below API 31.
 */
@Suppress("DEPRECATION")
class RenderScriptBlurGenerator(context: Context) : BlurGenerator {

    private val renderScript: RenderScript = RenderScript.create(context)
    private val script: ScriptIntrinsicBlur =
        ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript)).apply { setRadius(BLUR_RADIUS) }

    override fun blur(source: Bitmap): Bitmap? {
        val output = source.copy(Bitmap.Config.ARGB_8888, true) ?: return null
        val input = Allocation.createFromBitmap(renderScript, output)
        val result = Allocation.createTyped(renderScript, input.type)
        script.setInput(input)
        script.forEach(result)
        result.copyTo(output)
        input.destroy()
        result.destroy()
        return output
    }

    override fun destroy() {
        script.destroy()
        renderScript.destroy()
    }

    companion object {
        /** RenderScript's largest radius. */
        const val BLUR_RADIUS = 25f
    }
}
