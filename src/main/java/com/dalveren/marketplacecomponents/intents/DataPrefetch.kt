/*
 * Posts the json body to the server's feature component data endpoint for one component and wraps
 * the outcome as a Result. Set target, baseUrl and json first; execute reads them and sends the
 * request synchronously through the client the context holds.
 */
package com.dalveren.marketplacecomponents.intents

import com.dalveren.marketplacecomponents.core.ChooseCoverArtCallback
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject
import java.io.IOException

/**
 * Fetches a component's data from the server at [baseUrl], posting the page's [json] request.
 */
class DataPrefetch(private val context: ChooseCoverArtCallback) {
    var target: Target? = null
    var baseUrl: String = ""
    var json: JSONObject = JSONObject()

    sealed class Target {
        class ComponentTarget(val componentId: String) : Target()
    }

    sealed class Result {
        class Success(val payload: String?) : Result()
        class Failure(val error: Throwable) : Result()
    }

    fun execute(): Result = try {
        // A null or non-component target throws here, so the caller gets it back as a Failure.
        val componentId = (target as? Target.ComponentTarget)?.componentId ?: error("Missing component target.")
        val request = Request.Builder()
            .url("${baseUrl}api/v4/traffic/feature_component/get_data?feature_component_id=$componentId")
            .post(RequestBody.create(MediaType.get("application/json"), json.toString()))
            .build()
        // use closes the response, and a non-success code throws into the catch below.
        context.client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("Data request failed: HTTP ${response.code()}")
            Result.Success(response.body()?.string())
        }
    } catch (e: Throwable) {
        Result.Failure(e)
    }
}
