package com.dalveren.base.network

import android.util.Pair
import javax.net.ssl.X509KeyManager

/**
 * A provider that hands the app's network client a client-certificate key manager for each host it names.
 */
interface KeyManagerProvider {
    fun provideX509KeyManager(): MutableList<Pair<String, X509KeyManager>>
}
