/*
 * Text view that scrolls its own content and ignores clicks made during or after a scroll.
 * onScrollChanged sets scrolled, and onTouchEvent clears it on each ACTION_DOWN. onTouchEvent also
 * keeps touching true from down until up or cancel. The wrapper installed by setOnClickListener
 * drops any click while either flag is set.
 */
package com.dalveren.sz.mediasdk.album.preview.chat

import android.content.Context
import android.text.method.ScrollingMovementMethod
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

class SSZChatTextView : AppCompatTextView {
    @JvmField
    var scrolled: Boolean = false

    @JvmField
    var touching: Boolean = false

    init {
        setMovementMethod(ScrollingMovementMethod.getInstance())
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        scrolled = true
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // The view's own scrolling and click handling run before the flags are updated, and their
        // result is returned unchanged.
        val consume = super.onTouchEvent(event)
        if (event == null) {
            return consume
        }
        // This equals actionMasked, because actionMasked is already action with the pointer-index
        // bits cleared; for example, 0x0105 gives 5.
        val pointerIndex = event.action and (event.actionMasked)
        when (pointerIndex) {
            MotionEvent.ACTION_DOWN -> {
                // A new gesture starts out unscrolled, and scrolled then stays set after the
                // gesture until the next down.
                scrolled = false
                touching = true
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                touching = false
            }
        }
        return consume
    }

    override fun setOnClickListener(l: View.OnClickListener?) {
        if (l == null) {
            // A null listener clears clicks directly instead of being wrapped.
            super.setOnClickListener(null)
            return
        }
        super.setOnClickListener {
            // Swallow clicks produced by a scroll gesture
            if (scrolled || touching) {
                return@setOnClickListener
            }

            l.onClick(it)
        }
    }
}
