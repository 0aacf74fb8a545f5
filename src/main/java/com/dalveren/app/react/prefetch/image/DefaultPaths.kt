/*
 * Groups DefaultPath entries under one TYPE value and a shared suffix.
 */
package com.dalveren.app.react.prefetch.image

import androidx.annotation.Keep

@Keep
class DefaultPaths(
    val type: TYPE,
    val suffix: String,
    val paths: List<DefaultPath>
)
