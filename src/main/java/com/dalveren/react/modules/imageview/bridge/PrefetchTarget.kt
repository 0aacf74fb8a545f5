/*
 * Reports a file download to a promise: a failed load rejects with E_PREFETCH_FAILURE and a ready
 * file resolves true.
 */
package com.dalveren.react.modules.imageview.bridge

import android.graphics.drawable.Drawable
import com.facebook.react.bridge.Promise
import com.dalveren.core.imageloader.target.SimpleTarget
import java.io.File

class PrefetchTarget(
    private val promise: Promise?
) : SimpleTarget<File>() {

    override fun onLoadFailed(errorDrawable: Drawable?) {
        promise?.reject("E_PREFETCH_FAILURE")
    }

    override fun onResourceReady(resource: File) {
        promise?.resolve(true)
    }
}
