package com.dalveren.app.network.useragent

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the platform's user agent (the http.agent property) with each request that has none.
 */
class UserAgentInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val agent = System.getProperty("http.agent")
        if (agent.isNullOrEmpty() || request.header("User-Agent") != null) {
            return chain.proceed(request)
        }
        return chain.proceed(request.newBuilder().header("User-Agent", agent).build())
    }
}
