/*
 * Keeps one ImageLoader per context id for the whole process. init must be called first to supply
 * the engine factory. with then returns the cached loader for a context or creates one from the
 * factory and that context's stored config. The object also holds a default config, a reporting
 * handler, a downgrade handler and performance listeners. The listeners sit in a copy-on-write
 * list, so they can be added or removed while another thread iterates over it.
 */
package com.dalveren.core.imageloader

import com.dalveren.core.context.BaseContext
import com.dalveren.core.context.KeyedValue
import com.dalveren.core.imageloader.mms.DowngradeFileExtensionHandler

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

object ImageLoaderManager {

    /**
     * Volatile makes a factory assigned on one thread visible to readers on other threads.
     */
    @Volatile
    private lateinit var engineFactory: LoaderEngineFactory
    /**
     * Nothing in this object removes entries, so a loader stays cached for as long as the process
     * keeps this map.
     */
    private val imageLoaderMap = ConcurrentHashMap<String, ImageLoader>()

    var defaultImageLoaderConfig: ImageLoaderConfig? = null
        private set
    var reportingHandler: ImageLoaderReportingHandler? = null

    var downgradeFileExtensionHandler: DowngradeFileExtensionHandler? = null

    private fun checkInitialized() {
        // Thrown when with is called before init.
        if (!::engineFactory.isInitialized) throw IllegalStateException("ImageLoader need to initialize first")
    }

    @JvmStatic
    fun init(engineFactory: LoaderEngineFactory) {
        // Double-checked locking means the first factory passed in is kept. Later init calls, even
        // with a different factory, are silently ignored.
        if (!this::engineFactory.isInitialized) {
            synchronized(this) {
                if (!this::engineFactory.isInitialized) {
                    this.engineFactory = engineFactory
                }
            }
        }
    }

    @JvmStatic
    fun with(context: BaseContext): ImageLoader {
        checkInitialized()
        var imageLoader = imageLoaderMap[context.id]

        if (imageLoader == null) {
            synchronized(ImageLoaderManager::class.java) {
                // The map is read again under the lock so that two threads racing on the same id
                // cannot both create a loader.
                imageLoader = imageLoaderMap[context.id]
                if (imageLoader == null) {
                    // This may be null when the context stored no config, and the factory then
                    // receives null. defaultImageLoaderConfig is not consulted here.
                    val config = ImageLoaderConfig.obtainConfig(context)
                    val engine = engineFactory.newInstance(config,context)
                    imageLoader = ImageLoader(engine, context)
                    imageLoaderMap[context.id] = imageLoader!!
                }
            }
        }
        return imageLoader!!
    }

    fun setDefaultImageLoaderConfig(configWrapper: KeyedValue<ImageLoaderConfig>) {
        // Only the unwrapped config is kept and the key is dropped.
        defaultImageLoaderConfig = configWrapper.value
    }

    val imagePerformanceEventListeners = CopyOnWriteArrayList<ImagePerformanceEventListener>()

    fun registerImagePerformanceEventListener(listener: ImagePerformanceEventListener) {
        imagePerformanceEventListeners.add(listener)
    }

    fun unregisterImagePerformanceEventListener(listener: ImagePerformanceEventListener) {
        imagePerformanceEventListeners.remove(listener)
    }
}
