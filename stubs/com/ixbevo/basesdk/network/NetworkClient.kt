package com.ixbevo.basesdk.network

import com.ixbevo.network.gateway.api.GatewayRequest

/** Stand-in for the ShopeePay base SDK (outside payment SDK, no registry): the wallet gateway's client. */
class NetworkClient private constructor() {
    interface Callback<T> {
        fun onSuccess(response: T)

        fun onError(code: Int, message: String)
    }

    /** The wallet's gateway can't be had: each request fails with code -1. */
    fun <T> request(request: GatewayRequest<T>, callback: Callback<T>) {
        callback.onError(-1, "wallet gateway unavailable: ${request.path}")
    }

    companion object {
        private val instance = NetworkClient()

        @JvmStatic
        fun getInstance(): NetworkClient = instance
    }
}
