package com.dalveren.app.application.shopeetask

import com.dalveren.core.context.BaseContext
import com.dalveren.core.imageloader.Interceptor
import com.dalveren.core.imageloader.InterceptorRequest

/**
 * The app's image-load interceptor, in the image loader's default config: a load keeps its URL,
 * and the page that loads an image is named by its loader context's id.
 */
object ImageLoaderPageInterceptor : Interceptor {
    override fun needInterceptRequest(request: InterceptorRequest): String = request.imageUrl

    override fun getPageName(context: BaseContext): String = context.id
}
