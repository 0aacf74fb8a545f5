/*
 * Serves the art text page's models and downloads their packages. Each download is keyed by the
 * model's primary key and kept in a set while in flight. When it ends, every registered loader
 * callback hears of it, with the model and its row position. getItemState reads that set and the
 * cache to tell a row's state.
 */
package com.dalveren.sz.mediasdk.text

import androidx.lifecycle.ViewModel
import com.appsflyer.internal.interfaces.IAFz3z
import com.dalveren.sz.mediasdk.cache.ArtTextCache
import com.dalveren.sz.mediasdk.mediautils.base.AppContextHolder
import com.dalveren.sz.mediasdk.mediautils.cache.MediaCacheManager
import com.dalveren.sz.mediasdk.mediautils.download.core.DownloadCall
import com.dalveren.sz.mediasdk.mediautils.download.core.DownloadClient
import com.dalveren.sz.mediasdk.mediautils.download.core.DownloadListener
import com.dalveren.sz.mediasdk.mediautils.download.core.DownloadRequest
import com.dalveren.sz.mediasdk.text.art.ArtTextItem
import com.dalveren.sz.mediasdk.text.bean.SSZMediaArtTextModel
import com.dalveren.sz.mediasdk.text.loader.ArtTextLoaderCallback
import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The art text page's models of one job: their list (through [SSZArtTextRepository]) and the download of
 * each model's package into the art text cache. An item's state is 0 (not there), 2 (downloading) or
 * 4 (in place).
 */
class ArtTextViewModel(val jobId: String, val prePage: String) : ViewModel() {

    private val repository by lazy { SSZArtTextRepository(jobId) }
    /**
     * Copy-on-write, so the listener's forEach walks a snapshot even if a callback is added
     * meanwhile.
     */
    private val loaderCallbacks = CopyOnWriteArrayList<ArtTextLoaderCallback>()
    /**
     * Primary keys of downloads in flight; add() returning false is how a second request for the
     * same model is dropped.
     */
    private val downloading = Collections.synchronizedSet(HashSet<String>())
    private val downloadClient by lazy { DownloadClient(AppContextHolder.appContext, 3) }

    /** What the models are shown for (1: the art text page's list). */
    private var mode: Int = 0

    fun repository(): SSZArtTextRepository = repository

    fun addLoaderCallback(callback: ArtTextLoaderCallback) {
        loaderCallbacks.add(callback)
    }

    fun setMode(mode: Int) {
        this.mode = mode
    }

    /**
     * Order matters: an in-flight key gives 2 even when an older copy is cached, and 4 needs both
     * the cache record and the unpacked folder.
     */
    fun getItemState(model: SSZMediaArtTextModel): Int = when {
        downloading.contains(model.primaryKey) -> 2
        ArtTextCache.instance.isCached(ArtTextCache.TYPE_ART_TEXT, model.primaryKey, model.md5 ?: "") &&
            ArtTextPathResolver.resolvePath(model) != null -> 4
        else -> 0
    }

    /** Fetches the model's zip, checks it against its md5 and unpacks it into the model's cache folder. */
    fun downloadItem(model: SSZMediaArtTextModel, position: Int) {
        val key = model.primaryKey
        if (!downloading.add(key)) {
            return
        }
        val item = ArtTextItem(model, position)
        val request = DownloadRequest.Builder().apply {
            url = model.zipUrl
            fileName = "$key.zip"
            cacheType = ArtTextCache.TYPE_ART_TEXT
            resourceId = key
            md5 = model.md5
            // The same folder ArtTextPathResolver checks, so a finished unzip makes resolvePath
            // return a path.
            savePath = MediaCacheManager.getInstance().cacheHelper.getCacheDir(ArtTextCache.TYPE_ART_TEXT, key)
            autoUnzip = true
        }.build()
        val listener = object : DownloadListener {
            override fun onStart(url: String) {}
            override fun onProgress(url: String, currentBytes: Long, totalBytes: Long) {}
            override fun onPause(url: String, currentBytes: Long, totalBytes: Long) {}

            override fun onComplete(url: String, totalBytes: Long) {
                // The key leaves the set before the callbacks run, so a state read inside them no
                // longer sees 2.
                downloading.remove(key)
                loaderCallbacks.forEach { it.onArtItemLoaded(item) }
            }

            override fun onError(url: String, currentBytes: Long, totalBytes: Long, error: Exception) {
                downloading.remove(key)
                loaderCallbacks.forEach { it.onArtItemError(item) }
            }

            override fun onCancel(url: String, currentBytes: Long, totalBytes: Long, e: Exception?) {
                // A cancel ends like an error, so the row goes back to not downloaded.
                onError(url, currentBytes, totalBytes, e ?: Exception("canceled"))
            }
        }
        // Routing the failure through listener.onError also frees the key and tells the callbacks.
        try {
            downloadClient.enqueue(DownloadCall(downloadClient, request), listener, null)
        } catch (e: IllegalArgumentException) {
            // A model without a package url fails like a failed download.
            listener.onError(model.zipUrl ?: "", 0, 0, e)
        }
    }

    companion object {
        @JvmField
        var perfEntry: IAFz3z? = null
    }
}
