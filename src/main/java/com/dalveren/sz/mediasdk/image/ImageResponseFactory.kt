package com.dalveren.sz.mediasdk.image

object ImageResponseFactory {
    /** A failed response: no result, only its code and message. */
    @JvmStatic
    fun create(code: Int, msg: String): ImageProcessResponse = ImageProcessResponse(null, null, null, code, msg)
}
