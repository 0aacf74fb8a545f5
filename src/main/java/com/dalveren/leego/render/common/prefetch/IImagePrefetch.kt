/*
 * Checks an image's prefetch status from its config, optionally reporting through a callback.
 */
package com.dalveren.leego.render.common.prefetch

interface IImagePrefetch {
    fun checkPrefetchStatus(
        config: PrefetchConfig,
        callback: IGetBitmap?
    ): Boolean
}
