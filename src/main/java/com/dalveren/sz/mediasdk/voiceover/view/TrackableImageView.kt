/*
 * An image view that still reports taps while disabled. Each ACTION_DOWN on a disabled view goes
 * to a separate listener, and then normal touch handling continues.
 */
package com.dalveren.sz.mediasdk.voiceover.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView

class TrackableImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var disableClickListener: View.OnClickListener? = null

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Only the down event triggers it, so one tap yields at most one callback. Enabled views
        // never reach the listener.
        if (isEnabled == false && event != null && event.action == MotionEvent.ACTION_DOWN) {
            disableClickListener?.onClick(this)
        }
        return super.onTouchEvent(event)
    }

    fun setOnDisableClickListener(listener: View.OnClickListener?) {
        disableClickListener = listener
    }
}
