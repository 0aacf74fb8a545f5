/*
 * One template load record; dur sits outside the constructor, so it starts at 0 and is excluded
 * from equals.
 */
package com.dalveren.leego.render.common.perf.data

data class DrePerfTemplateData(
    var template: String,
    var ts: Long,
    var ver: String,
    var type: String,
    var pageId: String? = "",
) {
    //耗时
    var dur: Long = 0
}
