package com.dalveren.leego.dre.base.log

/**
 * Records a breadcrumb message, and data may be null.
 */
interface IBreadcrumbLogger {
    /**
     * 记录log
     * @param message 提示
     * @param data 数据
     */
    fun log(message: String, data: Any?)
}
