package com.dalveren.sz.luckyvideo.interactivetext.mention

import android.content.Context
import com.dalveren.sz.luckyvideo.common.rn.mention.MentionData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import me.lwn.library.globalcontext.a

/** The users mentioned last, newest first, kept in the app's preferences. */
class RecentMentionManager private constructor() {
    private val preferences
        get() = a.a()!!.getSharedPreferences("lucky_video_recent_mentions", Context.MODE_PRIVATE)

    fun getRecentMentions(): List<MentionData> {
        val json = preferences.getString(KEY, null) ?: return ArrayList()
        return Gson().fromJson(json, object : TypeToken<List<MentionData>>() {}.type) ?: ArrayList()
    }

    /** Keeps the given users as the recent mentions, in place of those before, and tells the callback. */
    fun saveRecentMentions(mentions: List<MentionData>, callback: SaveCallback?) {
        preferences.edit().putString(KEY, Gson().toJson(mentions)).apply()
        callback?.onSaved(mentions)
    }

    fun interface SaveCallback {
        fun onSaved(mentions: List<MentionData>)
    }

    companion object {
        private const val KEY = "recent_mentions"

        @JvmField
        val instance = RecentMentionManager()
    }
}
