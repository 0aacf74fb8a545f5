package com.dalveren.leego.render.utility

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.inputmethod.InputMethodManager

object FocusUtil {

    /**
     * Takes the focus from the focused view of the context's activity and hides its keyboard.
     */
    @JvmStatic
    fun clearFocus(context: Context?) {
        var current = context
        while (current is ContextWrapper && current !is Activity) {
            current = current.baseContext
        }
        val activity = current as? Activity ?: return
        val focused = activity.currentFocus ?: return
        focused.clearFocus()
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(focused.windowToken, 0)
    }
}
