/*
 * Exposes photo-album queries to React Native: album listing, per-album photo counts and recent
 * photos with their pixel sizes. Album data comes from the albums of the MediaStoreRepository
 * albumSource, and recent photos come from RecentPhotosFetcher. Each method resolves its promise
 * with a serialized success or error result and never rejects it. The count and recent-photo calls
 * run as coroutines on the module scope, parse their JSON params and do the lookups on the IO
 * dispatcher, and turn any thrown error into an error result through a CoroutineExceptionHandler.
 */
package com.dalveren.react.modules.mediastore.bridge

import android.graphics.BitmapFactory
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.module.annotations.ReactModule
import com.dalveren.addon.common.BridgeResults
import com.dalveren.addon.common.JsonUtils
import com.dalveren.core.context.BaseContext
import com.dalveren.navigator.ResultSerializer
import com.dalveren.react.modules.ModuleConfig
import com.dalveren.react.modules.mediastore.bridge.model.AlbumItem
import com.dalveren.react.modules.mediastore.bridge.model.AlbumListData
import com.dalveren.react.modules.mediastore.bridge.model.AlbumQuery
import com.dalveren.react.modules.mediastore.bridge.model.PhotoCountResult
import com.dalveren.react.modules.mediastore.bridge.model.PhotoItem
import com.dalveren.react.modules.mediastore.bridge.model.RecentPhotosQuery
import com.dalveren.react.modules.mediastore.bridge.model.RecentPhotosResult
import com.dalveren.react.modules.mediastore.repository.MediaStoreRepository
import com.dalveren.react.modules.mediastore.repository.RecentPhotosFetcher
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2
import kotlin.math.min
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@ReactModule(name = RNMediaStoreModule.NAME)
class RNMediaStoreModule(
    reactContext: ReactApplicationContext,
    private val baseContext: BaseContext,
    private val provider: MediaStoreProvider
) : ReactContextBaseJavaModule(reactContext) {

    companion object {
        const val NAME = "GAMediaStore"
    }

    override fun getName(): String {
        return NAME
    }

    /**
     * SupervisorJob keeps one failed call from cancelling the scope for later calls, and
     * Main.immediate starts the coroutine without a redispatch when it is launched from the main
     * thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    @ReactMethod
    fun getAlbumList(mediaType: Int, label: String?, promise: Promise) {
        try {
            val albumList = MediaStoreRepository.get(reactApplicationContext)
                .albumSource.albums.map {
                    // The cover is the first image's URI, so an album with no images throws here
                    // and the whole call resolves as an error result.
                    AlbumItem(id = it.id, cover = it.images[0].uri.toString(), name = it.name, count = it.images.size)
                }
            val result = BridgeResults.success(
                AlbumListData(albumList)
            )
            promise.resolve(ResultSerializer.serialize(result))
        } catch (e: Exception) {
            // Failures resolve the promise with a serialized error rather than rejecting it, so
            // the JS side always receives a result object.
            val result = BridgeResults.error(e.message ?: "Can' get album list")
            promise.resolve(ResultSerializer.serialize(result))
        }
    }

    @ReactMethod
    fun getPhotoCountOfAlbum(mediaType: Int, params: String, promise: Promise) {
        val res = PromiseResolver2<BridgeResults<PhotoCountResult>>(promise)
        // The handler catches anything thrown while parsing params or searching albums and
        // resolves the promise with an error result instead.
        scope.launch(CoroutineExceptionHandler { _, error ->
            res.resolve(BridgeResults.error(error.message ?: "Can' get album count"))
        }) {
            val count = withContext(Dispatchers.IO) {
                val queryResult = JsonUtils.fromJson(params, AlbumQuery::class.java)
                // An albumId that matches no album leaves the value null, and the count falls back
                // to 0 below.
                MediaStoreRepository.get(reactApplicationContext).albumSource.albums.find {
                    it.id == queryResult.albumId
                }.let {
                    // type 2 counts only the screenshots of the album
                    if (queryResult.type == 2) {
                        // The match runs on the whole absolute path, so an image inside a folder
                        // named "Screenshots" counts even if its file name lacks the word.
                        it?.images?.count { image -> image.file.absolutePath.contains(other = "screenshot", ignoreCase = true) }
                    } else {
                        it?.images?.size
                    }
                }
            }
            res.resolve(BridgeResults.success(PhotoCountResult(count ?: 0)))
        }
    }

    @ReactMethod
    fun getRecentPhotos(params: String, promise: Promise) {
        val res = PromiseResolver2<BridgeResults<RecentPhotosResult?>>(promise)
        scope.launch(CoroutineExceptionHandler { _, error ->
            res.resolve(BridgeResults.error(error.message ?: "Can' get recent photos"))
        }) {
            val items = withContext(Dispatchers.IO) {
                val recentPhotoQuery = JsonUtils.fromJson(params, RecentPhotosQuery::class.java)
                // The requested count is capped by configuration; for example, a request for 50
                // with maxPhotoCount 30 fetches at most 30.
                val maxCount = min(a = recentPhotoQuery.count, b = ModuleConfig.gaMediaStoreConfig.maxPhotoCount)
                val repository = MediaStoreRepository.get(reactApplicationContext)
                withContext(Dispatchers.IO) {
                    // If the fetch returns null, the map is skipped and the result carries null
                    // items.
                    RecentPhotosFetcher.fetch(
                        repository = repository,
                        baseContext = baseContext,
                        maxCount = maxCount,
                        filter = recentPhotoQuery.filter,
                        label = recentPhotoQuery.label,
                    )
                }?.map { file ->
                    val (width, height) = getOutputSize(file.absolutePath)
                    PhotoItem(file.absolutePath, width, height)
                }
            }
            // Items may be null here, and RecentPhotosResult takes it as nullable.
            res.resolve(BridgeResults.success(RecentPhotosResult(items = items)))
        }
    }

    /**
     * Decodes only the image header, with inJustDecodeBounds set, to read the width and height
     * without allocating pixels. If the file can't be decoded, BitmapFactory leaves both values at
     * -1, and the pair is returned as is.
     */
    private suspend fun getOutputSize(localPath: String): Pair<Int, Int> {
        return withContext(Dispatchers.IO) {
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(localPath, options)
            val outWidth = options.outWidth
            val outHeight = options.outHeight
            outWidth to outHeight
        }
    }
}
