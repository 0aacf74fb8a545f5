package com.dalveren.leego.adapter.imageloader

/**
 * Loads the images of DRE pages for the host.
 */
interface IImageLoaderAdapter
