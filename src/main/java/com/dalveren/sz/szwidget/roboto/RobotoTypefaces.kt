package com.dalveren.sz.szwidget.roboto

import android.content.Context
import android.graphics.Typeface

/**
 * The Roboto faces the widgets use, by weight code: 0 is the regular face, 5 the medium (bold) one.
 */
object RobotoTypefaces {
    @JvmStatic
    fun getTypeface(context: Context, weight: Int): Typeface =
        if (weight == 5) Typeface.create("sans-serif-medium", Typeface.NORMAL) else Typeface.DEFAULT
}
