/*
 * Glide model loader for ModelLoaderWrapper models. buildLoadData keys the load by the wrapped
 * loader's cache key and creates a Fetcher, which calls that loader synchronously for the
 * requested width and height and wraps the returned bytes. Cleanup, cancel and the reported data
 * source all go to the same wrapped loader.
 */
package com.dalveren.core.imageloader.glide.modelloader

import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey
import java.nio.ByteBuffer

/**
 * Lets Glide load a ModelLoaderWrapper: the request's own loader fetches the bytes for the
 * requested size, its cache key keys the caches, and cleanup and cancel go back to it.
 */
internal class ByteBufferModelLoaderFactory : ModelLoaderFactory<ModelLoaderWrapper, ByteBuffer> {
    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<ModelLoaderWrapper, ByteBuffer> =
        object : ModelLoader<ModelLoaderWrapper, ByteBuffer> {
            // The wrapped loader decides cache identity, because its cacheKey string for the model
            // becomes the ObjectKey.
            override fun buildLoadData(model: ModelLoaderWrapper, width: Int, height: Int, options: Options) =
                ModelLoader.LoadData(ObjectKey(model.modelLoader.cacheKey(model.model)), Fetcher(model, width, height))

            override fun handles(model: ModelLoaderWrapper) = true
        }

    override fun teardown() {}

    private class Fetcher(private val wrapper: ModelLoaderWrapper, private val width: Int, private val height: Int) :
        DataFetcher<ByteBuffer> {
        override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in ByteBuffer>) {
            try {
                // Any Exception thrown while loading or wrapping is reported through onLoadFailed
                // instead of propagating out of loadData.
                callback.onDataReady(ByteBuffer.wrap(wrapper.modelLoader.load(wrapper.model, width, height)))
            } catch (e: Exception) {
                callback.onLoadFailed(e)
            }
        }

        override fun cleanup() = wrapper.modelLoader.cleanup()

        override fun cancel() = wrapper.modelLoader.cancel()

        override fun getDataClass() = ByteBuffer::class.java

        /**
         * Maps by enum name, so the loader's DataSource must use Glide's constant names; an
         * unmatched name makes valueOf throw IllegalArgumentException.
         */
        override fun getDataSource() = DataSource.valueOf(wrapper.modelLoader.dataSource().name)
    }
}
