/*
 * Report that collectTemplatePerfData serializes: up to 20 slowest template loads, lazy-load
 * count, preload flag and parse total.
 */
package com.dalveren.leego.render.common.perf.data

data class DreLcpData(
    /**
     * 模版信息列表
     */
    var templateInfos: MutableList<DrePerfTemplateData>,
    /**
     * 在预加载逻辑运算完成后，才开始的加载模版次数
     */
    var notPreloadCount: Int,
    /**
     * 预加载是否已完成
     */
    var prelaodFinished: Boolean,
    /**
     * 表达式解析时间消耗
     */
    var expParseDur: Long
)
