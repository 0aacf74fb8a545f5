/*
 * Keeps the list's top-level JSON models in mData and mirrors changes to them into a
 * TangramEngine, which is built on first use with custom sticky cards, a loading-footer cell and a
 * CellSupport hook. Public entry points parse JSON strings and edit mData right away. They parse
 * the affected entries into Card groups, request view pre-calculation for the groups' cells
 * through prepareNode, and hand the engine change to a matching private run* method through
 * postOrRun. dataKeys, guarded by its own monitor, holds identity hash codes of cell extras: the
 * keys under which the task manager keeps pre-calculated views, so they can be dropped when data
 * is replaced or removed. Path-based partial updates, scroll-driven cache trimming and item bound
 * lookups work on the same engine and its RecyclerView.
 */
package com.dalveren.leego.render.v3

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.core.os.TraceCompat
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONException
import com.alibaba.fastjson.JSONObject
import com.dalveren.impression.dre.ImpressionRebindable
import com.dalveren.impression.dre.interceptor.ImpressionInterceptor
import com.dalveren.leego.DREConfigManager
import com.dalveren.leego.dre.base.DREHelper
import com.dalveren.leego.dre.base.debug.DREDebugUtil
import com.dalveren.leego.dre.base.log.DRELogger
import com.dalveren.leego.dre.base.log.Logs
import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch
import com.dalveren.leego.dre.base.toggle.ToggleManager
import com.dalveren.leego.dre.base.trace.DRETrackRecord
import com.dalveren.leego.dre.vlayout.VirtualLayoutManager
import com.dalveren.leego.dre.vlayout.layout.RangeGridLayoutHelper
import com.dalveren.leego.dre.vlayout.layout.RangeStyle
import com.dalveren.leego.js.core.util.DRERuntimeException
import com.dalveren.leego.render.common.IVVCallback
import com.dalveren.leego.render.v3.layout.ParallaxStickyCard
import com.dalveren.leego.render.v3.layout.TopStickyCard
import com.dalveren.leego.renderv3.TangramBuilder
import com.dalveren.leego.renderv3.TangramEngine
import com.dalveren.leego.renderv3.dataparser.concrete.Card
import com.dalveren.leego.renderv3.structure.BaseCell
import com.dalveren.leego.renderv3.structure.card.GridCard
import com.dalveren.leego.renderv3.structure.card.StaggeredCard
import com.dalveren.leego.renderv3.structure.card.StickyCard
import com.dalveren.leego.renderv3.support.CellSupport
import com.dalveren.leego.util.TangramViewMetrics
import com.dalveren.leego.renderv3.vaf.framework.VafContext
import com.dalveren.leego.renderv3.vaf.virtualview.DRERenderSDK
import com.dalveren.leego.renderv3.vaf.virtualview.core.DataWrapper
import com.dalveren.leego.renderv3.vaf.virtualview.core.PartRenderHelper
import com.dalveren.leego.renderv3.vaf.virtualview.core.PathInfo
import com.dalveren.leego.renderv3.vaf.virtualview.core.ViewBase
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ThreadUtils
import com.dalveren.leego.tools.JSONUtils
import com.dalveren.leego.utils.ScreenUtils
import java.util.ArrayList
import java.util.LinkedHashMap

/**
 * Needs a VafContext for its services, task manager and exception callback, and the
 * DRERecyclerView whose RecyclerView, scroll distance and visible item count drive width
 * calculation, lazy preparation and scroll restoring.
 */
class DRERecyclerViewModel(
    private val vafContext: VafContext,
    private val tangramView: DRERecyclerView
) {
    /**
     * Read from DREHelper with !!, so creating the model throws if DREHelper has no context yet;
     * the builder below is created from it.
     */
    private val context: Context = DREHelper.context!!
    /**
     * Top-level models in display order; null until the first successful full set, and several
     * methods treat null as "no list yet" and either return early or fall back to a full set.
     */
    private var mData: JSONArray? = null
    /**
     * Footer cards currently in the engine; setDataToTangramEngine appends them after freshly
     * parsed data and runSetFooter removes them before inserting replacements.
     */
    private var mFooterData: List<Card>? = null

    /** The number of footer cells the list shows after its items. */
    fun footerCount(): Int = mFooterData?.sumOf { it.cells.size } ?: 0
    /**
     * Configured and built only once, in initTangramEngine.
     */
    private val mBuilder: TangramBuilder.InnerBuilder = TangramBuilder.newInnerBuilder(context)

    // 记录最新的滚动位置
    private var lastStartItem = -1

    /**
     * Stores the parsed array and rebuilds all engine content from it; the string overload clears
     * the old pre-calculated views before calling this.
     */
    private fun setLayoutModelArray(mData: JSONArray) {
        this.mData = mData
        setDataToTangramEngine()
    }

    /**
     * Created by initTangramEngine or supplied through setEngine; most mutators return early while
     * it is null, and the run* methods dereference it with !!, relying on those checks.
     */
    private var engine: TangramEngine? = null

    /**
     * Identity hash codes of cell extras that have a pre-calculated view registered with the task
     * manager; every access is wrapped in synchronized(dataKeys).
     */
    private val dataKeys: MutableList<Any> = ArrayList()
    /**
     * Set when engine data is replaced while the RecyclerView is detached from its window;
     * onAttach consumes it to refresh once.
     */
    private var needReloadDataWhenAttach = false

    fun getEngine(): TangramEngine? = engine

    fun setEngine(engine: TangramEngine?) {
        this.engine = engine
    }

    fun getCurrentData(): JSONArray? = mData

    fun reloadData() {
    }

    fun registerAction(
        action: String,
        category: String?,
        callback: IVVCallback?
    ) {
    }

    /**
     * Replaces the whole list; null or empty input is ignored, and exceptions thrown while parsing
     * or rebuilding are swallowed.
     */
    fun setLayoutModelArray(s: String?) {
        if (s == null || s.isEmpty()) {
            return
        }
        try {
            DRETrackRecord.start(
                vafContext.curActivity,
                "setLayoutModelArray.parseArray",
                "dataLen " + s.length
            )
            // Parsing comes before the old keys are cleared, so a parse failure skips the clearing
            // as well.
            val dataArray = JSON.parseArray(s)
            DRETrackRecord.end(vafContext.curActivity, "setLayoutModelArray.parseArray")
            // Drops every pre-calculated view registered for the previous data before the new data
            // registers its own keys through prepareNode.
            synchronized(dataKeys) {
                vafContext.taskManager?.clearAllPreCalculatedViews(dataKeys.iterator())
                dataKeys.clear()
            }
            setLayoutModelArray(dataArray)
        } catch (ignored: Exception) {
            // malformed data leaves the current list untouched
        }
    }

    /**
     * Appends models to the end of the list. With no data yet it acts as a full set, and with data
     * but no engine it does nothing. Memory errors and exceptions are reported to the context's
     * exception callback instead of propagating.
     */
    fun addMoreLayoutModelData(s: String?) {
        if (s.isNullOrEmpty()) {
            return
        }
        if (mData == null) {
            setLayoutModelArray(s)
            return
        }
        if (engine == null) {
            return
        }
        try {
            DRETrackRecord.start(
                vafContext.curActivity,
                "DRETemplateView.JSON.parse",
                "dataLen " + s.length
            )
            val appendDataArray = JSON.parseArray(s)
            DRETrackRecord.end(vafContext.curActivity, "DRETemplateView.JSON.parse")
            // Captured before appending, so it is the index of the first new entry; e.g. 10
            // existing entries plus 3 new ones insert groups starting at index 10.
            val start = mData?.size ?: 0
            for (i in 0 until appendDataArray.size) {
                val item = appendDataArray[i]
                // mData is changed in place here, unlike the insert and update methods, which
                // build a new array.
                mData?.add(item)
            }
            // Only the appended entries are parsed into groups.
            insertDataToTangramEngine(start, appendDataArray)
        } catch (error: OutOfMemoryError) {
            vafContext.exceptionCallback.onException(Exception(error))
        } catch (throwable: Exception) {
            vafContext.exceptionCallback.onException(throwable)
        }
    }

    /**
     * Delegates the key lookup over the whole array to JSONUtils; null when there is no list.
     */
    fun getDataByKey(targetKey: String): Any? {
        val dataArray = mData ?: return null
        return JSONUtils.findDataByKey(dataArray, targetKey)
    }

    /**
     * Linear scan comparing each top-level entry's key value from JSONUtils; returns the first
     * match's index, or -1 for an empty key, no list or no match.
     */
    fun getIndexOfKey(key: String?): Int {
        if (TextUtils.isEmpty(key)) {
            return -1
        }
        mData?.let { dataArray ->
            for (i in 0 until dataArray.size) {
                val v = JSONUtils.getKeyValue(dataArray[i])
                if (TextUtils.equals(v, key)) {
                    return i
                }
            }
        }
        return -1
    }

    /**
     * Collects key values of entries from fromIndex to toIndex inclusive, skipping positions
     * outside the array; e.g. fromIndex 3 and toIndex 5 on a 4-entry list yield only entry 3's
     * key, and a reversed range yields an empty list.
     */
    fun getKeyValues(fromIndex: Int, toIndex: Int): List<String> {
        val dataArray = mData ?: return emptyList()
        val keys: MutableList<String> = ArrayList()
        if (toIndex >= fromIndex && fromIndex <= toIndex) {
            for (i in fromIndex..toIndex) {
                if (i in dataArray.indices) {
                    val data = dataArray[i]
                    keys.add(JSONUtils.getKeyValue(data))
                }
            }
        }
        return keys
    }

    /**
     * Removes the entry matching targetKey. JSONUtils returns the resulting array and the removed
     * index, and the engine group at that index is removed only when a different array instance
     * comes back, which is how a removal is detected.
     */
    fun removeDataByKey(targetKey: String) {
        val originData = mData
        if (originData == null || engine == null) {
            return
        }
        val removeJSONArrayByKey = JSONUtils.removeJSONArrayByKey(mData!!, targetKey)
        val arr = removeJSONArrayByKey.first as JSONArray
        val index = (removeJSONArrayByKey.second as Number).toInt()
        mData = arr
        if (originData !== arr) {
            // 删除数据和 Group
            postOrRun { runRemoveDataByKey(index) }
        }
    }

    /**
     * The matching child is looked up on the UI side; see runScrollToDisplayItem for what is
     * changed.
     */
    fun scrollToDisplayItem(key: String) {
        if (engine == null) {
            return
        }
        postOrRun {
            runScrollToDisplayItem(key)
        }
    }

    /**
     * Parses a JSON array and calls removeDataByKey once per string element, ignoring other
     * elements; parse errors are not caught here.
     */
    fun removeDataByKeys(removeData: String) {
        if (TextUtils.isEmpty(removeData)) {
            return
        }
        if (mData == null || engine == null) {
            return
        }
        val list = JSON.parseArray(removeData)
        for (keyo in list) {
            if (keyo is String) {
                removeDataByKey(keyo)
            }
        }
    }

    /**
     * Inserts one parsed object right after the entry matching targetKey at the current level;
     * nothing changes when no entry matches or when parsing throws, since exceptions are
     * swallowed.
     */
    fun insertDataAfterKey(targetKey: String, newValue: String) {
        if (mData == null || engine == null) {
            return
        }
        try {
            DRETrackRecord.start(
                vafContext.curActivity,
                "insertDataAfterKey.parseObject",
                "dataLen " + newValue.length
            )
            val newModel = JSON.parseObject(newValue)
            DRETrackRecord.end(
                vafContext.curActivity,
                "insertDataAfterKey.parseObject",
            )
            val originData: JSONArray = mData!!
            // Works on a copy, so mData keeps its previous instance until a match is found.
            val mutableData: JSONArray = JSONArray()
            mutableData.addAll(originData)
            var index = -1
            for (i in 0 until originData.size) {
                val data = originData[i]
                if (JSONUtils.isCurrentLevelMatch(data, targetKey)) {
                    index = i + 1 // 执行 mutableData.add() 操作后，下标要在原下标的基础上 +1
                    mutableData.add(
                        index,
                        newModel,
                    )
                }
            }
            if (mutableData !== originData && index != -1) {
                mData = mutableData
                val wrapperArray: JSONArray = JSONArray()
                // Only the inserted model is parsed into a group; e.g. a match at 2 puts the new
                // object at 3 and inserts one group at engine index 3.
                wrapperArray.add(mutableData[index])
                insertDataToTangramEngine(index, wrapperArray)
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Mirror of insertDataAfterKey: the new object takes the matching entry's index and pushes the
     * match down one place; e.g. a match at 2 inserts the new group at 2.
     */
    fun insertDataBeforeKey(targetKey: String, newValue: String) {
        if (mData == null || engine == null) {
            return
        }
        try {
            DRETrackRecord.start(
                vafContext.curActivity,
                "insertDataBeforeKey.parseObject",
                "dataLen " + newValue.length
            )
            val newModel = JSON.parseObject(newValue)
            DRETrackRecord.end(
                vafContext.curActivity,
                "insertDataBeforeKey.parseObject",
            )
            val originData: JSONArray = mData!!
            val mutableData: JSONArray = JSONArray()
            mutableData.addAll(originData)
            var index = -1
            for (i in 0 until originData.size) {
                val data = originData[i]
                if (JSONUtils.isCurrentLevelMatch(data, targetKey)) {
                    mutableData.add(
                        i,
                        newModel,
                    )
                    index = i
                }
            }
            if (mutableData !== originData && index != -1) {
                mData = mutableData
                val wrapperArray: JSONArray = JSONArray()
                wrapperArray.add(mutableData[index])
                insertDataToTangramEngine(index, wrapperArray)
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Parses the string and delegates to the JSONObject overload; unlike the insert methods, a
     * parse error propagates to the caller.
     */
    fun updateDataByKey(targetKey: String, s: String?) {
        if (mData == null || engine == null || s == null) {
            return
        }
        DRETrackRecord.start(
            vafContext.curActivity,
            "updateDataByKey.parseObject",
            "dataLen " + s.length
        )
        val dst = JSON.parseObject(s)
        DRETrackRecord.end(
            vafContext.curActivity,
            "updateDataByKey.parseObject",
        )
        updateDataByKey(targetKey, dst)
    }

    /**
     * 更新数据，如果和原定义 Layout 不一致，会自动移除旧 Group，插入新 Group。
     *
     * @param targetKey 更新的数据对应的 key
     * @param value 更新的数据
     */
    fun updateDataByKey(targetKey: String, value: JSONObject?) {
        if (mData == null || engine == null || value == null) {
            return
        }
        val originData: JSONArray = mData!!
        // The result is cast to JSONArray; a different instance from originData signals that an
        // entry was updated.
        val newValue = JSONUtils.updateAnyByKey(
            originData,
            targetKey,
            value
        ) as JSONArray
        mData = newValue
        if (originData !== newValue) {
            val groupIndexToNewGroupMap: MutableMap<Int, Card> = LinkedHashMap()
            // Entries are compared by identity to find the changed top-level ones, and each is
            // parsed alone so its Card can replace the group at the same index; entries whose
            // parse yields no card are left out.
            for (i in 0 until originData.size) {
                if (originData[i] !== newValue[i]) {
                    val modelArray = JSONArray()
                    modelArray.add(newValue[i])
                    val groups = engine!!.parseData(modelArray)
                    val card = groups.getOrNull(0)
                    if (card != null) {
                        groupIndexToNewGroupMap[i] = card
                    }
                }
            }
            // The map keeps insertion order, so groups are replaced in ascending index order.
            postOrRun { runUpdateDataByKey(groupIndexToNewGroupMap, targetKey) }
        }
    }

    /**
     * Computes the vertical extent of all visible children tagged with the key, including
     * translationY, in density-independent units measured from the top of the scrolled content.
     * E.g. top 300px, bottom 600px, scroll offset 900px and density 3 give top 400, bottom 500 and
     * scrollY 300. When nothing matches, an error message is added and top and bottom reduce to
     * the scroll offset alone.
     */
    fun getItemBound(key: String): JSONObject? {
        val engine = engine ?: return null
        val rv = engine.contentView
        var top = Int.MAX_VALUE
        var bottom = Int.MIN_VALUE
        var found = false
        for (i in 0 until rv.childCount) {
            val child = rv.getChildAt(i)
            val tag = child.getTag(com.dalveren.leego.renderv3.R.id.TANGRAM_ITEM_ID_TAG)
            if (tag != null && tag == key) {
                found = true
                top = Math.min(top, child.top + child.translationY.toInt())
                bottom = Math.max(bottom, child.bottom + child.translationY.toInt())
            }
        }
        val result = JSONObject()
        if (!found) {
            result.put("error", "getItemBound: item with dreKey = $key not found")
            top = 0
            bottom = 0
        }
        val scrollY = rv.computeVerticalScrollOffset()
        val density: Float =
            ScreenUtils.getScreenDensity(DREHelper.context)
        result.put("top", (top + scrollY) / density)
        result.put("bottom", (bottom + scrollY) / density)
        result.put("scrollY", scrollY / density)
        return result
    }

    /**
     * Applies one partial update. PartRenderHelper edits the current data along the path and
     * returns what changed, getTargetViewBase resolves the affected ViewBase objects, and each one
     * receives the new data wrapper. A null PathInfo means there is nothing to apply.
     */
    fun updateDataByPath(path: String, action: String, newData: JSONObject, targetViewBases: Map<String, PathInfo>?) {
        val pathInfo =
            PartRenderHelper.updateDataAndPathInfo(getCurrentData(), path, action, newData, targetViewBases as MutableMap<String, PathInfo>?, true)
        if (pathInfo == null) {
            return
        }
        getTargetViewBase(pathInfo)
        for (targetViewBase in pathInfo.targetViewBase) {
            val dataWrapper: DataWrapper = PartRenderHelper.getDataWrapper(pathInfo)
            PartRenderHelper.setNewDataToViewBase(targetViewBase, dataWrapper)
        }
    }

    /**
     * Applies many path updates from a JSON array of objects with path, action and info fields.
     * Entries missing a field, or whose update yields nothing, are skipped, while the first entry
     * that is not an object ends the loop. Updates are merged per ViewBase, so each ViewBase
     * receives new data only once, after all entries are processed.
     */
    fun batchUpdateDataByPath(datas: String) {
        if (datas.isEmpty()) {
            Logs.t("PartRender")
            return
        }
        // Parse errors are not caught here.
        val dataArr = JSON.parseArray(datas)

        // 同一个 ViewBase 的 PathInfo 合并
        val partRenderMap: MutableMap<ViewBase, PathInfo> = LinkedHashMap()

        for (item in dataArr) {
            if (item !is JSONObject) {
                Logs.t("PartRender")
                break
            }
            val path = item.getString("path")
            val action = item.getString("action")
            val info = item["info"]
            if (info !is JSONObject || path.isNullOrEmpty() || action.isNullOrEmpty()) {
                Logs.t("PartRender")
                continue
            }
            val pathInfo = PartRenderHelper.updateDataAndPathInfo(getCurrentData(), path, action, info, null, true)
            if (pathInfo == null) {
                Logs.t("PartRender")
                continue
            }
            getTargetViewBase(pathInfo)
            if (pathInfo.targetViewBase.isEmpty()) {
                if (DRELogger.isLogEnable) {
                    Logs.t("PartRender")
                }
                continue
            }
            for (base in pathInfo.targetViewBase) {
                // The newer PathInfo absorbs the cached one and then replaces it in the map, so
                // the stored info gathers every update for that ViewBase.
                val cachePathInfo = partRenderMap[base]
                if (cachePathInfo != null) {
                    pathInfo.merge(cachePathInfo)
                }
                partRenderMap[base] = pathInfo
            }
        }
        // LinkedHashMap keeps the order in which ViewBases were first seen.
        partRenderMap.entries.forEach { entrySet: Map.Entry<ViewBase, PathInfo> ->
            val dataWrapper: DataWrapper =
                PartRenderHelper.getDataWrapper(entrySet.value)
            PartRenderHelper.setNewDataToViewBase(entrySet.key, dataWrapper)
        }
    }

    /**
     * Fills pathInfo.targetViewBase by walking the view tree from depth 0 under the found view;
     * unchanged infos and infos with no view currently laid out leave it as it was.
     */
    private fun getTargetViewBase(pathInfo: PathInfo) {
        if (!pathInfo.isChanged()) {
            Logs.t("PartRender")
            return
        }
        val targetView = findTargetView(pathInfo)
        if (targetView == null) {
            Logs.t("PartRender")
            return
        }
        PartRenderHelper.traversalFindTargetView(targetView, pathInfo, 0)
        if (pathInfo.targetViewBase.isEmpty()) {
            Logs.t("PartRender")
        }
    }

    /**
     * Refreshes the engine for the dirty cell or card and returns the view currently shown at the
     * data's adapter position, or null. The position is looked up before any replacement and is -1
     * when there is no engine or adapter.
     */
    private fun findTargetView(pathInfo: PathInfo): View? {
        val position = engine?.groupBasicAdapter?.getPositionFromDataIndex(pathInfo) ?: -1
        val newTemplate = pathInfo.cellNode
        val oldCell = pathInfo.dirtyCell
        // A new template node for the dirty cell becomes its extras, and the engine updates that
        // cell in place.
        if (oldCell != null && newTemplate != null) {
            oldCell.extras = newTemplate
            engine!!.update(oldCell)
        }
        // A layout change rebuilds the dirty card from its own extras, or from the old cell's
        // extras when the card has none, replaces the card in the engine and queues a change
        // notification for the position.
        if (pathInfo.requestLayout) {
            pathInfo.dirtyCard?.let { card ->
                val templateArray = ArrayList<Any?>()
                if (card.extras.isNullOrEmpty()) {
                    templateArray.add(oldCell?.extras)
                } else {
                    templateArray.add(card.extras)
                }
                val groups = engine!!.parseData(JSONArray(templateArray))
                val newCard = groups.getOrNull(0)
                if (newCard != null) {
                    engine!!.replace(card, newCard)
                }
            }
            postOrRun {
                runFindTargetView(position)
            }
        }
        // 局部刷新后实时获取最新的view
        return engine?.layoutManager?.findViewByPosition(position)
    }

    /**
     * 从头插入，允许替换传入位置之后已经存在的数据
     */
    fun insertOrReplaceData(newDataFrom: Int, newDataTo: Int, newData: String?) {
        // Without data or an engine, the call becomes a full set with the new data.
        if (mData == null || engine == null) {
            setLayoutModelArray(newData)
            return
        }
        val atArray: JSONArray
        try {
            // Null data means the range is only removed; a parse error ends the call with nothing
            // changed.
            atArray = if (newData == null) {
                JSONArray()
            } else {
                DRETrackRecord.start(
                    vafContext.curActivity,
                    "insertOrReplaceData.parseArray",
                    "dataLen " + newData.length
                )
                val parsed = JSON.parseArray(newData)
                DRETrackRecord.end(
                    vafContext.curActivity,
                    "insertOrReplaceData.parseArray",
                )
                parsed
            }
        } catch (ignored: JSONException) {
            return
        }
        val originData = mData!!
        // A negative or too large end means "through the last entry"; e.g. with 5 entries,
        // newDataTo -1 becomes 4.
        val actualTo = when {
            newDataTo < 0 || newDataTo >= originData.size -> originData.size - 1
            else -> newDataTo
        }
        // The start is clamped to 0..size, so a start past the end appends.
        val actualFrom = when {
            newDataFrom < 0 -> 0
            newDataFrom > originData.size -> originData.size
            else -> newDataFrom
        }
        val mutableData = JSONArray()

        // 添加替换之前的数据
        for (i in 0 until actualFrom) {
            mutableData.add(originData[i])
        }
        // An empty range (end before start) with no new items leaves normalUpdate false, and the
        // call then does nothing.
        var normalUpdate = actualTo >= actualFrom

        // 添加替换数据
        for (i in atArray.indices) {
            val atItem = atArray[i]
            normalUpdate = true
            mutableData.add(actualFrom + i, atItem)
        }

        // 添加替换之后的数据
        for (i in maxOf(actualTo, actualFrom - 1) + 1 until originData.size) {
            mutableData.add(originData[i])
        }
        if (normalUpdate) {
            // Only the new items are parsed; runInsertOrReplaceData removes the range's old groups
            // and inserts these at actualFrom.
            val groups = engine?.parseData(atArray)
            prepareNode(groups)
            postOrRun { runInsertOrReplaceData(actualFrom, actualTo, groups) }
            mData = mutableData
        }
    }

    /**
     * Rebuilds all engine content from mData. It creates the engine on first use, parses a copy of
     * every entry, appends the footer cards so they stay after the data, requests view
     * preparation, then queues the engine's setData.
     */
    private fun setDataToTangramEngine() {
        initTangramEngine()
        val ops = JSONArray()
        mData?.let {
            for (i in 0 until it.size) {
                ops.add(it[i])
            }
        }
        val groups = engine?.parseData(ops)
        mFooterData?.let {
            groups?.addAll(it)
        }
        prepareNode(groups)
        postOrRun { runSetDataToTangramEngine(groups) }
    }

    /**
     * Parses only the given entries, requests their view preparation, then queues their insertion
     * at group index start.
     */
    private fun insertDataToTangramEngine(start: Int, ops: JSONArray) {
        engine?.parseData(ops)?.let { cards ->
            prepareNode(cards)
            postOrRun { runInsertDataToTangramEngine(start, cards) }
        }
    }

    /**
     * Replaces the footer: parses the data, then queues runSetFooter to swap the old footer cards
     * for the new ones at the end of the list.
     */
    fun setFooter(data: JSONArray?) {
        initTangramEngine()
        val engine = engine
        if (engine != null) {
            val cards = engine.parseData(data)
            postOrRun { runSetFooter(cards) }
        }
    }

    /**
     * Queued by findTargetView after a card replacement so the adapter rebinds that position.
     */
    private fun runFindTargetView(position: Int) {
        engine?.groupBasicAdapter?.notifyItemChanged(position)
    }

    // drops the pre-calculated view kept for a removed cell
    fun clearPreCalculatedVV(cell: BaseCell<*>?) {
        if (cell == null) {
            return
        }
        val key = System.identityHashCode(cell.extras)
        synchronized(
            dataKeys
        ) { dataKeys.remove(key) }
        vafContext.taskManager?.clearPreCalculatedByKey(key)
    }

    /**
     * Moves a pre-calculated view from the origin cell's extras to the target's. Returns true with
     * nothing to do when both are the same cell or share the same extras object. Otherwise it
     * swaps the key in dataKeys and returns the task manager's result, or false when there is no
     * task manager; false makes runUpdateDataByKey prepare the new group again.
     */
    private fun updatePreCalculatedVV(origin: BaseCell<*>?, target: BaseCell<*>?): Boolean {
        if (target === origin) {
            return true
        }
        if (target?.extras === origin?.extras) {
            return true
        } else {
            DRERenderSDK.perfMgr.isPreloadTemplateFinished = true
            if (origin != null) {
                val originKey = System.identityHashCode(origin.extras)
                synchronized(
                    dataKeys
                ) { dataKeys.remove(originKey) }
            }
            if (target != null) {
                val targetKey = System.identityHashCode(target.extras)
                synchronized(
                    dataKeys
                ) { dataKeys.add(targetKey) }
            }
        }
        return vafContext.taskManager?.updatePreCalculatedView(
            origin?.extras,
            target?.extras
        ) ?: false
    }

    /**
     * Clears impression records through the ImpressionInterceptor service when the context
     * provides one.
     */
    fun cleanTrackingRecords() {
        vafContext.getService(ImpressionInterceptor::class.java)?.clearRecords()
    }

    // preparing vv for item . A lazy prepare lets the views of rows past the first screen be recycled.
    fun prepareNode(groups: List<Card>?, lazyPrepare: Boolean = true) {
        // Null groups are ignored; the work goes through ThreadUtils.runOnUiThread because it
        // reads view sizes and scroll state from tangramView.
        if (groups == null) {
            return
        }
        ThreadUtils.runOnUiThread { runPrepareNode(groups, lazyPrepare) }
    }

    /**
     * Registers a pre-calculation task for each cell, sized to the width the cell will have in its
     * card. The base width is the RecyclerView's inner width, or the screen width before the list
     * has been laid out, and it is divided by the column count for grid and staggered cards.
     */
    private fun runPrepareNode(groups: List<Card>, lazyPrepare: Boolean) {
        tangramView.clearCache()
        var index = 0
        val scrollDistance = tangramView.scrollDistance
        // forward stays true while the list has scrolled less than one screen height; lazy
        // preparation only applies once it is false.
        val forward = scrollDistance < TangramViewMetrics.screenHeight()
        val rv: View? = tangramView.mRecyclerView
        val maxWidth =
            if (rv != null && rv.width > 0) (rv.width - rv.paddingRight - rv.paddingLeft) else TangramViewMetrics.screenWidth()
        for (group in groups) {
            var width = maxWidth
            when {
                group is GridCard && group.style is GridCard.GridStyle -> {
                    val gridLayoutHelper = group.convertLayoutHelper(null) as RangeGridLayoutHelper
                    val style = group.style as GridCard.GridStyle
                    val margin = (style).margin
                    gridLayoutHelper.setMargin(margin[3], margin[0], margin[1], margin[2])
                    val padding = (style).padding
                    gridLayoutHelper.setPadding(
                        padding[3],
                        padding[0],
                        padding[1],
                        padding[2]
                    )
                    val rangeStyle: RangeStyle = gridLayoutHelper.rootRangeStyle
                    // Per-column width, e.g. maxWidth 1080, total horizontal margin 20, padding 20
                    // and 3 spans with hGap 10 give (1080 - 20 - 20 - 20) / 3 + 0.5 = 340.5,
                    // truncated to 340.
                    width = ((
                        maxWidth - rangeStyle.familyHorizontalMargin - rangeStyle.familyHorizontalPadding - (
                            gridLayoutHelper.spanCount - 1
                        ) * (style).hGap
                        ).toFloat() * 1f / gridLayoutHelper.spanCount + 0.5f).toInt()
                }
                group is StaggeredCard -> {
                    val style = group.style
                    if (style is StaggeredCard.StaggeredStyle) {
                        val margin = (style).margin
                        // Same rule using margin[3] and margin[1]; e.g. 1080 - 16 - 16 - (2 - 1) *
                        // 8 = 1040 over 2 columns gives 520.
                        width = ((
                            maxWidth - margin[3] - margin[1] - (
                                (style).column - 1
                                ) * (style).hGap
                            ).toFloat() * 1f / style.column + 0.5f).toInt()
                    }
                }
                else -> {}
            }

            for (cell in group.getCells()) {
                // Loading footers and cells whose type is the string "null" get no pre-calculated
                // view.
                if ("DRELoadingFooter" == cell.stringType || "null" == cell.stringType) {
                    continue
                }
                val lp = ViewGroup.LayoutParams(width, cell.layoutHeight)
                DRERenderSDK.perfMgr.isPreloadTemplateFinished = true
                // The key is the identity hash of the extras object, so a new extras object with
                // equal content gets a new key.
                val key = System.identityHashCode(cell.extras)
                synchronized(
                    dataKeys
                ) { dataKeys.add(key) }
                // The last argument asks for lazy preparation only for cells past the visible
                // count once the list is beyond the first screen; e.g. with 6 visible items, cell
                // 7 is lazy only when scrollDistance is at least one screen height.
                vafContext.taskManager?.prepareViewWithData(
                    cell.stringType,
                    cell.extras,
                    lp,
                    vafContext,
                    key,
                    false,
                    lazyPrepare && index > tangramView.visibleItemCount && !forward
                )
                // index counts prepared cells across all groups, not adapter positions.
                index++
            }
        }
    }

    // 以下 Runnable，对应的方法名不带 run 的，是系统调用入口，不应该在别的地方直接调用。
    private fun runRemoveDataByKey(index: Int) { // remove data and group.
        // Clears the pre-calculated views of the group's cells before removing it; the data index
        // reported by JSONUtils is used as the group index.
        val originData = engine!!.getAllGroups<Card>()
        originData.getOrNull(index)?.let { card ->
            card.getCells()?.forEach { cell -> clearPreCalculatedVV(cell) }
        }
        engine!!.removeBatchBy(index)
    }

    /**
     * Resets translationY of the first visible child tagged with the key to 0; an item that is not
     * on screen is left alone.
     */
    private fun runScrollToDisplayItem(key: String) {
        val rv = engine!!.contentView
        for (i in 0 until rv.childCount) {
            val child = rv.getChildAt(i)
            val itemKey =
                child.getTag(com.dalveren.leego.renderv3.R.id.TANGRAM_ITEM_ID_TAG)
            if (itemKey != null && itemKey == key) {
                child.translationY = 0f
                return
            }
        }
    }

    /**
     * Records the first visible position and its top offset, removes the groups from actualFrom to
     * actualTo, and inserts the new groups at actualFrom. When fixPosition is on and the list has
     * been scrolled, it then scrolls back to the recorded position and offset.
     */
    private fun runInsertOrReplaceData(
        actualFrom: Int,
        actualTo: Int,
        groups: List<Card>?
    ) {
        val mRecyclerView: RecyclerView? = tangramView.mRecyclerView
        val layoutManager = mRecyclerView?.layoutManager as VirtualLayoutManager?
        var firstVisibleItemPosition =
            layoutManager?.findFirstVisibleItemPosition()
        if (firstVisibleItemPosition == null) {
            firstVisibleItemPosition = 0
        }
        var offset = 0
        val aView: View? = layoutManager?.findViewByPosition(firstVisibleItemPosition)
        if (aView != null) {
            offset = aView.top
        }
        val originData = engine!!.getAllGroups<Card>()
        // Clears pre-calculated views of the groups about to be removed, clipping the end to the
        // engine's group count.
        if (actualTo >= actualFrom && actualFrom < originData.size) { // remove data and group.
            originData.subList(
                actualFrom,
                if (actualTo + 1 > originData.size) originData.size else actualTo + 1
            ).forEach { card ->
                card?.let {
                    it.cells?.forEach { cell -> clearPreCalculatedVV(cell) }
                }
            }
            var j = actualFrom
            while (j <= actualTo) {
                // Each removal shifts later groups down, so the same index is removed actualTo -
                // actualFrom + 1 times; e.g. from 2 to 4 removes index 2 three times.
                engine!!.removeBatchBy(actualFrom)
                ++j
            }
        }
        engine?.insertBatchWith(actualFrom, groups)

        if (fixPosition && tangramView.scrollDistance > 0 && firstVisibleItemPosition >= 0) {
            // scroll position.
            if (firstVisibleItemPosition < (engine?.groupBasicAdapter?.itemCount ?: 0)) {
                (tangramView.mRecyclerView?.layoutManager as VirtualLayoutManager?)
                    ?.scrollToPositionWithOffset(firstVisibleItemPosition, offset)
            }
        }
    }

    /**
     * setData replaces all groups; when the RecyclerView is not attached yet, onAttach is flagged
     * to refresh later.
     */
    private fun runSetDataToTangramEngine(groups: List<Card>?) {
        TraceCompat.beginSection("TangramEngine.setData")
        val rv: View? = tangramView.mRecyclerView
        if (rv != null && !rv.isAttachedToWindow) {
            needReloadDataWhenAttach = true
        }
        engine!!.setData(groups)
        TraceCompat.endSection()
        if (ToggleManager.enableScrollTop) {
            tangramView.scrollToTop()
        }
    }

    /**
     * For each changed group index, when the new card has as many cells as the old one, it tries
     * to move pre-calculated views cell by cell and prepares the group again if any move fails. It
     * then replaces only the cells whose extras changed. Otherwise the old group is removed and
     * the new one is inserted at the same index, and the scroll position recorded beforehand is
     * restored when fixPosition is on and the list has been scrolled.
     */
    private fun runUpdateDataByKey(groupIndexToNewGroupMap: Map<Int, Card>, targetKey: String) {
        var shouldResetPosition = false
        val originData = engine!!.getAllGroups<Card>()
        val groups: MutableList<Card> = ArrayList()
        val mRecyclerView: RecyclerView? = tangramView.mRecyclerView
        val layoutManager = mRecyclerView?.layoutManager as VirtualLayoutManager?
        var firstVisibleItemPosition =
            layoutManager?.findFirstVisibleItemPosition()
        if (firstVisibleItemPosition == null) {
            firstVisibleItemPosition = 0
        }
        var offset = 0
        val aView: View? = layoutManager?.findViewByPosition(firstVisibleItemPosition)
        if (aView != null) {
            offset = aView.top
        }

        for ((index, newGroup) in groupIndexToNewGroupMap) {
            val originGroup = originData.getOrNull(index)
            val originCells = originGroup?.cells
            if (originGroup != null && originCells != null && originCells.size == newGroup.cells.size) {
                var originJ = 0
                for (originCell in originCells) {
                    val newCells = newGroup.cells
                    val newCell = if ((newCells?.size ?: 0) > originJ) newGroup.cells[originJ] else null
                    if (!updatePreCalculatedVV(originCell, newCell)) {
                        groups.add(newGroup)
                    }
                    originJ++
                }
                if (groups.isNotEmpty()) {
                    prepareNode(groups)
                }
                // 替换 cell
                for (j in 0 until newGroup.cells.size) {
                    if (originGroup.cells[j].extras !== newGroup.cells[j].extras) {
                        engine?.replace(originGroup.cells[j], newGroup.cells[j])
                    }
                }
            } else {
                // 删除 Group，新加 Group
                groups.add(newGroup)
                prepareNode(groups)
                engine?.removeBatchBy(originGroup)
                engine?.insertBatchWith(index, newGroup)
                shouldResetPosition = true
            }
            // groups is reused for each entry, so it is emptied after each one.
            groups.clear()
        }
        if (fixPosition && tangramView.scrollDistance > 0 && shouldResetPosition) {
            // scroll position.
            if (firstVisibleItemPosition >= 0) {
                if (firstVisibleItemPosition < (engine?.groupBasicAdapter?.itemCount ?: 0)) {
                    (tangramView.mRecyclerView?.layoutManager as VirtualLayoutManager?)
                        ?.scrollToPositionWithOffset(firstVisibleItemPosition, offset)
                }
            }
        }
        DRERenderSDK.perfMgr.isPreloadTemplateFinished = true
    }

    private fun runInsertDataToTangramEngine(start: Int, groups: List<Card>) {
        engine?.insertBatchWith(start, groups)
    }

    /**
     * Removes each previous footer card, inserts the new cards after the adapter's last card, and
     * keeps them for later removal and for re-appending on a full set.
     */
    private fun runSetFooter(groups: List<Card>?) {
        mFooterData?.forEach { card ->
            engine?.removeBatchBy(card)
        }
        engine?.insertBatchWith(
            engine?.groupBasicAdapter?.cardSize ?: 0,
            groups
        )
        mFooterData = groups
    }

    /**
     * Returns at once when an engine exists. Otherwise it configures the builder with the context,
     * feature toggles, two sticky card types and the loading-footer cell, then builds the engine.
     * It registers the ImpressionRebindable service if present and a CellSupport, and finally
     * binds the engine to tangramView.
     */
    fun initTangramEngine() {
        if (engine != null) {
            return
        }
        TraceCompat.beginSection("initTangramEngine")
        mBuilder.setVafContext(vafContext)
        mBuilder.setFeatureToggleManager { key -> vafContext.isFeatureOn(key) }
        mBuilder.registerCard("container-topsticky", TopStickyCard::class.java)
        mBuilder.registerCard("container-parallaxsticky", ParallaxStickyCard::class.java)
        mBuilder.registerCell(
            "DRELoadingFooter",
            DRERecyclerViewFooterLayout::class.java
        )
        engine = mBuilder.build()
        val impressionRebindable = vafContext.getService(
            ImpressionRebindable::class.java
        )
        if (impressionRebindable != null) {
            engine!!.register(ImpressionRebindable::class.java, impressionRebindable)
        }
        engine!!.register(CellSupport::class.java, object : CellSupport() {
            override fun bindView(cell: BaseCell<*>?, view: View?) {
                // Tags every bound view with the parent card's dreKey; getItemBound and
                // runScrollToDisplayItem find items by this tag.
                val cardId = cell?.parent?.extras?.getString(
                    PARAM_DRE_KEY
                )
                view?.setTag(com.dalveren.leego.renderv3.R.id.TANGRAM_ITEM_ID_TAG, cardId)
                // The cell-type tag is 3 under a sticky card and 1 under any other parent; no tag
                // is set when there is no parent.
                if (cell != null && cell.parent != null) {
                    if (cell.parent is StickyCard) {
                        view?.setTag(
                            com.dalveren.leego.renderv3.R.id.TANGRAM_ITEM_CELL_TYPE_TAG,
                            3
                        )
                    } else {
                        view?.setTag(
                            com.dalveren.leego.renderv3.R.id.TANGRAM_ITEM_CELL_TYPE_TAG,
                            1
                        )
                    }
                }
                // Tells the task manager which pre-calculated key this view is bound to, the same
                // identity-hash key used by runPrepareNode.
                val key = cell?.extras?.let { System.identityHashCode(it) }
                if (key != null) {
                    vafContext.taskManager.bindKey(key)
                }
            }

            // Reports binding failures, naming the cell type and view class, to the default
            // namespace's exception callback; nothing is reported when none is configured.
            override fun onBindViewException(
                cell: BaseCell<*>?,
                view: View?,
                e: Exception
            ) {
                val cellDetail = if (cell == null) "null" else "[" + cell.javaClass.simpleName + " " + cell.stringType + "]"
                val viewDetail = if (view == null) "null" else "[" + view.javaClass.simpleName + "]"
                val exceptionCallback = DREConfigManager.getException(
                    "_HUMMER_SDK_NAMESPACE_DEFAULT_"
                )
                exceptionCallback?.onException(
                    DRERuntimeException(
                        "exception when binding $cellDetail to $viewDetail",
                        e
                    )
                )
            }

            override fun onException(msg: String?, e: Exception) {
                var msg = msg
                // Long messages are cut before reporting.
                if (msg != null && msg.length > 1000) {
                    msg = msg.substring(0, 1001)
                }
                val exceptionCallback = DREConfigManager.getException(
                    "_HUMMER_SDK_NAMESPACE_DEFAULT_"
                )
                exceptionCallback?.onException(DRERuntimeException("exception from tangram: $msg", e))
            }

            // Every cell counts as first-screen while the list has scrolled less than one screen
            // height.
            override fun isInFirstScreen(cell: BaseCell<*>?): Boolean {
                return tangramView.scrollDistance < TangramViewMetrics.screenHeight()
            }

            override fun isValid(cell: BaseCell<*>?): Boolean {
                return true
            }

            override fun reCalculate(
                type: Int,
                isScrolledToBottom: Boolean
            ) {
                // Negative types are ignored; a non-negative type is passed to reCalculateNode as
                // the adapter position.
                if (type >= 0) {
                    this@DRERecyclerViewModel.reCalculateNode(
                        type,
                        isScrolledToBottom
                    )
                }
            }
        })
        tangramView.bindTangramEngine()
        TraceCompat.endSection()
    }

    /**
     * Every queued engine change goes through ThreadUtils.runOnUiThread.
     */
    private fun postOrRun(runnable: Runnable) {
        ThreadUtils.runOnUiThread(runnable)
    }

    /**
     * Refreshes once after attach when data was set while detached; later attaches do nothing
     * until another set happens while detached.
     */
    fun onAttach() {
        if (mData != null && needReloadDataWhenAttach) {
            needReloadDataWhenAttach = false
            postOrRun { this.runOnAttach() }
        }
    }

    private fun runOnAttach() {
        engine?.refresh()
    }

    /**
     * Trims pre-calculated views around a visible window. Lists under 10 items, windows no larger
     * than the visible count, and windows starting within one visible count of the last trimmed
     * start are skipped. From position 9 on, positions outside index..maxCount go to cache, and
     * those inside are prepared again only when isScrolledToBottom. E.g. 50 items, index 20 and
     * maxCount 30: positions 9-19 and 31-49 are cached, and 20-30 are prepared when scrolled to
     * bottom.
     */
    fun clearToCache(index: Int, maxCount: Int, isScrolledToBottom: Boolean = false) {
        val itemCount = engine?.groupBasicAdapter?.itemCount ?: 0
        if (itemCount < 10 || maxCount <= tangramView.visibleItemCount) {
            return
        }
        // 之前的数据已做过清理处理
        if (lastStartItem > 0 && Math.abs(lastStartItem - index) < tangramView.visibleItemCount) {
            return
        }
        if (DREDebugUtil.enable) {
            Logs.t(TAG)
            tangramView.getNodePath()
        }
        lastStartItem = index

        // The first 9 positions are never trimmed.
        val size = 9
        val needCachePrepareItems: MutableList<Int> = ArrayList()
        for (i in size until itemCount) {
            val cell = engine?.groupBasicAdapter?.getItemByPosition(i) as BaseCell<*>?
            val e = cell?.extras
            val key = System.identityHashCode(e)

            if (i in index..maxCount) {
                if (e != null && isScrolledToBottom) {
                    needCachePrepareItems.add(key)
                }
            } else {
                // 清除缓存
                if (e != null) {
                    vafContext.taskManager?.clearToCache(key)
                }
            }
        }
        // 缓存
        for (o: Int in needCachePrepareItems) {
            vafContext.taskManager?.prepareViewWithData(o, true)
        }
    }

    /**
     * Creates the engine if needed, then asks the view manager to preset the given number of views
     * per template name.
     */
    private fun prepareVV(mNeedPresetVVs: Map<String, Int>) {
        initTangramEngine()
        vafContext.viewManager?.prepareViews(mNeedPresetVVs, vafContext)
    }

    /**
     * Presets num views for a single template name.
     */
    fun presetVV(name: String, num: Int) {
        prepareVV(mapOf(name to num))
    }

    /**
     * Sends pre-calculated views far from index to cache and prepares those near it. When scrolled
     * to bottom, it clears positions 9 up to index - 2 * visible count and prepares from index
     * forward. Otherwise it clears from index + 2 * visible count up to, but not including,
     * itemCount - 1 and prepares from index backward. E.g. 5 visible items, index 40, scrolled to
     * bottom: positions 9-29 are cleared and 40-45 prepared.
     */
    fun reCalculateNode(
        index: Int,
        isScrolledToBottom: Boolean
    ) {
        var index = index
        val clearFrom: Int
        val clearTo: Int
        val count = tangramView.visibleItemCount
        val itemCount = engine?.groupBasicAdapter?.itemCount ?: 0
        // 销毁可见范围之外的资源
        if (isScrolledToBottom) {
            clearFrom = 9
            clearTo = index - count * 2
        } else {
            clearFrom = count * 2 + index
            clearTo = itemCount - 1
        }
        for (i in clearFrom until clearTo) {
            val cell = engine?.groupBasicAdapter?.getItemByPosition(i) as BaseCell<*>?
            val e = cell?.extras
            val key = System.identityHashCode(e)
            if (e != null) {
                vafContext.taskManager?.clearToCache(key)
            }
        }

        // 从当前位置起重新计算可见数量的项
        var count1 = count
        // Runs visible count + 1 times, stopping early at either end of the adapter.
        while (count1 >= 0 && index >= 0) {
            if (index >= itemCount) {
                break
            }
            val item = engine?.groupBasicAdapter?.getItemByPosition(index)
            if (isScrolledToBottom) {
                index++
            } else {
                index--
            }
            // 计算
            vafContext.taskManager?.prepareViewWithData(
                System.identityHashCode((item as BaseCell<*>?)?.extras),
                true
            )
            --count1
        }
    }

    companion object {
        /**
         * Key in a card's extras whose value tags the card's views.
         */
        const val PARAM_DRE_KEY = "dreKey"
        const val TAG = "TangramViewModel"
        /**
         * Evaluated once on first use; positions are restored after structural changes unless the
         * disable_fix_position lifecycle switch is on.
         */
        val fixPosition: Boolean by lazy {
            !DRERuntimeSwitch.isLifeCycleToggleOn("disable_fix_position")
        }
    }
}
