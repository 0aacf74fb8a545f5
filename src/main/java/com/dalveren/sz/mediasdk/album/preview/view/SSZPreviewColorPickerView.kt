/*
 * Provides a touchable image strip that reports the color under the finger. onTouchEvent forwards
 * each down, move, up and cancel event to pickColor, which maps the touch's vertical position onto
 * the middle column of the drawable's bitmap and passes any non-transparent pixel to the
 * registered ColorPickListener. A down event calls onPickStart before picking, and an up or cancel
 * event calls onPickEnd after picking.
 */
package com.dalveren.sz.mediasdk.album.preview.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView
import com.dalveren.br.R
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2

class SSZPreviewColorPickerView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) :
    AppCompatImageView(context, attrs, defStyleAttr) {
    /**
     * Touches within this many pixels of the top or bottom edge are ignored by pickColor.
     */
    private var touchMargin = 0
    /**
     * Vertical inset removed from both ends before a touch row is mapped onto the bitmap.
     */
    private var bitmapPadding = 0
    private var colorPickListener: ColorPickListener? = null

    init {
        isClickable = true
        bitmapPadding = androidx.appcompat.c.n(context, 5)
        touchMargin = androidx.appcompat.c.n(context, 6)
        setImageResource(R.drawable.media_sdk_preview_color_picker)
    }

    fun pickColor(event: MotionEvent) {
        try {
            val y =
                event.y.toInt() //current touch point, needs to check if the touch point is in the bitmap
            val viewHeight = height
            if (viewHeight <= 0) {
                return
            }
            if (y < touchMargin || y >= viewHeight - touchMargin) {
                return
            }
            val bitmap = (drawable as? BitmapDrawable)?.bitmap ?: return
            val bitmapWidth = bitmap.width
            val bitmapHeight = bitmap.height
            if (bitmapWidth <= 0 || bitmapHeight <= 0) {
                return
            }
            // The touch row is scaled into bitmap rows after the padding is removed; e.g. height
            // 200, padding 10, y 110 and a 90-row bitmap give y1 100, pickHeight 180 and row 100 /
            // 180 * 90 = 50. Only the horizontal center column is sampled.
            val y1 = y - bitmapPadding
            val pickHeight = viewHeight - 2 * bitmapPadding
            val pickColor =
                bitmap.getPixel(bitmapWidth / 2, (1.0f * y1 / pickHeight * bitmapHeight).toInt())
            // color picked
            if (pickColor != Color.TRANSPARENT) {
                colorPickListener?.onColorPicked(pickColor)
            }
        } catch (t: Throwable) {
            Logger2.error("MarkerMosaics", "fail to get pixel", t)
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event == null) {
            return false
        }
        val action = event.action and MotionEvent.ACTION_MASK
        if (action == MotionEvent.ACTION_DOWN) {
            colorPickListener?.onPickStart()
            pickColor(event)
        } else if (action == MotionEvent.ACTION_MOVE) {
            pickColor(event)
            return true
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            pickColor(event)
            colorPickListener?.onPickEnd()
        }
        // Every non-null event is consumed, so this view keeps receiving the rest of the gesture.
        return true
    }

    fun setOnColorPickListener(onColorPickListener: ColorPickListener) {
        this.colorPickListener = onColorPickListener
    }

    interface ColorPickListener {
        fun onPickStart()
        fun onColorPicked(color: Int)
        fun onPickEnd()
    }
}
