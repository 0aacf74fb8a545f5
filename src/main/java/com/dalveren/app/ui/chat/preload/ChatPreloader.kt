package com.dalveren.app.ui.chat.preload

import com.dalveren.app.application.ShopeeApplication
import okhttp3.Request
import org.json.JSONObject

/**
 * Loads chats' latest messages from the app's server (`GET <app.api.base_url>api/v4/chat/messages
 * ?chat_id=`, answer `{"messages": [...]}`) into ChatPreloadManager, ahead of opening them.
 */
object ChatPreloader {
    /** True when any of the chats had messages to keep; false when none had or the server failed. */
    @JvmStatic
    fun preload(chatIds: List<Long>): Boolean {
        val client = ShopeeApplication.get().component.okHttpClient()
        val baseUrl = System.getProperty("app.api.base_url", "https://localhost/")
        var loaded = false
        for (chatId in chatIds) {
            val request = Request.Builder().url("${baseUrl}api/v4/chat/messages?chat_id=$chatId").build()
            val messages = runCatching {
                client.newCall(request).execute().use { response ->
                    if (response.isSuccessful) JSONObject(response.body()!!.string()).optJSONArray("messages") else null
                }
            }.getOrNull()
            if (messages != null && messages.length() > 0) {
                ChatPreloadManager.put(chatId, messages)
                loaded = true
            }
        }
        return loaded
    }
}
