/*
 * Immutable image prefetch settings for one page name; maxDownloading is 2 unless a caller passes
 * another value.
 */
package com.dalveren.app.react.prefetch.image

import androidx.annotation.Keep

@Keep
class ImageConfig(
    val apiKey: String,
    val pageName: String,
    val enableLearning: Boolean,
    val maxCacheCount: Int,
    val bizId: Int,
    val imageFields: List<String>,
    val defaultPaths: DefaultPaths,
    val maxDownloading: Int = 2
)
