package com.ixbevo.network.gateway.api

/** Stand-in for the ShopeePay network gateway (outside payment SDK, no registry): its config service. The gateway's config server can't
 * be had: there is no primary source, and the built-in fallback names no interceptor host. */
class NetworkGateway private constructor() {
    class InterceptorHostConfig(val hosts: List<String>?)

    interface ConfigSource {
        fun getInterceptorHostConfig(): InterceptorHostConfig?
    }

    class ConfigService {
        var interceptorHostConfig: InterceptorHostConfig? = null
        var primaryConfigSource: ConfigSource? = null
        val fallbackConfigSource: ConfigSource = object : ConfigSource {
            override fun getInterceptorHostConfig() = InterceptorHostConfig(emptyList())
        }
    }

    val configService = ConfigService()

    companion object {
        @JvmStatic
        val instance = NetworkGateway()
    }
}
