package com.dalveren.leego.renderv3.vaf.framework.util

/**
 * Vv面包屑接口
 */
interface IVvBreadcrumbLogger {

    /**
     * 添加面包屑
     * @param message 消息
     * @param situation 场景
     */
    fun log(message: String?, situation: Any?)
}
