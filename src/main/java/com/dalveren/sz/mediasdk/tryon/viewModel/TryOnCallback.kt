package com.dalveren.sz.mediasdk.tryon.viewModel

import com.dalveren.sz.mediasdk.tryon.model.SSZTryOnProductListResponse

/** Told on the main thread of the product detection's answer; null when no answer came. */
interface TryOnCallback {
    fun onDetectResult(response: SSZTryOnProductListResponse?)
}
