package com.dalveren.leego.adapter.imageloader.impl

import android.content.Context
import android.net.Uri
import android.widget.ImageView
import androidx.core.os.TraceCompat
import com.appsflyer.internal.w0
import com.dalveren.leego.adapter.DREAdapter
import com.dalveren.leego.adapter.imageloader.PicOptions
import com.dalveren.leego.js.core.util.DebugUtil
import com.dalveren.leego.render.common.IImageLoaderAdapter
import com.dalveren.leego.render.common.ImageListener
import com.dalveren.leego.render.common.VVImageOptions
import com.dalveren.leego.renderv3.R
import com.dalveren.leego.utils.ScreenUtils
import java.io.File

class DREImageLoaderAdapter(val context: Context, jsSourcePath: String) : IImageLoaderAdapter {

    var jsSourcePath: String = jsSourcePath

    /**
     * Base directory for relative image paths; stays null when jsSourcePath cannot be parsed into
     * a path.
     */
    private var packageFile: File? = null

    companion object {
        const val TAG = "DREImageLoaderAdapter"
        /**
         * Zero means not yet read; the first getPicUrlReferToDensity call fills it from
         * ScreenUtils, and later calls reuse it.
         */
        var screenDensity = 0f

        /**
         * Candidates in rising density order; the empty suffix stands for the unsuffixed file.
         */
        private val DENSITY_MAP = listOf(
            Pair(1f, ""),
            Pair(1.5f, "@1.5x"),
            Pair(2f, "@2x"),
            Pair(3f, "@3x")
        )

        // Inserts the density suffix right before the file extension.
        private fun getPathWithDensity(path: String, densityStr: String): String {
            val index = path.lastIndexOf(".")
            if (index < 0) {
                return path
            }
            val buffer = StringBuilder(path)
            buffer.insert(index, densityStr)
            return buffer.toString()
        }

        /**
         * Returns the first candidate path that w0.a accepts, or url unchanged when it accepts
         * none.
         */
        fun getPicUrlReferToDensity(url: String, context: Context): String {
            var precisePicPath = url
            if (DebugUtil.isDebuggable()) {
                TraceCompat.beginSection("getPicUrlReferToDensity")
            }
            if (screenDensity == 0f) {
                screenDensity = ScreenUtils.getScreenDensity(context)
            }
            // Start with the density closest to the screen's
            var mod = Float.MAX_VALUE
            var index = 0
            // Strict less-than keeps the lower density on a tie. At density 2.75 the distances are
            // 1.75, 1.25, 0.75 and 0.25, so @3x is tried first.
            for (i in DENSITY_MAP.indices) {
                val abs = DENSITY_MAP[i].first - screenDensity
                val absMod = Math.abs(abs)
                if (absMod < mod) {
                    mod = absMod
                    index = i
                }
            }
            // Drop candidates whose file does not exist until one is found
            val densityList = mutableListOf(*DENSITY_MAP.toTypedArray())
            while (densityList.size > 0) {
                // After a removal at the end, the index is clamped to the new last entry, so the
                // order from @3x is @2x, then @1.5x, then the unsuffixed file.
                index = if (densityList.size > index) {
                    index
                } else {
                    densityList.size - 1
                }
                index = if (index < 0) {
                    0
                } else {
                    index
                }
                val details = getPathWithDensity(precisePicPath, densityList[index].second)
                if (w0.a(details)) {
                    precisePicPath = details
                    break
                } else {
                    densityList.removeAt(index)
                }
            }
            if (DebugUtil.isDebuggable()) {
                TraceCompat.endSection()
            }
            return precisePicPath
        }
    }

    /**
     * A parse failure or a null path is swallowed, leaving packageFile null.
     */
    init {
        try {
            val uriObj = Uri.parse(jsSourcePath)
            val path = uriObj.path!!
            packageFile = File(path)
        } catch (exception: Exception) {
        }
    }

    override fun getBitmap(
        url: String?,
        borderColor: String?,
        borderWidth: String?,
        options: VVImageOptions?,
        view: ImageView?,
        listener: ImageListener?
    ) {
        // A null or empty URL fails at once, without calling any loader.
        if (url.isNullOrEmpty()) {
            listener?.onImageLoadFailed()
            return
        }
        url.apply {
            val urlString = this
            var ninePatchDrawableKey: String? = null
            var picUrl = urlString
            // The name query parameter becomes both the path to resolve and the nine-patch key.
            if (urlString.startsWith("res://drawable")) {
                try {
                    val uri = Uri.parse(urlString)
                    // A missing name throws and ends the call after notifying the listener.
                    picUrl = uri.getQueryParameter("name")!!
                    ninePatchDrawableKey = picUrl
                } catch (e: Exception) {
                    listener?.onImageLoadFailed()
                    return
                }

            }
            // Only non-http, non-file: paths are rebased; a leading "./" loses its dot, so
            // "./img/a.png" becomes "/img/a.png" before joining.
            if (!picUrl.startsWith("http") && !picUrl.startsWith("file:")) {
                if (picUrl.startsWith("./")) {
                    picUrl = picUrl.substringAfter(".", picUrl)
                }
                try {
                    // A String tag on the view overrides packageFile as the base directory; with a
                    // null packageFile, File uses picUrl alone.
                    val tag = view?.getTag(R.id.ITEM_CARD_IMAGE_DIR_TAG)
                    picUrl = if (tag is String) {
                        File(tag, picUrl).path
                    } else {
                        File(packageFile, picUrl).path
                    }
                } catch (e: Exception) {
                }

            }
            // file: paths also go through density selection.
            if (!picUrl.startsWith("http")) {
                picUrl = getPicUrlReferToDensity(picUrl, context)
            }
            if (DebugUtil.isDebuggable()) {
                TraceCompat.beginSection("loadDrawable")
            }
            val callback = ImageLoadCallback(listener)
            var picOptions: PicOptions? = null
            if (options != null) {
                picOptions = PicOptions()
                picOptions.imageId = options.imageId
                picOptions.bizId = options.bizId
                picOptions.suffix = options.suffix
                picOptions.capInsetsAble = options.capInsetsAble
                // The size is copied only when both dimensions are positive, and blur only when it
                // is above zero.
                if (options.width > 0 && options.height > 0) {
                    picOptions.setWH(options.width, options.height)
                }
                picOptions.isDDItemCard = options.isDDItemCard
                if (options.blur > 0f) {
                    picOptions.setBlur(options.blur)
                }
            }

            if (ninePatchDrawableKey != null && options?.capInsetsAble == true) {
                DREAdapter.getImageLoaderAdapter("_HUMMER_SDK_NAMESPACE_DEFAULT_")
                    ?.loadNinePatchDrawable(ninePatchDrawableKey, callback)
            } else {
                if (picOptions != null) {
                    DREAdapter.getImageLoaderAdapter("_HUMMER_SDK_NAMESPACE_DEFAULT_")
                        ?.loadDrawable(picUrl, borderColor, picOptions, view, callback)
                } else {
                    DREAdapter.getImageLoaderAdapter("_HUMMER_SDK_NAMESPACE_DEFAULT_")
                        ?.loadDrawable(picUrl, borderColor, view, callback)
                }
            }
            if (DebugUtil.isDebuggable()) {
                TraceCompat.endSection()
            }
        }
    }

    /**
     * Recycling is forwarded only for a non-null view.
     */
    override fun onImageViewInSliderWasRecycle(view: ImageView?) {
        view?.apply {
            DREAdapter.getImageLoaderAdapter("_HUMMER_SDK_NAMESPACE_DEFAULT_")
                ?.onImageViewInSliderWasRecycle(view)
        }
    }
}
