package com.dalveren.core.imageloader

import android.content.Context
import android.graphics.drawable.Drawable
import com.dalveren.core.context.BaseContext
import com.dalveren.core.imageloader.mms.MMSInfo
import com.dalveren.core.imageloader.transformation.BitmapTransformation

/**
 * One image load as a RequestBuilder made it: the source (finalSource may be rewritten from
 * originalSource), the source shown on error, the thumbnail request and a copy of every option.
 * The engine copies it with a rewritten source.
 */
data class Request<TranscodeType>(
    val baseContext: BaseContext,
    val context: Context,
    val transcodeClass: Class<TranscodeType>,
    var finalSource: Any?,
    val originalSource: Any?,
    val errorSource: Any?,
    val modelLoader: ModelLoader<*>?,
    val thumbnailRequest: Request<TranscodeType>?,
    val errorId: Int?,
    val errorDrawable: Drawable?,
    val fallbackId: Int?,
    val fallbackDrawable: Drawable?,
    val placeholderId: Int?,
    val placeholderDrawable: Drawable?,
    val overrideHeight: Int?,
    val overrideWidth: Int?,
    val optimalHeight: Int?,
    val optimalWidth: Int?,
    val skipOptimalSize: Boolean?,
    val scaleType: ImageScaleType?,
    val transformations: ArrayList<BitmapTransformation>?,
    val diskCacheStrategy: DiskCacheStrategy?,
    val onlyRetrieveFromCache: Boolean?,
    val skipMemoryCache: Boolean?,
    val timeoutMs: Int?,
    val diskCacheChoice: String?,
    val memoryCacheChoice: String?,
    val decodeFormat: DecodeFormat?,
    val rotationDegrees: Int?,
    val dontAnimate: Boolean?,
    val crossFadeDurationMs: Long?,
    val priority: Priority?,
    val requestListeners: ArrayList<RequestListener<TranscodeType>>?,
    val requestListenerV2s: ArrayList<RequestListenerV2<TranscodeType>>?,
    val trackingRequestListeners: ArrayList<TrackingRequestListener<TranscodeType>>?,
    val extraInfo: ExtraInfo,
    val mmsInfo: MMSInfo?
)
