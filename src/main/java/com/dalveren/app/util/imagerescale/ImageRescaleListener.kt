package com.dalveren.app.util.imagerescale

import android.view.View

/**
 * Hears each image load into a view as it starts: the request's key, the loader context's id and
 * the view.
 */
interface ImageRescaleListener {
    fun onImageRequestStartedLoad(requestKey: String, contextId: String, view: View)
}
