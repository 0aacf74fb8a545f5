/*
 * Describes a share outcome by numeric code, optional message and package name; the companion
 * presets build the common cases, and none of them sets packageName.
 */
package com.dalveren.sharing.model

import androidx.annotation.Keep

@Keep
data class ShareResult internal constructor(
    val errorCode: Int,
    val errorMessage: String? = null,
    val packageName: String? = null
) {

    // Define here some preset errors.
    companion object {

        /**
         * Code 0 means success.
         */
        internal fun success(): ShareResult {
            return ShareResult(
            0,
            "Success.")
        }

        /**
         * Code 1; a null message gets the default text.
         */
        internal fun invalidData(errorMessage: String?): ShareResult {
            return ShareResult(
                1,
                errorMessage ?: "Invalid sharing data."
            )
        }

        /**
         * Code -1, with the same null fallback.
         */
        internal fun unknownError(errorMessage: String?): ShareResult {
            return ShareResult(
                -1,
                errorMessage ?: "Unknown error."
            )
        }
    }
}
