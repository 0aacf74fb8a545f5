/*
 * Runs an HTTP request synchronously and wraps the HttpResponse2 together with the target class in
 * a NetworkResponse.
 */
package com.dalveren.android.pluginchat.helper.network

import com.dalveren.shopeenetwork.common.http.HttpRequest
import com.dalveren.shopeenetwork.common.http.HttpResponse2
import com.dalveren.shopeenetwork.okhttp.OkHttpRequest

class NetworkRequestBuilder<T : Any>(
    private val request: HttpRequest?,
    private val clazz: Class<T>,
) {
    fun build(): NetworkResponse<T> {
        // A null request skips execution and passes null on; a non-OkHttpRequest throws
        // ClassCastException.
        val internalResponse = (request as OkHttpRequest?)?.execute() as HttpResponse2?
        return NetworkResponse(internalResponse, clazz)
    }
}
