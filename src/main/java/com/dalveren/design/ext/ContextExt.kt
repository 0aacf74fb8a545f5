package com.dalveren.design.ext

import android.content.Context

/** Density-independent pixels as whole screen pixels. */
fun Context.dpToPx(dp: Int): Int = Math.round(dp * resources.displayMetrics.density)
