/*
 * A bitmap is usable only if non-null, not recycled and at least 1x1.
 */
package com.dalveren.sz.mediasdk.image.utils

import android.graphics.Bitmap

object BitmapUtils {
    @JvmStatic
    fun isValid(bitmap: Bitmap?): Boolean = bitmap != null && !bitmap.isRecycled && bitmap.width > 0 && bitmap.height > 0
}
