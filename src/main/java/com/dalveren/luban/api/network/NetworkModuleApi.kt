/*
 * Declares a network monitoring contract that covers pushed network and HTTP reports, OkHttp
 * interceptor and event listener hooks with register and unregister calls, and creation of TCP
 * info and listeners.
 */
package com.dalveren.luban.api.network

import com.dalveren.luban.api.network.okhttp.data.NetInfo
import com.dalveren.luban.api.network.tcp.TcpEventListener
import com.dalveren.luban.api.network.tcp.TcpInfo
import okhttp3.EventListener
import okhttp3.Interceptor

interface NetworkModuleApi {

    /**
     * 外部推送 networkInfo
     */
    fun reportNetworkData(netInfo: NetInfo, cache: Boolean)

    /**
     * okhttp interceptor
     */
    fun okhttpInterceptor(): Interceptor

    /**
     * okhttp EventListener Factory
     */
    fun okhttpEventListener(): EventListener.Factory

    /**
     * set okhttp CallEventListener
     */
    fun registerOkHttpEventListener(listener: EventListener)

    fun unregisterOkHttpEventListener(listener: EventListener)

    fun reportHttpData(netInfo: NetInfo)

    /**
     * This overload of reportHttpData adds an isDirectCost flag; the value the one-argument form
     * passes for it is left to the implementation.
     */
    fun reportHttpData(netInfo: NetInfo, isDirectCost: Boolean)

    fun newTcpInfo(): TcpInfo

    fun tcpEventListener(): TcpEventListener
}
