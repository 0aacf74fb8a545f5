package com.dalveren.sz.mediasdk.ui.view.edit.text

import android.content.Context
import androidx.appcompat.widget.AppCompatTextView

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

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (textWidth > 0 && textHeight > 0) {
            setMeasuredDimension(textWidth, textHeight)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
