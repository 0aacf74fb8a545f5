/*
 * Builds Retrofit service proxies on UrlUtils.baseUrl, initializing UrlUtils first while that URL
 * is null, with Gson parsing bodies. Every call to create builds a new Retrofit instance.
 */
package com.dalveren.sz.szhttp

import com.dalveren.sz.luckyvideo.common.utils.UrlUtils
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/** Makes the video module's services on its server (`UrlUtils.baseUrl`), their methods answering [HttpCall]s. */
object SzHttp {
    @JvmStatic
    fun <S> create(service: Class<S>): S {
        if (UrlUtils.baseUrl == null) UrlUtils.initialize()
        return Retrofit.Builder()
            .baseUrl(UrlUtils.baseUrl!!.trimEnd('/') + "/")
            .addCallAdapterFactory(HttpCallAdapterFactory)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(service)
    }

    private object HttpCallAdapterFactory : CallAdapter.Factory() {
        override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
            // Returning null leaves other return types to Retrofit's other adapters. For
            // HttpCall<User>, User becomes the type that Gson parses.
            if (getRawType(returnType) != HttpCall::class.java) return null
            val bodyType = getParameterUpperBound(0, returnType as ParameterizedType)
            return object : CallAdapter<Any, HttpCall<Any>> {
                override fun responseType(): Type = bodyType

                override fun adapt(call: Call<Any>): HttpCall<Any> = HttpCall(call)
            }
        }
    }
}
