package com.dalveren.pluginaccount.network.http

/**
 * Sends the account screens' requests to the account server's API.
 */
class RequestManager(val apiService: ApiService)
