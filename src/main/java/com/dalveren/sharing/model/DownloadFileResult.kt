/*
 * Reports a file download as either a file path or an error message.
 */
package com.dalveren.sharing.model

import androidx.annotation.Keep

@Keep
sealed class DownloadFileResult {

    @Keep
    data class Success(
        val filePath: String
    ) : DownloadFileResult()

    @Keep
    data class Failed(
        val errorMessage: String
    ) : DownloadFileResult()
}
