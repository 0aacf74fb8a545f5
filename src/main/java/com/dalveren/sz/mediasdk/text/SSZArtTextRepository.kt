/*
 * Loads the list of art text models for a media job and keeps the last result per tab id in
 * memory. getArtTextList serves a non-empty cached list and otherwise asks the job's art text
 * provider. On success, each model that ArtTextCache reports as cached gets its downloadState and
 * local path set before the list is cached and delivered.
 */
package com.dalveren.sz.mediasdk.text

import androidx.annotation.Keep
import com.dalveren.sz.mediasdk.SSZMediaJob
import com.dalveren.sz.mediasdk.SSZMediaManager
import com.dalveren.sz.mediasdk.cache.ArtTextCache
import com.dalveren.sz.mediasdk.load.LoadCallback
import com.dalveren.sz.mediasdk.text.bean.SSZArtTextListResponse
import com.dalveren.sz.mediasdk.text.bean.SSZMediaArtTextModel
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap

@Keep
class SSZArtTextRepository(val jobId: String) {

    /**
     * Number of models requested from the provider per load.
     */
    private val limit = 400

    private var defaultTabId: Long = 0

    private var mediaJob: SSZMediaJob? = null

    /** The scene the list is shown in (1: the edit page's text panel). */
    private var sceneId: Int = 1

    init {
        // Looked up once; if the manager has no job with this id, network loads do nothing and the
        // callback is not called.
        mediaJob = SSZMediaManager.getInstance().getJob(jobId)
    }

    fun setSceneId(sceneId: Int) {
        this.sceneId = sceneId
    }

    /**
     * ConcurrentHashMap lets the cache be read and written from different threads without extra
     * locking.
     */
    private val artTextListMap = ConcurrentHashMap<Long, ArrayList<SSZMediaArtTextModel>>()

    fun getArtTextList(artTextRepositoryCallback: TextModelsCallback) {
        bolts.k.c {
            val cacheData = artTextListMap[defaultTabId]
            // An empty cached list counts as a miss, so after a null or empty response the next
            // call fetches again.
            if (cacheData != null &&
                cacheData.size > 0
            ) {
                artTextRepositoryCallback.onTextModelsChanged(cacheData)
            } else {
                getArtTextFromNetwork(artTextRepositoryCallback)
            }
        }
    }

    private fun getArtTextFromNetwork(b: TextModelsCallback) {
        val a1: LoadCallback = object : LoadCallback {
            override fun onSuccess(o: Any?) {
                val response = o as SSZArtTextListResponse?
                val list: ArrayList<SSZMediaArtTextModel> = response?.data?.list ?: ArrayList()
                // Stored before the models are updated; those updates change the same list object,
                // so the cached copy sees them too.
                artTextListMap[defaultTabId] = list
                // map is used only for its effects on each model; the list it returns is dropped.
                list.map { model ->
                    val md5 = model.md5
                    val primaryKey = model.primaryKey
                    // Null keys are passed as empty strings.
                    if (ArtTextCache.instance.isCached(
                            116,
                            primaryKey ?: "",
                            md5 ?: ""
                        )
                    ) {
                        val artTextCachePath = ArtTextPathResolver.resolvePath(model)
                        artTextCachePath?.apply {
                            // A null or empty path leaves the model unchanged.
                            if (this.isNotEmpty()) {
                                model.downloadState = 4
                                model.path = artTextCachePath
                            }
                        }
                    }
                }
                b.onTextModelsChanged(list)
            }

            override fun onError(i: Int, e: Throwable?) {
                // Errors deliver null and leave the cache untouched, so a call with no cached list
                // tries the network again.
                b.onTextModelsChanged(null)
            }
        }

        mediaJob?.apply {
            artTextProvider?.loadArtTextModels(limit, a1)
        }
    }
}
