/*
 * Reads every image row from the external media store, newest first, and pairs each image with its
 * bucket id and name. AlbumSource regroups that list into albums. The process keeps one
 * repository, built on the application context. Each call to images or albums queries the content
 * resolver again.
 */
package com.dalveren.react.modules.mediastore.repository

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import java.io.File

/**
 * The phone's images from the system media store, newest first, by album (bucket). Each read asks
 * the media store again.
 */
class MediaStoreRepository private constructor(private val context: Context) {

    class Image(val uri: Uri, val file: File, val dateAdded: Long)

    class Album(val id: String, val name: String, val images: List<Image>)

    /**
     * groupBy keeps keys in the order it first sees them, and images arrive newest first. So
     * albums come out ordered by their newest image, and each album's images stay newest first.
     */
    inner class AlbumSource {
        /** The albums in the order of their newest image. */
        val albums: List<Album>
            get() = images().groupBy { it.first }.map { (bucket, list) ->
                Album(bucket.first, bucket.second, list.map { it.second })
            }
    }

    val albumSource = AlbumSource()

    /** Every image, newest first, with its album's id and name. */
    fun images(): List<Pair<Pair<String, String>, Image>> {
        val columns = arrayOf(
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED
        )
        // A null cursor from the resolver gives an empty list instead of an error.
        val cursor = context.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
            MediaStore.Images.Media.DATE_ADDED + " DESC"
        ) ?: return emptyList()
        return cursor.use {
            val found = ArrayList<Pair<Pair<String, String>, Image>>()
            while (it.moveToNext()) {
                // Column indexes follow the columns array: 0 is the id, 1 the path, 2 the bucket
                // id, 3 the bucket name and 4 the date added.
                val uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, it.getLong(0))
                val album = (it.getString(2) ?: "") to (it.getString(3) ?: "")
                found.add(album to Image(uri, File(it.getString(1) ?: ""), it.getLong(4)))
            }
            found
        }
    }

    companion object {
        @Volatile
        private var instance: MediaStoreRepository? = null

        @JvmStatic
        fun get(context: Context): MediaStoreRepository =
            instance ?: synchronized(this) {
                instance ?: MediaStoreRepository(context.applicationContext).also { instance = it }
            }
    }
}
