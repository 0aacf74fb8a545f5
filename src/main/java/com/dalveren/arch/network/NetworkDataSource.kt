package com.dalveren.arch.network

import okhttp3.OkHttpClient

/**
 * The app's HTTP client as modules that send requests take it; a module hands back the client it
 * made for a request, which later ones then start from.
 */
class NetworkDataSource(@Volatile private var client: OkHttpClient) {
    fun getOkHttpClient(): OkHttpClient = client

    fun updateOkHttpClient(client: OkHttpClient) {
        this.client = client
    }
}
