/*
 * Holds reuse level, page set, feature switch and size defaulting to 3000.
 */
package com.dalveren.app.facebook.textviewReused

import androidx.annotation.Keep

@Keep
data class RNReusedDao(val reusedLevel: Int?, val pages: Set<String>?, val featureOpen: Boolean, val reusedTotalSize: Int = 3000)
