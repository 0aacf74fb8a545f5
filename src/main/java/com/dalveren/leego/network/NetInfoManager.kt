/*
 * Keeps a set of engine contexts and, on the first successful register, installs one
 * default-network callback for the whole process. Each available or lost event builds a fresh
 * state map and pushes it to every registered engine through callJsFunction. getCurrentState
 * builds the same map on demand. unregister only drops the engine; the system callback stays
 * installed.
 */
package com.dalveren.leego.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import com.dalveren.leego.DynamicRenderingEngineSDK
import com.dalveren.leego.js.core.engine.binding.DREPromise
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The network state for scripts: asked for once (getCurrentState) or, for each running engine,
 * sent to its DREEventEmitter as "networkStatusDidChange" whenever it changes.
 */
object NetInfoManager {

    /**
     * Copy-on-write, so notifyEngines can iterate on the callback thread while engines register or
     * unregister, without locking.
     */
    private val engines = CopyOnWriteArraySet<InstantModuleContext>()

    private var callback: ConnectivityManager.NetworkCallback? = null

    @JvmStatic
    fun register(engine: InstantModuleContext) {
        engines.add(engine)
        listen()
    }

    @JvmStatic
    fun unregister(engine: InstantModuleContext) {
        engines.remove(engine)
    }

    @JvmStatic
    fun getCurrentState(promise: DREPromise) {
        promise.resolve(currentState())
    }

    /**
     * Synchronized together with the null check, so concurrent registers install only one
     * callback.
     */
    @Synchronized
    private fun listen() {
        // Without an app context there is no manager and callback stays null, so a later register
        // tries again.
        val manager = connectivityManager() ?: return
        if (callback != null) {
            return
        }
        callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) = notifyEngines()

            override fun onLost(network: Network) = notifyEngines()
        }
        manager.registerDefaultNetworkCallback(callback!!)
    }

    private fun notifyEngines() {
        val state = currentState()
        for (engine in engines) {
            engine.callJsFunction("DREEventEmitter", "emit", "networkStatusDidChange", state)
        }
    }

    private fun currentState(): Map<String, Any> {
        val manager = connectivityManager()
        val capabilities = manager?.getNetworkCapabilities(manager.activeNetwork)
        val type = when {
            capabilities == null -> "none"
            // Wi-Fi is tested before cellular, so a network with both transports reports wifi. A
            // network with neither, such as ethernet, gives other; no active network gives none
            // with isConnected false.
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "cellular"
            else -> "other"
        }
        return hashMapOf("type" to type, "isConnected" to (capabilities != null))
    }

    private fun connectivityManager(): ConnectivityManager? =
        DynamicRenderingEngineSDK.appContext?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
}
