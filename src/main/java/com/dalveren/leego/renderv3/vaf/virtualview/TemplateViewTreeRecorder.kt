/*
 * Tracks, per page, how often each template's view tree is requested and how long its first
 * creation took, ranks templates by time multiplied by use count, and saves the top entries to
 * MMKV. The two on… callbacks fill two concurrent maps, and updateResult ranks and persists them.
 * getMostCostTemplates loads the saved list once, keeps only templates whose .out file exists in
 * the bundle's template directory, and caches it. A null pageKey turns off both reading and
 * saving.
 */
package com.dalveren.leego.renderv3.vaf.virtualview

import com.dalveren.leego.dre.base.debug.DREDebugUtil
import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch
import com.dalveren.leego.renderv3.vaf.framework.VVPageContext
import com.tencent.mmkv.MMKV
import java.io.File
import java.util.Objects
import java.util.concurrent.ConcurrentHashMap

// 记录当前模板随着使用的增加的耗时
class TemplateViewTreeRecorder(val pageKey: String?) {
    companion object {
        private const val TAG = "DRETemplateTreeRecord"

        /**
         * If MMKV cannot be opened this is null, so reads return an empty string and writes are
         * dropped.
         */
        private val mmkv by lazy {
            kotlin.runCatching {
                MMKV.mmkvWithID(SAVED_MMKV_KEY)
            }.getOrNull()
        }

        private fun readFromMMKV(key: String): String {
            return mmkv?.getString(key, "") ?: ""
        }

        private fun saveToMMKV(key: String, value: String) {
            mmkv?.putString(key, value)
        }

        // 预创建需要执行多少个
        private val MAX_PREFILL_TOP_COST_TEMPLATES = kotlin.runCatching {
            // Falls back to 3 when the config is missing, is not an integer, or throws.
            DRERuntimeSwitch.getConfig("dre_precreate_vv_history_max_template").toIntOrNull()
        }.getOrNull() ?: 3

        // 每一个模板需要预热几个 ViewTree
        private val MAX_PREFILL_VIEW_TREE_COUNT = kotlin.runCatching {
            DRERuntimeSwitch.getConfig("dre_precreate_vv_history_max_count").toIntOrNull()
        }.getOrNull() ?: 6

        private const val SAVED_MMKV_KEY = "dre_template_view_tree_record_v3"
    }

    /**
     * Once set, getMostCostTemplates returns this without rereading MMKV; updateResult replaces
     * it.
     */
    private var currentResult: List<Pair<String, Int>>? = null

    private val usedCounts: ConcurrentHashMap<String, Int> by lazy {
        ConcurrentHashMap<String, Int>()
    }

    private val costTimes by lazy {
        ConcurrentHashMap<String, Long>()
    }

    private fun log(msg: String, logObj: Any?) {
        if (!DREDebugUtil.enable) return
        Objects.toString(logObj)
    }

    private fun readResult(): List<Pair<String, Int>> {
        val key = pageKey ?: return emptyList()
        val resultStr: String = readFromMMKV(key)
        if (resultStr.isEmpty()) return emptyList()
        return runCatching {
            // Entries are "name|count" pairs joined by commas. For "a|5,b|x,c", b gets count 0 and
            // c becomes an empty name, so both are filtered out, leaving [("a", 5)].
            resultStr.split(",").map { item ->
                val itemStr = item.split("|")
                if (itemStr.size == 2) {
                    itemStr[0] to (itemStr[1].toIntOrNull() ?: 0)
                } else {
                    "" to 0
                }
            }.filter {
                it.first.isNotEmpty() && it.second > 0
            }.also {
                log("Read ResultFromMMKV", it)
            }
        }.getOrElse {
            emptyList()
        }
    }

    fun getMostCostTemplates(context: VVPageContext): List<Pair<String, Int>> {
        currentResult?.let { return it }
        val result = readResult()
        currentResult = result.filter {
            File(context.bundleContext.templateDir, "${it.first}.out").exists()
        }
        return currentResult ?: emptyList()
    }

    fun onGetViewTreeForTemplate(type: String) {
        // A first request stores and reads 0. Counts stop growing at MAX_PREFILL_VIEW_TREE_COUNT,
        // so a saved count never exceeds that limit.
        val oldUseCount = usedCounts[type] ?: usedCounts.putIfAbsent(type, 0) ?: 0
        if (oldUseCount < MAX_PREFILL_VIEW_TREE_COUNT) {
            usedCounts[type] = oldUseCount + 1
        }
    }

    fun onPerformViewTreeCreationForTemplate(type: String, startTime: Long) {
        // Only the first creation time for a template is kept.
        if (!costTimes.containsKey(type)) {
            costTimes[type] = System.currentTimeMillis() - startTime
        }
    }

    fun updateResult() {
        val pageKey = pageKey ?: return
        // If either map is empty, nothing is saved and the earlier stored result stays.
        if (usedCounts.isNotEmpty() && costTimes.isNotEmpty()) {
            runCatching {
                // For example, a used 2 times at 30 ms scores 60 and b used 6 times at 5 ms scores
                // 30, so a ranks first. An untimed template scores 0.
                val mostCostItems =
                    usedCounts.toList().sortedByDescending { (costTimes[it.first] ?: 0L) * it.second }
                        .take(MAX_PREFILL_TOP_COST_TEMPLATES)
                currentResult = mostCostItems
                log("Update Current Result", mostCostItems)
                // Written in the same format that readResult parses.
                val savedResult = mostCostItems.joinToString(",") { item -> "${item.first}|${item.second}" }
                saveToMMKV(pageKey, savedResult)
                log("Save Result To MMKV: ", savedResult)
            }
        }
    }
}
