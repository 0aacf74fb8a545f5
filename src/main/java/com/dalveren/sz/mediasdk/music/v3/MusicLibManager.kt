package com.dalveren.sz.mediasdk.music.v3

import android.os.Handler
import android.os.Looper
import com.dalveren.sz.mediasdk.SSZMediaManager
import com.dalveren.sz.mediasdk.data.MusicInfo
import com.dalveren.sz.mediasdk.data.SSZMusicTabResponse
import com.dalveren.sz.mediasdk.mediautils.utils.log.Logger2
import java.util.concurrent.Executors

/**
 * The v3 music library: loads its tabs and each tab's music from the job's
 * [com.dalveren.sz.mediasdk.load.MusicLibProvider] off the main thread, and keeps the recently used
 * music (newest first, at most [MAX_RECENT]) that the list tabs show above their music.
 * Results come back on the main thread.
 */
class MusicLibManager private constructor() {

    interface Callback<T> {
        fun onLoaded(data: T)
        fun onFailed(message: String?)
    }

    private val executor = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())
    private val recent = mutableListOf<MusicInfo>()

    /** Set once the recent list came from the library, so it is asked for only once. */
    @Volatile
    var isRecentListLoaded = false
        private set

    fun hasRecentData(): Boolean = synchronized(recent) { recent.isNotEmpty() }

    fun getRecentList(): List<MusicInfo> = synchronized(recent) { ArrayList(recent) }

    /** The music goes to the front of the recent list; an earlier entry of the same music is dropped. */
    fun addRecent(musicInfo: MusicInfo) {
        synchronized(recent) {
            recent.removeAll { it.musicId != null && it.musicId == musicInfo.musicId }
            recent.add(0, musicInfo)
            while (recent.size > MAX_RECENT) recent.removeAt(recent.size - 1)
        }
    }

    fun loadTabs(jobId: String?, offset: Int, callback: Callback<List<SSZMusicTabResponse.TabInfo>>) {
        load(callback) {
            provider(jobId)?.getMusicTabs(jobId, offset)?.tabs?.takeIf { it.isNotEmpty() }
                ?: throw IllegalStateException("no music tabs")
        }
    }

    fun loadMusicList(jobId: String?, tabId: String, callback: Callback<List<MusicInfo>>) {
        load(callback) { provider(jobId)?.getMusicList(jobId, tabId)?.list ?: emptyList() }
    }

    /** Loads the recent list from the library's "recent" tab; music used before it came stays first. */
    fun loadRecentList(jobId: String?, callback: Callback<List<MusicInfo>>) {
        load(callback) {
            val loaded = provider(jobId)?.getMusicList(jobId, RECENT_TAB)?.list ?: emptyList()
            synchronized(recent) {
                loaded.filter { music -> recent.none { it.musicId == music.musicId } }
                    .forEach { if (recent.size < MAX_RECENT) recent.add(it) }
                isRecentListLoaded = true
                ArrayList(recent)
            }
        }
    }

    /** One page ([SEARCH_PAGE_SIZE] at most) of the music matching [keyword], from [offset]. */
    fun search(jobId: String?, keyword: String, offset: Int, callback: Callback<List<MusicInfo>>) {
        load(callback) { provider(jobId)?.searchMusic(jobId, keyword, offset, SEARCH_PAGE_SIZE)?.list ?: emptyList() }
    }

    fun uploadRecentList(jobId: String?) {
        val ids = synchronized(recent) { recent.mapNotNull { it.musicId } }
        executor.execute {
            try {
                provider(jobId)?.uploadRecentMusic(jobId, ids)
            } catch (e: Exception) {
                Logger2.error(TAG, "upload recent music failed", e)
            }
        }
    }

    private fun provider(jobId: String?) = SSZMediaManager.getInstance().getJob(jobId)?.musicLibProvider

    private fun <T> load(callback: Callback<T>, fetch: () -> T) {
        executor.execute {
            try {
                val data = fetch()
                mainHandler.post { callback.onLoaded(data) }
            } catch (e: Exception) {
                Logger2.error(TAG, "music library load failed", e)
                mainHandler.post { callback.onFailed(e.message) }
            }
        }
    }

    companion object {
        private const val TAG = "MusicLibManager"
        const val RECENT_TAB = "recent"
        const val MAX_RECENT = 20
        const val SEARCH_PAGE_SIZE = 20
        private val instance = MusicLibManager()

        @JvmStatic
        fun getInstance(): MusicLibManager = instance
    }
}
