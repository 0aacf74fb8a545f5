/*
 * A Runnable that posts the triggered geofences' request ids and the user id as JSON to the
 * geofence trigger endpoint. It runs synchronously on the calling thread, through the ApiHolder's
 * client.
 */
package com.dalveren.app.geofences

import android.util.Log
import com.google.android.gms.location.Geofence
import com.dalveren.app.network.ApiHolder
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONObject

/**
 * Reports the geofences a signed-in user entered to the server: their request ids with the user id.
 */
class GeofenceWork(
    private val triggeringGeofences: List<Geofence>?,
    private val userId: Long,
    private val apiHolder: ApiHolder
) : Runnable {

    override fun run() {
        val ids = JSONArray()
        // A null list sends an empty geofence_ids array; ids "a" and "b" give
        // {"userid":42,"geofence_ids":["a","b"]}.
        triggeringGeofences?.forEach { ids.put(it.requestId) }
        val body = JSONObject().put("userid", userId).put("geofence_ids", ids).toString()
        val request = Request.Builder()
            .url(apiHolder.baseUrl + "api/v4/geofence/trigger")
            .post(RequestBody.create(MediaType.parse("application/json"), body))
            .build()
        try {
            // The response body is not read; closing the response releases the connection.
            apiHolder.client.newCall(request).execute().close()
        } catch (e: Exception) {
            // Exceptions are logged and kept inside, so run does not throw them.
            Log.w("geofence_log_tag", "Geofence report failed", e)
        }
    }
}
