package com.ixbevo.network.gateway.api

/** Stand-in for the ShopeePay network gateway (outside payment SDK, no registry): a request to the wallet gateway. */
class GatewayRequest<T>(val path: String?, val body: Any?, val responseClass: Class<T>?, val method: String?) {
    class Builder<T> {
        var path: String? = null
        var body: Any? = null
        var responseClass: Class<T>? = null
        var method: String? = null

        fun build(): GatewayRequest<T> = GatewayRequest(path, body, responseClass, method)
    }
}
