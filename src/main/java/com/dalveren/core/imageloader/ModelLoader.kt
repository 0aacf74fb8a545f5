/*
 * Contract for a custom source of one model type, returning raw bytes at a requested size.
 */
package com.dalveren.core.imageloader

interface ModelLoader<Model> {
    val modelClass: Class<Model>
    fun handles(model: Model): Boolean

    @Throws(Exception::class)
    fun load(model: Model, width: Int, height: Int): ByteArray

    fun cleanup()

    fun cancel()

    fun cacheKey(model: Model): String

    fun dataSource(): DataSource
}
