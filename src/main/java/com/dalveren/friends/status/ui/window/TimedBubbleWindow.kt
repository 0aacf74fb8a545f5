package com.dalveren.friends.status.ui.window

import android.app.Activity
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dalveren.friends.R

/**
 * The status bubble: a text (with an optional icon before it) above the chat tab, which closes
 * itself displayTime ms after it shows.
 */
class TimedBubbleWindow(activity: Activity, private val displayTime: Long) : PopupWindow(
    TextView(activity), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
) {
    private val textView = contentView as TextView
    // Posted on the main looper, not the content view: a view detached by an early dismiss keeps
    // its earlier post queued where removeCallbacks can't reach it.
    private val handler = Handler(Looper.getMainLooper())
    private val dismissRunnable = Runnable { if (isShowing) dismiss() }

    init {
        textView.setBackgroundColor(ContextCompat.getColor(activity, R.color.friends_status_bubble_background))
        textView.setTextColor(ContextCompat.getColor(activity, R.color.friends_status_bubble_text))
    }

    fun updateView(text: String, icon: Drawable? = null) {
        textView.text = text
        textView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null)
    }

    override fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int, gravity: Int) {
        super.showAsDropDown(anchor, xoff, yoff, gravity)
        handler.removeCallbacks(dismissRunnable)
        handler.postDelayed(dismissRunnable, displayTime)
    }
}
