package com.ixbevo.network.gateway.certmanager

import android.util.Pair
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.X509KeyManager
import javax.net.ssl.X509TrustManager

/** Stand-in for the ShopeePay network gateway (outside payment SDK, no registry): the wallet's certificates. Its certificate config
 * can't be had: no host is pinned and the client key manager holds no key. */
class CertManager private constructor() {
    class CertConfig(val hosts: List<String>?)

    interface CertConfigProvider {
        fun getConfig(): CertConfig?
    }

    val certConfigProvider: CertConfigProvider = object : CertConfigProvider {
        override fun getConfig(): CertConfig? = null
    }

    fun init() {}

    fun trustManagers(): MutableList<Pair<String, X509TrustManager>> = mutableListOf()

    fun clientKeyManager(): X509KeyManager {
        val factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
        factory.init(null, null)
        return factory.keyManagers[0] as X509KeyManager
    }

    companion object {
        private val instance = CertManager()

        @JvmStatic
        fun get() = instance
    }
}
