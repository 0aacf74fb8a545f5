/*
 * Posts the push key as a JSON body to the url that MixTabRequestFactory builds, and returns the
 * response text only on HTTP 200. Any other status gives null, while network errors are thrown to
 * the caller.
 */
package com.dalveren.sz.luckyvideo.mixtab2.impl.data.source.push

import com.dalveren.sz.luckyvideo.mixtab2.impl.data.http.MixTabRequestFactory
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Callable

/** Fetches the feed a push named by its key; null when the server gives none. */
class PushDataCallable(private val key: String) : Callable<String?> {
    override fun call(): String? {
        val request = MixTabRequestFactory().create(mapOf("body" to "{\"push_key\":\"$key\"}"))
        val connection = URL(request.url).openConnection() as HttpURLConnection
        return try {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            // The body must be written before responseCode is read, because reading the status is
            // what sends the request.
            connection.outputStream.use { it.write(request.body.toByteArray()) }
            if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                connection.inputStream.bufferedReader().use { it.readText() }
            } else null
        } finally {
            // This runs after a success, a non-200 status or a thrown error, so the connection is
            // dropped on every path.
            connection.disconnect()
        }
    }
}
