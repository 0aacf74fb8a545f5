/*
 * Holds a file's URL, MIME type and name, each of which may be null.
 */
package com.dalveren.sharing.model

import androidx.annotation.Keep

@Keep
data class ShareFile(
    val fileUrl: String?,
    val mimeType: String?,
    val fileName: String?
)
