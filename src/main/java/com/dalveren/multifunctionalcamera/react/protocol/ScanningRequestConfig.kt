/*
 * Holds scan settings read from JSON by Gson; the JSON key output fills bitmapCapturingConfig,
 * which is null when that key is absent.
 */
package com.dalveren.multifunctionalcamera.react.protocol

import com.google.gson.annotations.SerializedName
import com.dalveren.multifunctionalcamera.BitmapCapturingConfig

data class ScanningRequestConfig(
    val isTorchOn: Boolean,
    val facingMode: Int,
    val zoomFactor: Float,
    val responseHasScannedImage: Boolean = false,
    @SerializedName("output") val bitmapCapturingConfig: BitmapCapturingConfig? = null)
