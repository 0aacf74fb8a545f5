/*
 * Builds an OkHttp request body from a string and pairs it with the content encoding to send,
 * which is gzip when compression succeeds.
 */
package com.dalveren.shopeetracker.utils

import com.dalveren.shopeetracker.ShopeeTracker
import java.io.ByteArrayOutputStream
import java.util.zip.GZIPOutputStream
import okhttp3.MediaType
import okhttp3.RequestBody

object GzipUtil {
    fun createGzip(type: MediaType?, body: String): Pair<RequestBody, String?> {
        val bos = ByteArrayOutputStream()
        try {
            GZIPOutputStream(bos).use { it.write(body.toByteArray()) }
        } catch (e: Exception) {
            ShopeeTracker.getInstance().handler?.info("TrackingSDK createGzip: stack:${e.stackTraceToString()}\nbody:$body")
            // On any compression error, the plain string is sent and the encoding is null.
            return Pair(RequestBody.create(type, body), null)
        }
        return Pair(RequestBody.create(type, bos.toByteArray()), "gzip")
    }
}
