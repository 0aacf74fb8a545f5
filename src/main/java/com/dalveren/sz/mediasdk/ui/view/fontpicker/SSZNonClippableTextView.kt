/*
 * Draws the text view's normal output into an offscreen bitmap the size of the view and then
 * copies that bitmap onto the real canvas. The bitmap is rebuilt on every size change, and when it
 * cannot be created the view draws straight to the canvas.
 */
package com.dalveren.sz.mediasdk.ui.view.fontpicker

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.dalveren.sz.mediasdk.widget.highlight.BitmapCanvas

class SSZNonClippableTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    private var offscreenCanvas: BitmapCanvas? = null

    /**
     * The clear is needed because the bitmap is reused across frames; without it, old text would
     * stay under the new text.
     */
    override fun onDraw(canvas: Canvas) {
        val offscreen = offscreenCanvas
        if (offscreen == null) {
            super.onDraw(canvas)
            return
        }
        // draw the text into the offscreen bitmap first, then copy it onto the real canvas
        offscreen.drawColor(0, PorterDuff.Mode.CLEAR)
        super.onDraw(offscreen)
        canvas.drawBitmap(offscreen.bitmap, 0F, 0F, null)
    }

    /**
     * The old bitmap is recycled before its replacement is made. If createBitmap throws, for
     * example for a zero width, the field is set to null so onDraw falls back to drawing directly.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        if ((w != oldw || h != oldh) && w >= 0 && h >= 0) {
            offscreenCanvas?.bitmap?.recycle()
            try {
                Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)?.let { bitmap ->
                    offscreenCanvas = BitmapCanvas(bitmap)
                }
            } catch (th: Throwable) {
                offscreenCanvas?.bitmap?.recycle()
                offscreenCanvas = null
            }
        }
        super.onSizeChanged(w, h, oldw, oldh)
    }
}
