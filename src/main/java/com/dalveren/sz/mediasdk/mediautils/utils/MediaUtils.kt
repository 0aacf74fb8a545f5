package com.dalveren.sz.mediasdk.mediautils.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/**
 * Checks on the media pages' contexts.
 */
object MediaUtils {
    /** True when nothing can be shown on the context: none, or its activity is finishing or destroyed. */
    @JvmStatic
    fun isContextInvalid(context: Context?): Boolean {
        var current = context ?: return true
        while (current !is Activity && current is ContextWrapper) {
            current = current.baseContext ?: return false
        }
        return current is Activity && (current.isFinishing || current.isDestroyed)
    }
}
