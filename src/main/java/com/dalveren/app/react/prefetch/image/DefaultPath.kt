/*
 * Immutable holder pairing a path string with its suffix string.
 */
package com.dalveren.app.react.prefetch.image

import androidx.annotation.Keep

@Keep
class DefaultPath(
    val path: String,
    val suffix: String
)
