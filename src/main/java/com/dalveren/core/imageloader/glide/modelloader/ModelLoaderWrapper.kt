package com.dalveren.core.imageloader.glide.modelloader

import com.dalveren.core.imageloader.ModelLoader

/**
 * The model Glide loads when a request brings its own ModelLoader: that loader and the source it
 * handles, read through ByteBufferModelLoaderFactory.
 */
internal class ModelLoaderWrapper(val modelLoader: ModelLoader<Any>, val model: Any)
