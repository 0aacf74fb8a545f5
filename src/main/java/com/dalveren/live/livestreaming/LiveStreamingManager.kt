package com.dalveren.live.livestreaming

import android.content.Context
import com.dalveren.live.livewrapper.LiveWrapperConstants

/** The live room's shared state: its data store. */
class LiveStreamingManager private constructor() {
    private val dataStore = DataStore()

    fun getDataStore(): DataStore = dataStore

    /**
     * What the viewer did in the live room, kept on the device: the products whose streamer was asked to
     * show them, per session (its start time).
     */
    class DataStore {
        /** Whether the streamer was asked to show the product in the session that started at [sessionStartTime]. */
        fun hasAskedHost(itemId: Long, shopId: Long, sessionStartTime: Long): Boolean {
            val preferences = LiveWrapperConstants.application
                ?.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE) ?: return false
            return preferences.getStringSet(KEY_ASKED_HOST, emptySet())!!
                .contains("${itemId}_${shopId}_$sessionStartTime")
        }

        /** Records that the full-screen room showed the bubble of a streamer incentive task. */
        fun markIncentiveBubbleShown(taskId: Long) {
            val preferences = LiveWrapperConstants.application
                ?.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE) ?: return
            val shown = HashSet(preferences.getStringSet(KEY_INCENTIVE_BUBBLES, emptySet())!!)
            shown.add(taskId.toString())
            preferences.edit().putStringSet(KEY_INCENTIVE_BUBBLES, shown).apply()
        }

        private companion object {
            const val PREFERENCES = "live_streaming_data_store"
            const val KEY_ASKED_HOST = "asked_host"
            const val KEY_INCENTIVE_BUBBLES = "incentive_bubbles"
        }
    }

    companion object {
        private val instance = LiveStreamingManager()

        @JvmStatic
        fun getInstance(): LiveStreamingManager = instance
    }
}
