/*
 * Holds the URL of a video to share, which may be null.
 */
package com.dalveren.sharing.model

import androidx.annotation.Keep

@Keep
data class ShareVideo(
    val videoUrl: String?
)
