/*
 * Computes a small edit script that turns a slice of the current list data into a new JSON array,
 * then applies it one item at a time. editDistanceDiff fills a Levenshtein table using
 * compareHash, which compares cached hash codes with the dreKey field masked. It then walks the
 * table back from the bottom-right corner into a deque of Operation objects. Each operation edits
 * the model's current data and the engine's card groups at one index, and the deque lists them
 * from the highest index down, so they must run first to last.
 */
package com.dalveren.leego.render.v3

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.appsflyer.internal.interfaces.IAFz3z
import com.dalveren.leego.dre.base.log.DRELogger
import com.dalveren.leego.renderv3.TangramEngine
import com.dalveren.leego.renderv3.dataparser.concrete.Card
import com.dalveren.perf.ShPerfA
import com.dalveren.perf.ShPerfB
import com.dalveren.perf.ShPerfC
import java.util.Objects

object DataDiffUtils {

    /**
     * When non-null, editDistanceDiff first asks ShPerfB whether to return the hook's result
     * instead of diffing.
     */
    @JvmField
    var perfEntry: IAFz3z? = null

    /**
     * Largest allowed gap between the old slice length and the new array length; beyond it
     * editDistanceDiff returns null.
     */
    private val maxDiffSize by lazy {
        636
    }

    /**
     * Passed as the second argument of every prepareNode call made by AddOperation and
     * ReplaceOperation.
     */
    private val lazyPrepare by lazy {
        false
    }

    /**
     * One step of the edit script: targetIndex is a position in both the model's current data and
     * the engine's groups as they stand when the step runs, and newIndex picks the item in
     * replaceData.
     */
    interface Operation {
        fun execute(
            replaceData: JSONArray,
            tangramEngine: TangramEngine?,
            model: DRERecyclerViewModel
        )
    }

    class ReuseOperation(
        private val targetIndex: Int = -1,
        private val newIndex: Int = -1,
    ) : Operation {

        companion object {
            @JvmField
            var perfEntry: IAFz3z? = null
        }

        override fun execute(
            replaceData: JSONArray,
            tangramEngine: TangramEngine?,
            model: DRERecyclerViewModel
        ) {
            // When the perf hook reports on, the step is skipped entirely.
            if (ShPerfA.perf(
                    arrayOf<Any?>(replaceData, tangramEngine, model), this, perfEntry, false, 3,
                    arrayOf<Class<*>>(JSONArray::class.java, TangramEngine::class.java, DRERecyclerViewModel::class.java),
                    Void.TYPE
                ).on
            ) {
                return
            }
            // The existing card at targetIndex is kept and only its data swapped: the JSON entry
            // is replaced in place and, if it is a JSONObject, becomes that card's extras.
            model.getCurrentData()?.removeAt(targetIndex)
            val data = replaceData[newIndex]
            model.getCurrentData()?.add(targetIndex, data)
            val originCard = tangramEngine?.getAllGroups<Card>()?.get(targetIndex)
            if (data is JSONObject) {
                originCard?.extras = data
            } else if (DRELogger.isLogEnable) {
                Objects.toString(data)
            }
        }

    }

    class AddOperation(
        private val targetIndex: Int = -1,
        private val newIndex: Int = -1,
        private val newCard: Card?,
    ) : Operation {

        companion object {
            @JvmField
            var perfEntry: IAFz3z? = null
        }

        override fun execute(
            replaceData: JSONArray,
            tangramEngine: TangramEngine?,
            model: DRERecyclerViewModel
        ) {
            if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(
                    arrayOf<Any?>(replaceData, tangramEngine, model), this, perfEntry, false, 2,
                    arrayOf<Class<*>>(JSONArray::class.java, TangramEngine::class.java, DRERecyclerViewModel::class.java),
                    Void.TYPE
                )
            ) {
                ShPerfC.perf(
                    arrayOf<Any?>(replaceData, tangramEngine, model), this, perfEntry, false, 2,
                    arrayOf<Class<*>>(JSONArray::class.java, TangramEngine::class.java, DRERecyclerViewModel::class.java),
                    Void.TYPE
                )
                return
            }
            // newCard is null when editDistanceDiff got no engine or parsing gave nothing; then
            // neither the data nor the engine changes.
            newCard ?: return
            // Inserting at targetIndex shifts later entries right, but the script has already
            // handled every higher index by this point.
            model.getCurrentData()?.add(targetIndex, replaceData[newIndex])
            model.prepareNode(listOf(newCard), lazyPrepare)
            tangramEngine?.insertBatchWith(targetIndex, newCard)
        }

    }

    class DeleteOperation(
        private val targetIndex: Int = -1,
    ) : Operation {

        companion object {
            @JvmField
            var perfEntry: IAFz3z? = null
        }

        override fun execute(
            replaceData: JSONArray,
            tangramEngine: TangramEngine?,
            model: DRERecyclerViewModel
        ) {
            if (ShPerfA.perf(
                    arrayOf<Any?>(replaceData, tangramEngine, model), this, perfEntry, false, 3,
                    arrayOf<Class<*>>(JSONArray::class.java, TangramEngine::class.java, DRERecyclerViewModel::class.java),
                    Void.TYPE
                ).on
            ) {
                return
            }

            // The card is read before removeBatchBy, since afterwards targetIndex would name the
            // following card; its cells are then cleared from the model.
            val originCard = tangramEngine?.getAllGroups<Card>()?.get(targetIndex)
            model.getCurrentData()?.removeAt(targetIndex)
            tangramEngine?.removeBatchBy(targetIndex)

            originCard?.getCells()?.forEach {
                model.clearPreCalculatedVV(it)
            }
        }

    }

    class ReplaceOperation(
        private val targetIndex: Int = -1,
        private val newIndex: Int = -1,
        private val newCard: Card?,
    ) : Operation {

        companion object {
            @JvmField
            var perfEntry: IAFz3z? = null
        }

        override fun execute(
            replaceData: JSONArray,
            tangramEngine: TangramEngine?,
            model: DRERecyclerViewModel
        ) {
            if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(
                    arrayOf<Any?>(replaceData, tangramEngine, model), this, perfEntry, false, 2,
                    arrayOf<Class<*>>(JSONArray::class.java, TangramEngine::class.java, DRERecyclerViewModel::class.java),
                    Void.TYPE
                )
            ) {
                ShPerfC.perf(
                    arrayOf<Any?>(replaceData, tangramEngine, model), this, perfEntry, false, 2,
                    arrayOf<Class<*>>(JSONArray::class.java, TangramEngine::class.java, DRERecyclerViewModel::class.java),
                    Void.TYPE
                )
                return
            }

            newCard ?: return
            model.getCurrentData()?.removeAt(targetIndex)
            model.getCurrentData()?.add(targetIndex, replaceData[newIndex])
            // The new card is prepared before it takes the old card's place in the engine.
            model.prepareNode(listOf(newCard), lazyPrepare)
            val originCard = tangramEngine?.getAllGroups<Card>()?.get(targetIndex)
            tangramEngine?.replace(originCard, newCard)
        }

    }

    /**
     * Treats two items as equal when their hash codes match, or at once when they are the same
     * reference. Hashes are cached in data: old items under their own index, new items under
     * newIndex + oldData.size, so the two key ranges stay apart. For JSONObjects, dreKey is set to
     * an empty string while hashing and then restored, or removed if it was absent. Two items that
     * differ only in dreKey therefore match.
     */
    private fun compareHash(oldData: JSONArray, oldIndex: Int, replaceData: JSONArray, newIndex: Int, data: MutableMap<Int, Int>): Boolean {
        val model = ShPerfA.perf(
            arrayOf<Any?>(oldData, oldIndex, replaceData, newIndex, data), this, perfEntry, false, 3,
            arrayOf<Class<*>?>(
                JSONArray::class.java,
                Int::class.javaPrimitiveType,
                JSONArray::class.java,
                Int::class.javaPrimitiveType,
                Map::class.java
            ),
            Boolean::class.javaPrimitiveType
        )
        // When the perf hook reports on, its result is returned as the comparison outcome.
        if (model.on) {
            return model.result as Boolean
        }

        val oldItem = oldData[oldIndex]
        val newItem = replaceData[newIndex]

        // 如果对象引用相同，直接返回true
        if (oldItem === newItem) {
            return true
        }

        // 获取oldItem的hashCode，利用缓存
        val key1 = oldIndex
        val hash1 = data[key1] ?: run {
            val hash: Int
            if (oldItem is JSONObject) {
                val hadKey1 = oldItem.containsKey("dreKey")
                val dreKey = oldItem.get("dreKey")
                oldItem["dreKey"] = ""
                hash = oldItem.hashCode()
                if (hadKey1) oldItem["dreKey"] = dreKey else oldItem.remove("dreKey")
                data[key1] = hash
                hash
            } else {
                val hash = oldItem.hashCode()
                data[key1] = hash
                hash
            }
        }

        // 获取newItem的hashCode，利用缓存
        val key2 = newIndex + oldData.size
        val hash2 = data[key2] ?: run {
            val hash: Int
            if (newItem is JSONObject) {
                val hadKey2 = newItem.containsKey("dreKey")
                val dreKey = newItem.get("dreKey")
                newItem["dreKey"] = ""
                hash = newItem.hashCode()
                if (hadKey2) newItem["dreKey"] = dreKey else newItem.remove("dreKey")
                data[key2] = hash
                hash
            } else {
                val hash = newItem.hashCode()
                data[key2] = hash
                hash
            }
        }

        // 比较两个对象的hashCode
        return hash1 == hash2
    }

    /**
     * Diffs oldData from r1 to r2 inclusive against all of replaceData and returns the operation
     * deque, or null when the size gap exceeds maxDiffSize. Items needing a new card must be
     * JSONObjects, because the casts below throw otherwise.
     */
    fun editDistanceDiff(
        oldData: JSONArray,
        replaceData: JSONArray,
        r1: Int,
        r2: Int,
        engine: TangramEngine?,
    ): ArrayDeque<Operation>? {
        if (perfEntry != null) {
            val re = ShPerfB.perf(
                arrayOf<Any?>(oldData, replaceData, r1, r2, engine), this, perfEntry, false, 4,
                arrayOf<Class<*>?>(
                    JSONArray::class.java,
                    JSONArray::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    TangramEngine::class.java
                ),
                ArrayDeque::class.java
            )
            // re[0] tells whether the hook handled the call, and re[1] is then its result, which
            // may be null.
            if (re[0] as Boolean) {
                return re[1] as ArrayDeque<Operation>?
            }
        }

        val h = r2 - r1 + 1
        val w = replaceData.size
        // The edit distance is at least the size gap, so a large gap is rejected before allocating
        // the (h + 1) by (w + 1) table.
        if (Math.abs(w - h) > maxDiffSize) {
            if (DRELogger.isLogEnable) {
                maxDiffSize
            }
            return null
        }
        val dp = Array(h + 1) { IntArray(w + 1) }

        // Turning i old items into none takes i deletions, and building j new items from none
        // takes j insertions.
        for (i in 0..h) {
            dp[i][0] = i
        }
        for (j in 0..w) {
            dp[0][j] = j
        }

        val hashCodeCache = mutableMapOf<Int, Int>()

        for (i in 1..h) {
            for (j in 1..w) {
                // dp[i][j] is the fewest edits turning the first i slice items into the first j
                // new items. A match costs nothing; otherwise the cost is the cheapest of delete,
                // insert or replace, plus one.
                if (compareHash(oldData, i - 1 + r1, replaceData, j - 1, hashCodeCache)) {
                    dp[i][j] = dp[i - 1][j - 1]
                } else {
                    dp[i][j] =
                        Math.min(dp[i - 1][j], Math.min(dp[i][j - 1], dp[i - 1][j - 1])) + 1
                }
            }
        }

        val list = ArrayDeque<Operation>()

        var i = h
        var j = w

        // Walks back from (h, w), trying delete, then insert, then a diagonal step, so operations
        // come out from the end of the lists toward the start. With r1 = 0, old [A, B] and new [A,
        // C, B], the walk yields Reuse(1, 2), then Add(1, 1, C), then Reuse(0, 0). Run in that
        // order, these keep B, insert C before it and keep A.
        while (i > 0 || j > 0) {
            // Deleting old item i - 1 + r1 accounts for this cell; an insertion instead goes at i
            // + r1, just after old item i - 1.
            if (i > 0 && dp[i][j] == dp[i - 1][j] + 1) {
                // 删除操作
                list.addLast(DeleteOperation(i - 1 + r1))
                i--
            } else if (j > 0 && dp[i][j] == dp[i][j - 1] + 1) {
                // 插入操作
                list.addLast(
                    AddOperation(
                        i + r1,
                        j - 1,
                        engine?.parseSingleData(replaceData[j - 1] as JSONObject) as Card?
                    )
                )
                j--
            } else {
                // A diagonal step becomes a replacement when the hashes differ and a reuse when
                // they match; the hashes come from the cache filled while building the table.
                if (!compareHash(oldData, i - 1 + r1, replaceData, j - 1, hashCodeCache)) {
                    // 替换操作
                    list.addLast(
                        ReplaceOperation(
                            i - 1 + r1,
                            j - 1,
                            engine?.parseSingleData(
                                replaceData[j - 1] as JSONObject
                            ) as Card?
                        )
                    )
                } else {
                    list.addLast(ReuseOperation(i - 1 + r1, j - 1))
                }
                i--
                j--
            }
        }

        // Callers run the deque from first to last; lower indices come later, so earlier steps
        // never shift the positions that later steps use.
        return list
    }
}
