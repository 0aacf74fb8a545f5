package com.dalveren.leego.render.common.monitor

/**
 * 定义 DRE 图片加载监控接口
 * */
interface IDREImageLoadMonitor {
    /**
     * item 可见
     * @param imageUrl
     */
    fun onItemHasVisible(imageUrl: String)

    /**
     * item 创建或者更新
     * @param imageUrl
     */
    fun onItemCodeInit(imageUrl: String, type: String?)

    /**
     * 图片加载开始
     * @param imageUrl
     */
    fun onImageLoadStart(imageUrl: String)

    /**
     * 图片加载成功
     * @param imageUrl
     * @param source 加载资源的类型
     */
    fun onImageLoadSuccess(imageUrl: String, source: String)

    /**
     * 图片下载失败
     * @param imageUrl
     */
    fun onImageLoadFailed(imageUrl: String)
}
