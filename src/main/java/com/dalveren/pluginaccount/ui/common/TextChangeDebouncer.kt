package com.dalveren.pluginaccount.ui.common

import android.os.Handler
import android.os.Looper
import android.text.TextWatcher
import android.widget.TextView
import java.lang.ref.WeakReference

/**
 * Runs the action once the text view's text has stayed unchanged for delayMillis.
 */
class TextChangeDebouncer(textView: TextView) {
    private val viewRef = WeakReference(textView)
    private val handler = Handler(Looper.getMainLooper())
    private val run = Runnable { action?.invoke() }

    var action: (() -> Unit)? = null
    var delayMillis = 0L
    var textWatcher: TextWatcher? = null

    fun textView(): TextView? = viewRef.get()

    /** Starts the delay again from now. */
    fun restart() {
        handler.removeCallbacks(run)
        handler.postDelayed(run, delayMillis)
    }

    fun cancel() {
        handler.removeCallbacks(run)
    }
}
