package com.dalveren.base.network

import android.util.Pair
import okhttp3.Interceptor

/**
 * A provider that hands the app's network client an interceptor for each host it names.
 */
interface NetworkInterceptorProvider {
    fun providerInterceptors(): MutableList<Pair<String, Interceptor>>
}
