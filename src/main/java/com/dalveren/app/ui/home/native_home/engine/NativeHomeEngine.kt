package com.dalveren.app.ui.home.native_home.engine

import android.os.Handler
import android.os.Looper
import com.dalveren.app.application.ShopeeApplication
import com.dalveren.leego.eventbus.BusSupport
import com.garena.android.appkit.logging.Logger2
import okhttp3.Request
import org.json.JSONObject

/**
 * The home page's events from its views: sendEvent posts a named event of a component (by its
 * internal id and the view's tracking key) on the event bus of the page shown.
 */
class NativeHomeEngine {
    fun sendEvent(
        internalId: Long, eventName: String, viewKey: Int, args: Map<String, String>?, producer: String?, context: Any?,
    ) {
        val bus = NativeHomeEngine2.tangramEngine?.getService(BusSupport::class.java) ?: return
        val eventArgs = HashMap(args.orEmpty())
        eventArgs["internal_id"] = internalId.toString()
        eventArgs["vv_tracking_cache_key"] = viewKey.toString()
        bus.post(BusSupport.obtainEvent(eventName, producer, eventArgs, context))
    }

    companion object {
        /** The engine the views' events go through, made on first use. */
        @JvmStatic
        var instance: NativeHomeEngine? = null

        /** The home layout the page shows (the page's engine holds them). */
        @JvmStatic
        val layoutId: String
            get() = NativeHomeEngine2.layoutId

        @JvmStatic
        val layoutType: String
            get() = NativeHomeEngine2.layoutType

        @JvmStatic
        val layoutTrackId: String
            get() = NativeHomeEngine2.layoutTrackId

        /** The section (module) of that name on the page shown, as the server gave it, or null. */
        @JvmStatic
        fun getModuleData(name: String): JSONObject? {
            val sections = NativeHomeEngine2.getSavedGMData()
            return (0 until sections.length()).mapNotNull { sections.optJSONObject(it) }.firstOrNull { it.optString("name") == name }
        }

        /**
         * Fetches the page's sections again and binds them; callback gets, on the main thread, the
         * endpoint of the module of that name ({"data"}), or null and the error.
         */
        @JvmStatic
        fun requestData(name: String, endpoint: String, params: JSONObject?, callback: (JSONObject?, String?) -> Unit) {
            val apiHolder = ShopeeApplication.get().component.apiHolder()
            val request = Request.Builder().url(apiHolder.baseUrl + "api/v4/homepage/sections").build()
            val main = Handler(Looper.getMainLooper())
            Thread({
                try {
                    val response = apiHolder.client.newCall(request).execute().use { answer ->
                        if (!answer.isSuccessful) throw java.io.IOException("HTTP " + answer.code())
                        JSONObject(answer.body()!!.string())
                    }
                    main.post {
                        EngineDataBinder.bindData(response.optJSONObject("layout"), response, false, 0)
                        callback(getModuleData(name)?.optJSONObject(endpoint), null)
                    }
                } catch (e: Exception) {
                    Logger2.logException(e)
                    main.post { callback(null, e.message) }
                }
            }, "home-module-$name").start()
        }
    }
}
