package com.dalveren.leego.adapter.imageloader.impl

import com.dalveren.leego.adapter.imageloader.IImageLoaderAdapter

/**
 * The image loader adapter used when the host sets none.
 */
class DefaultImageLoaderAdapter : IImageLoaderAdapter
