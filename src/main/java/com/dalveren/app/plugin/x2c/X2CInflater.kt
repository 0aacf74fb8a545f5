package com.dalveren.app.plugin.x2c

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/** Inflates a layout into its parent (no layout here is compiled to code, so from its XML). */
object X2CInflater {
    @JvmStatic
    fun inflate(context: Context, layout: Int, parent: ViewGroup): View =
        LayoutInflater.from(context).inflate(layout, parent, true)
}
