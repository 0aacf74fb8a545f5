package com.dalveren.sz.mediasdk.event

import com.dalveren.sz.mediasdk.tryon.model.SSZTryOnProductListResponse

/** The products detected on the try-on photo; null when the detection is to be skipped. */
class ProductListEvent(val response: SSZTryOnProductListResponse?)
