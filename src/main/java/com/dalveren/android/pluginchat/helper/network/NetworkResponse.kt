package com.dalveren.android.pluginchat.helper.network

import com.dalveren.shopeenetwork.common.http.HttpResponse2
import com.google.gson.Gson

/**
 * A response whose JSON body is read as T; data is null without a response, on a non-2xx code
 * or without a body.
 */
class NetworkResponse<T : Any>(response: HttpResponse2?, clazz: Class<T>) {
    val data: T? = response?.takeIf { it.code in 200..299 }?.body?.let { Gson().fromJson(it, clazz) }
}
