package com.dalveren.addon.widgetcheckin

import android.content.Context
import com.dalveren.addon.logger.Logger2
import com.dalveren.addon.widgetcheckin.proto.react.WidgetRequest
import com.dalveren.addon.widgetcheckin.utils.WidgetUpdater
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.core.context.BaseContext
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.Request

/**
 * Asks the app's server for the user's check-in state (`GET <base url>api/v4/checkin/widget?type=`
 * the request's type), answered as `{"checked_in": true or false, "coins": n}`. The answer is kept
 * and shown on every check-in widget; when the server can't be asked, the widgets keep the last
 * answer, or say that it could not be loaded.
 */
object CheckInRequestHandler {
    private const val TAG = "CheckInRequestHandler"
    private const val PATH = "api/v4/checkin/widget"

    /** [initialLoad]: nothing is shown yet, so the widgets say they are loading until the answer. */
    suspend fun handle(request: WidgetRequest, context: Context, baseContext: BaseContext, initialLoad: Boolean) {
        if (initialLoad) WidgetUpdater.show(context, null, failed = false)
        val state = withContext(Dispatchers.IO) {
            try {
                fetch(request)
            } catch (e: Exception) {
                Logger2().log(baseContext, TAG, "check-in state not loaded: ${e.message}")
                null
            }
        }
        if (state != null) WidgetUpdater.save(context, state)
        WidgetUpdater.show(context, WidgetUpdater.saved(context), failed = state == null)
    }

    private fun fetch(request: WidgetRequest): JsonObject? {
        val api = ShopeeApplication.get().component.apiHolder()
        val url = HttpUrl.parse(api.baseUrl)?.resolve(PATH)?.newBuilder() ?: return null
        request.type?.let { url.addQueryParameter("type", it) }
        api.client.newCall(Request.Builder().url(url.build()).build()).execute().use { response ->
            if (!response.isSuccessful) return null
            return JsonParser.parseString(response.body()?.string().orEmpty()).asJsonObject
        }
    }
}
