package com.dalveren.sz.mediasdk.ui.view.edit.text

import android.content.Context
import android.graphics.Canvas
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.dalveren.sz.mediasdk.ui.activity.textsticker.TextEditInfo
import com.dalveren.sz.szwidget.roboto.RobotoTypefaces

/**
 * The view of a text sticker. Its size is the text box the player measured ([textWidth] by
 * [textHeight]) once that is known.
 */
class TextItemView(context: Context) : AppCompatTextView(context) {
    var textWidth = 0
        set(value) {
            field = value
            requestLayout()
        }
    var textHeight = 0
        set(value) {
            field = value
            requestLayout()
        }

    /** Whether the text itself is drawn; the box stays on the layer either way. */
    var textViewVisibility = View.VISIBLE
        set(value) {
            field = value
            invalidate()
        }

    /** The view group of the sticker layer the item goes in. */
    var itemContainer: ViewGroup? = null
        set(value) {
            field = value
            if (layoutParams == null) {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }

    /** Touches pass through the item when set. */
    private var touchDisable = false

    /** A touch on the item keeps the parent from taking the gesture when set. */
    private var disallowIntercept = false

    fun setLayerTypeSoftware(software: Boolean) {
        if (software) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
    }

    /** The item shows the sticker's text. */
    fun setInfo(info: TextEditInfo) {
        text = info.text
    }

    /** The text is drawn in Roboto whatever font the info names. */
    fun setForceRoboto(forceRoboto: Boolean) {
        if (forceRoboto) {
            typeface = RobotoTypefaces.getTypeface(context, 5)
        }
    }

    fun setmTouchDisable(disable: Boolean) {
        touchDisable = disable
    }

    fun setDisallowIntercept(disallow: Boolean) {
        disallowIntercept = disallow
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (touchDisable) {
            return false
        }
        if (disallowIntercept && event.actionMasked == MotionEvent.ACTION_DOWN) {
            parent?.requestDisallowInterceptTouchEvent(true)
        }
        return super.onTouchEvent(event)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (textWidth > 0 && textHeight > 0) {
            setMeasuredDimension(textWidth, textHeight)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    override fun onDraw(canvas: Canvas) {
        if (textViewVisibility == View.VISIBLE) {
            super.onDraw(canvas)
        }
    }
}
