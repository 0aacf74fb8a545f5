/*
 * Reports a bitmap download as either the Bitmap or an error message; @Keep stops code shrinking
 * from removing these classes.
 */
package com.dalveren.sharing.model

import android.graphics.Bitmap
import androidx.annotation.Keep

@Keep
sealed class DownloadBitmapResult {

    @Keep
    data class Success(
        val bitmap: Bitmap
    ) : DownloadBitmapResult()

    @Keep
    data class Failed(
        val errorMessage: String
    ) : DownloadBitmapResult()
}
