package com.dalveren.leego.renderv3.vaf.virtualview.core

/**
 * @data 数据内容
 * @partRender 是否开启局部刷新
 * @updateExpressions 增量更新的表达式
 * @dirtyNodes 脏节点数据
 */
data class DataWrapper(val data: Any?,
                       val partRender: Boolean,
                       val updateExpressions: Set<String>,
                       var dirtyNodes: Set<Any>){
    /**
     * 增量刷新，默认与 partRender 相同
     */
    var partUpdateYoga: Boolean = partRender
    /**
     * 新数据是否只是数据更新
     */
    var onlyRefreshData: Boolean = false
    /**
     * 是否需要重新布局
     */
    var requestLayout: Boolean = false

    /**
     * 是否需要匹配表达式
     */
    var needMatchExpression = true

    /**
     * Function form of the property. Both read the same flag, which defaults to true.
     */
    fun needMatchExpression() = needMatchExpression
}
