package com.dalveren.live.network.common

import retrofit2.Call

/** The address a live request went to, for its error reports. */
class RequestUrlProvider {
    companion object {
        /** The request's URL, "" without a call. */
        fun getUrl(call: Call<*>?): String = call?.request()?.url()?.toString() ?: ""
    }
}
