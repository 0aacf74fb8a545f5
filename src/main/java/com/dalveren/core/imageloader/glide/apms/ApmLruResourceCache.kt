package com.dalveren.core.imageloader.glide.apms

import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.dalveren.core.imageloader.glide.ApmGlideListener

/**
 * The engines' memory cache, of the given size in bytes, made for the monitoring listener to
 * watch.
 */
internal class ApmLruResourceCache(size: Long, val listener: ApmGlideListener?) : LruResourceCache(size)
