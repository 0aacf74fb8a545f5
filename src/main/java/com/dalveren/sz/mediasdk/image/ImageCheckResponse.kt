package com.dalveren.sz.mediasdk.image

/** Code 0 when the image passed the check, else the failure's code and err. */
data class ImageCheckResponse(val code: Int, val err: String?)
