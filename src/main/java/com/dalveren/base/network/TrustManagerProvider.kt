package com.dalveren.base.network

import android.util.Pair
import javax.net.ssl.X509TrustManager

/**
 * A provider that hands the app's network client a trust manager for each host it names.
 */
interface TrustManagerProvider {
    fun provideX509TrustManager(): MutableList<Pair<String, X509TrustManager>>
}
