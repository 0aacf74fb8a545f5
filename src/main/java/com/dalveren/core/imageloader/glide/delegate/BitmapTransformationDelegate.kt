/*
 * Adapts the loader's own BitmapTransformation to Glide's: transform passes the bitmap and sizes
 * through without using Glide's pool, and the transformation's key drives the cache key, equality
 * and hash.
 */
package com.dalveren.core.imageloader.glide.delegate

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.dalveren.core.imageloader.transformation.BitmapTransformation
import java.security.MessageDigest

/**
 * Runs one of the loader's bitmap transformations inside Glide; its key names it in the cache.
 */
internal class BitmapTransformationDelegate(private val transformation: BitmapTransformation) :
    com.bumptech.glide.load.resource.bitmap.BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        transformation.transform(toTransform, outWidth, outHeight)

    /**
     * Two transformations with the same key share cached results.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(transformation.key.toByteArray(CHARSET))
    }

    /**
     * Comparing by key keeps equals and hashCode consistent with the cache key.
     */
    override fun equals(other: Any?) = other is BitmapTransformationDelegate && other.transformation.key == transformation.key

    override fun hashCode() = transformation.key.hashCode()
}
