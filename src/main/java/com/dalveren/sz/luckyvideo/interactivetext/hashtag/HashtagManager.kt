/*
 * Fetches hashtag suggestions for a keyword and holds the hashtags kept in the preferences. search
 * first tells the callback it is loading, then gives it the server's list, an empty list when the
 * answer has none, or null on error. The stored hashtags are reached only through
 * historyStore.storage, which reads and writes them as one JSON list.
 */
package com.dalveren.sz.luckyvideo.interactivetext.hashtag

import android.content.Context
import com.dalveren.sz.luckyvideo.interactivetext.hashtag.HashtagResponse.HashtagItem
import com.dalveren.sz.szhttp.HttpCallback
import com.dalveren.sz.szhttp.HttpError
import com.dalveren.sz.szhttp.SzHttp
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * A caption's hashtag suggestions: the server's for the word typed after "#"
 * (`GET <luckyvideo.server>/api/v2/hashtag/recommend`), and the hashtags the user posted before, kept
 * in the preferences `lucky_video_hashtag_history`.
 */
class HashtagManager(context: Context, private val callback: HashtagCallback) {
    val historyStore: HistoryStore? = HistoryStore(context.applicationContext)

    fun search(keyword: String) {
        callback.showHashtagLoading()
        SzHttp.create(HashtagService::class.java)
            .getRecommendHashtags(keyword, LIMIT, "")
            .enqueue(object : HttpCallback<HashtagRecommendResult> {
                override fun validate() {}

                override fun onSuccess(result: HashtagRecommendResult?) {
                    // A missing body or data becomes an empty list, which differs from the null
                    // that marks an error.
                    callback.onHashtagsLoaded(result?.data?.list ?: ArrayList())
                }

                override fun onError(error: HttpError?) {
                    callback.onHashtagsLoaded(null)
                }
            })
    }

    class HistoryStore(context: Context) {
        val storage = Storage(context)
    }

    class Storage(context: Context) {
        private val prefs = context.getSharedPreferences("lucky_video_hashtag_history", Context.MODE_PRIVATE)

        /**
         * Nothing saved gives an empty list, and so does JSON that parses to null.
         */
        fun get(): ArrayList<HashtagItem> {
            val json = prefs.getString(KEY, null) ?: return ArrayList()
            return Gson().fromJson(json, object : TypeToken<ArrayList<HashtagItem>>() {}.type) ?: ArrayList()
        }

        fun set(items: ArrayList<HashtagItem>) {
            // Overwrites the whole list as one JSON string; apply writes it in the background.
            prefs.edit().putString(KEY, Gson().toJson(items)).apply()
        }
    }

    companion object {
        private const val KEY = "history"
        private const val LIMIT = 20
    }
}
