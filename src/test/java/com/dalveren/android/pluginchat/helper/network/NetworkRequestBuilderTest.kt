package com.dalveren.android.pluginchat.helper.network

import com.dalveren.shopeenetwork.okhttp.OkHttpRequest
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class NetworkRequestBuilderTest {
    @Test
    fun readsTheBodyOfASuccessfulResponseOnly() {
        MockWebServer().use { server ->
            server.enqueue(MockResponse().setBody("{\"error\":0}"))
            server.enqueue(MockResponse().setResponseCode(500).setBody("{\"error\":1}"))
            val client = OkHttpClient()
            fun fetch() = NetworkRequestBuilder(
                OkHttpRequest(client, Request.Builder().url(server.url("/api/v4/chat")).build()), Map::class.java
            ).build().data
            assertEquals(0.0, fetch()!!["error"])
            assertNull(fetch())
            assertNull(NetworkRequestBuilder(null, Map::class.java).build().data)
        }
    }
}
