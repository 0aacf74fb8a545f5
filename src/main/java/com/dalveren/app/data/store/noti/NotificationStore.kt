package com.dalveren.app.data.store.noti

import com.dalveren.app.application.ShopeeApplication
import com.dalveren.app.data.store.PrefsStore
import com.google.gson.Gson

/**
 * The notifications' unread counts, one per action type, kept as JSON in their own preferences.
 */
class NotificationStore(app: ShopeeApplication) : PrefsStore(app, "noti_store") {
    private val gson = Gson()

    private fun unreadCounts(): MutableMap<Int, Long> =
        prefs.getString(KEY_UNREAD, null)?.let { gson.fromJson<Map<Int, Long>>(it, IntegerToLongMapType().type) }
            ?.toMutableMap() ?: mutableMapOf()

    /** The action types that have a count, in order. */
    fun getActionTypes(): List<Int> = unreadCounts().keys.sorted()

    fun getUnreadCount(actionType: Int): Long = unreadCounts()[actionType] ?: 0L

    fun setUnreadCount(actionType: Int, count: Long) {
        val counts = unreadCounts()
        counts[actionType] = count
        prefs.edit().putString(KEY_UNREAD, gson.toJson(counts)).apply()
    }

    /** The folder of this action type has been seen: nothing in it is new any more. */
    fun markRead(actionType: Int) = setUnreadCount(actionType, 0L)

    companion object {
        private const val KEY_UNREAD = "unread_counts"
    }
}
