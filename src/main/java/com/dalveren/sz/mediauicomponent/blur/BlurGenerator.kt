package com.dalveren.sz.mediauicomponent.blur

import android.graphics.Bitmap

/**
 * Makes a blurred copy of a bitmap; null when it can't.
 */
interface BlurGenerator {
    fun blur(source: Bitmap): Bitmap?

    fun destroy()
}
