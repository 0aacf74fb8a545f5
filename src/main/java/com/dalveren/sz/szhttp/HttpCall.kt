/*
 * Wraps a Retrofit Call so that either outcome reaches an HttpCallback on the main thread.
 * Retrofit runs the request in the background, each result is reposted through a main-looper
 * Handler, and validate is called before onSuccess or onFailure.
 */
package com.dalveren.sz.szhttp

import android.os.Handler
import android.os.Looper
import com.google.gson.JsonParser
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** A service's request: sent in the background, its answer handed to the callback on the main thread. */
class HttpCall<T>(private val call: Call<T>) {
    private val mainHandler = Handler(Looper.getMainLooper())

    fun enqueue(callback: HttpCallback<T>) {
        call.enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                mainHandler.post {
                    callback.validate()
                    if (response.isSuccessful) {
                        callback.onSuccess(response.body())
                    } else {
                        callback.onFailure(HttpError(errorCode(response), response.message()))
                    }
                }
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                mainHandler.post {
                    callback.validate()
                    callback.onFailure(HttpError(0, t.message, t))
                }
            }
        })
    }

    /**
     * Reads the integer "error" field of a JSON error body, so a 404 whose body is {"error": 1002}
     * gives 1002. A missing, non-JSON or field-less body falls back to the HTTP status.
     */
    private fun errorCode(response: Response<T>): Int = try {
        JsonParser.parseString(response.errorBody()!!.string()).asJsonObject.get("error").asInt
    } catch (e: Exception) {
        response.code()
    }
}
