package com.dalveren.luban.module.okhttp.business.interceptor

import com.dalveren.luban.module.okhttp.business.eventlistener.DefaultOkHttpEventListener
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/**
 * The network module's application interceptor: it adds to the call's record what only the
 * application sees, the final status code and how many redirects led to it, or the error.
 */
class OkHttpInterceptorImpl : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val info = DefaultOkHttpEventListener.recordOf(chain.call())
        try {
            val response = chain.proceed(chain.request())
            info?.statusCode = response.code().toLong()
            info?.redirectCount = generateSequence(response.priorResponse()) { it.priorResponse() }.count().toLong()
            return response
        } catch (e: IOException) {
            info?.errorMessage = e.toString()
            throw e
        }
    }
}
