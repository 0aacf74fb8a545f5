/*
 * Collects per-template load records and expression parsing time, then reports them as one JSON
 * snapshot. templateLoads appends each record under a lock on the list, and once
 * isPreloadTemplateFinished is true it also counts that load as lazy. expParse keeps adding to a
 * running total. collectTemplatePerfData keeps the 20 slowest records, clears the list and resets
 * both counters, so each call reports only what arrived since the previous one.
 */
package com.dalveren.leego.render.common.perf

import com.alibaba.fastjson.JSON
import com.dalveren.leego.render.common.perf.data.DreLcpData
import com.dalveren.leego.render.common.perf.data.DrePerfTemplateData

/**
 * 首次渲染优化统计管理类
 */
object DreRenderPerfMgr {
    /**
     * 是否之前所有模版都预加载完成
     */
    var isPreloadTemplateFinished = false

    /**
     * 未预加载的模版数量
     */
    private var lazyTemplateCount = 0

    /**
     * 模版信息列表
     */
    private var templatePerfs = ArrayList<DrePerfTemplateData>()

    /**
     * Sum of every value passed to expParse since the last collect.
     */
    private var expParsingTime = 0L

    fun templateLoads(data: DrePerfTemplateData) {
        try {
            synchronized(templatePerfs) {
                templatePerfs?.add(data)
            }
            if (isPreloadTemplateFinished) {
                countTemplateLoadAfterPreloads()
            }
        } catch (e: Exception) {
            printStackTrace(e)
        }
    }

    fun expParse(mills: Long) {
        expParsingTime += mills
    }

    private fun countTemplateLoadAfterPreloads() {
        lazyTemplateCount++
    }

    fun collectTemplatePerfData(): String {
        var result = ""
        try {
            val data = DreLcpData(ArrayList(), lazyTemplateCount, isPreloadTemplateFinished, expParsingTime)
            synchronized(templatePerfs) {
                if (templatePerfs.size > 1) {
                    templatePerfs.sortByDescending {
                        it.dur
                    }
                }
                // With 35 recorded loads, the 20 with the largest dur are copied and clear() drops
                // the other 15.
                val count = if (20 > templatePerfs.size) templatePerfs.size else 20
                for (i in 0 until count) {
                    data.templateInfos.add(templatePerfs[i])
                }
                templatePerfs.clear()
            }
            result = JSON.toJSONString(data)
        } catch (e: Exception) {
            printStackTrace(e)
        }
        // The reset runs even when an exception was caught above, in which case the result stays
        // empty.
        expParsingTime = 0
        lazyTemplateCount = 0
        return result
    }

    /**
     * 堆栈输出已屏蔽
     */
    @JvmStatic
    fun printStackTrace(e: Exception) {
    }
}
