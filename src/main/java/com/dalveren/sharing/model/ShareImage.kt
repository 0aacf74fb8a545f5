/*
 * Carries an image as a URL or as Base64 text, both defaulting to null.
 */
package com.dalveren.sharing.model

import androidx.annotation.Keep

@Keep
data class ShareImage(
    val imageUrl: String? = null,
    val imageBase64: String? = null
)
