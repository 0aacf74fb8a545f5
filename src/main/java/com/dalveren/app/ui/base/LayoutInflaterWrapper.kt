package com.dalveren.app.ui.base

import android.content.Context
import android.view.LayoutInflater

/**
 * The application's layout inflater, cloned onto the application context once and reused.
 */
object LayoutInflaterWrapper {
    @Volatile
    private var wrapped: LayoutInflater? = null

    @JvmStatic
    fun wrap(context: Context, inflater: LayoutInflater?): LayoutInflater? {
        if (inflater == null) return null
        return wrapped ?: inflater.cloneInContext(context).also { wrapped = it }
    }
}
