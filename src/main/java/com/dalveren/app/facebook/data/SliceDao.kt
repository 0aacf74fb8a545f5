/*
 * Holds nullable slicing thresholds, a slice-all switch and page names.
 */
package com.dalveren.app.facebook.data

import androidx.annotation.Keep

@Keep
data class SliceDao(val threshold: Int?, val home_threshold: Int?, val is_slice_all: Boolean?, val pages: List<String>?)
