package com.dalveren.leego.virtualview.views.utils

import android.content.res.Resources

/** Density-independent pixels to pixels at the screen's density. */
fun dpToPx(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density
