package com.dalveren.core.imageloader

import com.dalveren.core.context.BaseContext

/**
 * 本地存在的图片是否拦截加载的设置
 */
interface Interceptor {
    /**
     * 是否拦截图片加载的请求
     */
    fun needInterceptRequest(request: InterceptorRequest): String

    /**
     * 当前加载图片的页面名称
     */
    fun getPageName(context: BaseContext): String
}
