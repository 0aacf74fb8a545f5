package com.dalveren.shopeetracker.eventhandler.sender

/**
 * The body the tracking endpoint answers a rejected batch with: an error code and message. Two codes tell the
 * sender that the server could not read the zstd compression or its dictionary, so that it falls back to gzip.
 */
data class ErrorResponse(
    val code: Int? = null,
    val msg: String? = null
) {
    fun isZstdError(): Boolean = code == ZSTD_ERROR

    fun isZstdDicError(): Boolean = code == ZSTD_DIC_ERROR

    companion object {
        const val ZSTD_ERROR = 10001
        const val ZSTD_DIC_ERROR = 10002
    }
}
