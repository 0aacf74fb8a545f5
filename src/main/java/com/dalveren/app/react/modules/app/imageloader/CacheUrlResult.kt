package com.dalveren.app.react.modules.app.imageloader

/**
 * The local file of an image's URL; empty when it is not cached.
 */
class CacheUrlResult(val cacheUrl: String)
