/*
 * Once show hands it a record, the layer covers its parent with cancel and confirm buttons. A
 * lifted tap writes the tap's place, as fractions of the layer, and the colour of the matching
 * pixel of frame into that record. The record then goes to the controller, which keys that colour
 * out.
 */
package com.dalveren.sz.mediasdk.live.straw

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.dalveren.br.R

/**
 * The straw's layer over the camera picture: a tap picks the colour under the finger from the
 * picture the host hands in ([frame]); apply keeps the record, cancel goes back.
 */
class StrawLayer(context: Context) : FrameLayout(context) {
    var controller: StrawController? = null
    var frame: Bitmap? = null
    private var record: SSZStrawRecord? = null

    init {
        visibility = View.GONE
        addView(button(R.string.media_sdk_btn_cancel) { hide(); controller?.onCancel() },
            LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.START))
        // Confirm does nothing until show has set a record, and it hides the layer before the
        // controller gets the record.
        addView(button(R.string.media_sdk_btn_confirm) { record?.let { hide(); controller?.onConfirm(it) } },
            LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.END))
    }

    private fun button(text: Int, click: () -> Unit) = TextView(context).apply {
        setText(text)
        setPadding(32, 32, 32, 32)
        setOnClickListener { click() }
    }

    fun show(record: SSZStrawRecord) {
        this.record = record
        visibility = View.VISIBLE
        controller?.listener?.onStart()
    }

    /**
     * Each hide tells the listener onStop, just as show tells it onStart.
     */
    private fun hide() {
        visibility = View.GONE
        controller?.listener?.onStop()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Without a record the touch is not taken, so it reaches the views beneath. With one,
        // every event is taken but only a lifted finger acts, and a zero-sized layer is skipped so
        // nothing is divided by zero.
        val current = record ?: return false
        if (event.actionMasked != MotionEvent.ACTION_UP || width == 0 || height == 0) return true
        // A tap at x 540 on a 1080-wide layer gives 0.5.
        current.positionX = (event.x / width).coerceIn(0f, 1f)
        current.positionY = (event.y / height).coerceIn(0f, 1f)
        val picture = frame
        if (picture != null) {
            // Scaling by the size minus one keeps the index inside the bitmap: 0.5 on a 721-wide
            // frame picks column 360, and 1.0 picks 720.
            val pixel = picture.getPixel((current.positionX * (picture.width - 1)).toInt(), (current.positionY * (picture.height - 1)).toInt())
            // RGB comes first as six hex digits, then alpha as two, so 0xFF00FF00 becomes
            // #00FF00FF.
            current.colorHex = String.format("#%06X%02X", pixel and 0xFFFFFF, pixel ushr 24)
        }
        // Without a frame the record keeps its earlier colour, but the controller still gets it.
        controller?.onColorPicked(current)
        return true
    }
}
