package com.dalveren.app.asyncinflate

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Inflates a layout for a parent and adds it there with the given params; used behind the async
 * inflation toggle.
 */
class AbstractInflater private constructor() {

    fun isEnabled(): Boolean = AsyncInflateManager.isEnabled()

    fun inflate(context: Context, layoutId: Int, parent: ViewGroup, params: ViewGroup.LayoutParams): View =
        inflateWithAttach(context, layoutId, parent, true, params)

    /** The view is added to parent only when attach is true. */
    fun inflateWithAttach(
        context: Context,
        layoutId: Int,
        parent: ViewGroup,
        attach: Boolean,
        params: ViewGroup.LayoutParams
    ): View {
        val view = LayoutInflater.from(context).inflate(layoutId, parent, false)
        if (attach) {
            parent.addView(view, params)
        }
        return view
    }

    companion object {
        @JvmField
        val instance = AbstractInflater()
    }
}
