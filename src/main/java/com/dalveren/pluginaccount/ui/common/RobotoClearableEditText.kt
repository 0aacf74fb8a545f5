/*
 * An EditText that shows a start icon read from XML attributes and, when enabled and the field
 * holds text, an end clear icon that empties the field when tapped. Text changes and
 * measured-height changes both call updateClearButton, which adds or removes the clear icon and
 * sizes it to the view's usable height. Touch dispatch records whether ACTION_DOWN landed on the
 * icon and clears the text only if ACTION_UP lands there too.
 */
package com.dalveren.pluginaccount.ui.common

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import com.dalveren.pluginaccount.R

class RobotoClearableEditText(
    context: Context,
    attrs: AttributeSet?
) : AppCompatEditText(context, attrs) {

    /**
     * Set on each ACTION_DOWN, so a press that starts off the icon and ends on it does not clear
     * the text.
     */
    private var pressedOnClear: Boolean = false
    private var startDrawable: Drawable? = null
    private var clearDrawable: Drawable? = null
    private var clearButtonEnabled: Boolean = false
    /**
     * Height from the latest onMeasure, used while height is still 0 before layout.
     */
    private var lastMeasuredHeight: Int = 0

    init {
        if (attrs != null) {
            context.obtainStyledAttributes(
                attrs,
                R.styleable.RobotoClearableEditText
            ).apply {
                for (i in 0 until indexCount) {
                    // Attribute 1 is the start icon, attribute 0 the clear icon
                    when (val index = getIndex(i)) {
                        1 -> startDrawable =
                            getDrawable(index)
                        0 -> clearDrawable =
                            getDrawable(index)
                    }
                }
                // The TypedArray must be recycled once its values are read.
                recycle()
            }
        }

        // setCompoundDrawables draws nothing for a drawable without bounds, so the start icon gets
        // its intrinsic size first.
        startDrawable?.setBounds(0, 0, startDrawable!!.intrinsicWidth, startDrawable!!.intrinsicHeight)
        setCompoundDrawables(startDrawable, null, null, null)
    }

    fun updateClearButton() {
        val currentText = text
        val hasText = currentText != null && currentText.isNotEmpty()
        val shouldShow = hasText && clearButtonEnabled
        val isVisible = isClearButtonVisible()

        // Drawables are replaced only when visibility actually flips, not on every keystroke.
        if (isVisible != shouldShow) {
            val endDrawable = if (shouldShow) clearDrawable else null

            if (endDrawable != null) {
                val viewHeight = if (height > 0) height else lastMeasuredHeight
                val usableHeight = viewHeight - paddingBottom - paddingTop
                // Example: height 48 with 12 top and 12 bottom padding gives 24, so a 32-high icon
                // becomes 24x24. With no height yet the size is zero or negative, so the bounds
                // are empty, the icon counts as hidden, and the next height change retries.
                val iconSize = Math.min(endDrawable.intrinsicHeight, usableHeight)
                endDrawable.setBounds(0, 0, iconSize, iconSize)
            }

            setCompoundDrawables(startDrawable, null, endDrawable, null)
        }
    }

    fun isTouchOnClearButton(event: MotionEvent?): Boolean {
        if (event == null) {
            return false
        }

        if (!isClearButtonVisible()) {
            return false
        }

        val x = event.x
        // totalPaddingRight includes the end drawable's width, so this is the strip holding the
        // icon.
        return x >= (width - totalPaddingRight)
    }

    fun isClearButtonVisible(): Boolean {
        // Index 2 is the end (right) compound drawable
        val drawable = getCompoundDrawables()[2] ?: return false
        val bounds = drawable.bounds
        // Empty bounds count as hidden, matching an icon sized with no usable height.
        return !bounds.isEmpty
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                pressedOnClear = isTouchOnClearButton(event)
            }
            MotionEvent.ACTION_UP -> {
                if (pressedOnClear && isTouchOnClearButton(event)) {
                    setText("")
                    // Any exception from setSelection is discarded.
                    runCatching {
                        setSelection(0)
                    }
                }
            }
        }
        // The event always reaches super, so focus and cursor handling still run on a clear tap.
        return super.dispatchTouchEvent(event)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val measuredHeight = this.measuredHeight
        if (measuredHeight != lastMeasuredHeight) {
            lastMeasuredHeight = measuredHeight
            updateClearButton()
        }
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        updateClearButton()
    }

    fun setClearButtonEnabled(enabled: Boolean) {
        // Does not refresh the icon itself; the change shows at the next text change or height
        // change, or when updateClearButton is called.
        clearButtonEnabled = enabled
    }
}
