package com.dalveren.sz.szwidget.roboto

import android.content.Context
import android.graphics.Typeface

/**
 * Roboto faces by weight: 0 regular, 1 light, 3 medium, 5 bold (the platform's sans-serif family).
 */
object RobotoTypefaces {
    @JvmStatic
    fun getTypeface(context: Context, weight: Int): Typeface = when (weight) {
        1 -> Typeface.create("sans-serif-light", Typeface.NORMAL)
        3 -> Typeface.create("sans-serif-medium", Typeface.NORMAL)
        5 -> Typeface.create("sans-serif", Typeface.BOLD)
        else -> Typeface.create("sans-serif", Typeface.NORMAL)
    }
}
