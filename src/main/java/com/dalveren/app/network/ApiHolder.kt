package com.dalveren.app.network

import okhttp3.OkHttpClient

/**
 * The HTTP client and the server's base URL that the app's API calls go through.
 */
class ApiHolder(val client: OkHttpClient, val baseUrl: String)
