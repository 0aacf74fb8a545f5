/*
 * Implements IImageLoader on a host-supplied IImageLoaderAdapter and an optional manifest map. A
 * manifest lookup is a plain map read by url; the item-card variant only adds a warning log when
 * the entry is missing and reporting is asked for. A load goes straight to the adapter, or fails
 * at once through the listener.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.helper

import android.content.Context
import android.util.Log
import android.widget.ImageView
import com.dalveren.leego.render.common.IImageLoaderAdapter
import com.dalveren.leego.render.common.ImageListener
import com.dalveren.leego.render.common.VVImageOptions
import com.dalveren.leego.renderv3.vaf.framework.IImageLoader

/**
 * A bundle's image loader: loads through the host's adapter (a load with no adapter fails) and answers each
 * bundled image's properties from the bundle's manifest.
 */
class ImageLoader private constructor() : IImageLoader {
    private var adapter: IImageLoaderAdapter? = null
    private var manifests: Map<String, Map<String, Any?>>? = null

    override fun setImageLoaderAdapter(adapter: IImageLoaderAdapter?) {
        this.adapter = adapter
    }

    override fun setImageManifests(manifests: Map<String, Map<String, Any?>>?) {
        this.manifests = manifests
    }

    override fun getImageManifest(url: String?): Map<String, Any?>? = url?.let { manifests?.get(it) }

    override fun getImageManifest(
        reportMissing: Boolean,
        bundleName: String?,
        versionCode: Int,
        url: String?,
        templateId: String?,
        templateVersion: String?,
    ): Map<String, Any?>? {
        val manifest = getImageManifest(url)
        if (manifest == null && reportMissing) {
            Log.w("ImageLoader", "no image manifest for $url of item card $templateId@$templateVersion in $bundleName@$versionCode")
        }
        return manifest
    }

    override fun getBitmap(
        url: String?,
        placeholderUrl: String?,
        errorUrl: String?,
        options: VVImageOptions?,
        imageView: ImageView?,
        listener: ImageListener?,
    ) {
        val adapter = adapter
        // With no adapter, or a null or empty url, the listener hears a failure right away and
        // nothing is loaded; with a null listener the failure goes unheard.
        if (adapter == null || url.isNullOrEmpty()) {
            listener?.onImageLoadFailed()
            return
        }
        adapter.getBitmap(null, url, null, options, imageView, listener)
    }

    companion object {
        /**
         * build ignores the context and returns a fresh loader with no adapter and no manifest, so
         * setImageLoaderAdapter must be called before any load can succeed.
         */
        @JvmStatic
        fun build(context: Context?): ImageLoader = ImageLoader()
    }
}
