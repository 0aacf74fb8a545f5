/*
 * Single shared manager, built by a nested holder object on first access, that stores one prefetch
 * implementation in a volatile field so a value set on one thread is seen on others.
 */
package com.dalveren.leego.render.common.prefetch

class ImagePrefetchManager private constructor() {

    @Volatile
    var prefetchImageCallback: IImagePrefetch? = null

    companion object {
        val instance: ImagePrefetchManager
            get() = ManagerHolder.instance
    }

    object ManagerHolder {
        val instance: ImagePrefetchManager = ImagePrefetchManager()
    }
}
