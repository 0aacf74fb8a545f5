/*
 * Lays out a horizontal row of label items inside a container of fixed width and decides how much
 * width each item may show. After layout, afterCalculate reads each child's measured width, and
 * its height when the container's own height is 0. It maps every data position to a template id
 * and that template's truncation settings, then runs the strategy chosen by truncateType to build
 * a list of allowed widths, where 0 means hidden. Children narrower than their measured width get
 * a max width and are laid out again. updateUI later passes these lists and the shared viewHolder
 * map to the adapter for binding.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer

import android.content.Context
import android.os.Trace
import android.text.TextUtils
import android.view.View
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dalveren.leego.dre.base.exception.ExceptionReporter
import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch
import com.dalveren.leego.render.common.IDreContextInfo
import com.dalveren.leego.renderv3.vaf.framework.VafContext
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREFlexBase
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase
import com.dalveren.leego.renderv3.vaf.virtualview.core.IDREParentRestraintContainer
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXCardLabelsNodeConfig
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyMap
import com.dalveren.leego.renderv3.vaf.virtualview.template.utils.getStringExt
import com.dalveren.leego.renderv3.vaf.virtualview.template.utils.getStringExtCanNull
import com.dalveren.leego.utils.ScreenUtils
import java.util.concurrent.ConcurrentHashMap

class GXCardLabels(context: VafContext) :
    GXContainer<GXCardLabelsNodeConfig, GXCardLabelsNodeAdapter>(context, null),
    IDREParentRestraintContainer {

    /**
     * item类型对应的截断配置
     */
    private val viewTypeToTruncationInfoMap: MutableMap<String, TruncationInfo> = LinkedHashMap()

    /**
     * cache当前测量得到的item宽高
     */
    private val itemWidthListNew: MutableList<Int> = ArrayList()
    /**
     * Filled only when the container's own layout height is 0, in that case with one height per
     * key, in key order.
     */
    private val itemHeightListNew: MutableList<Int> = ArrayList()

    /**
     * cache当前推荐展示的item宽
     */
    private val willShowItemWidth: MutableList<Int> = ArrayList()

    /**
     * 当前位置的viewType 用于绑数据
     */
    private val positionToViewTypeStr: LinkedHashMap<Int, String> = LinkedHashMap()

    /**
     * Rebuilt by parseTruncationInfo, which gives every data index an entry, falling back to a
     * default TruncationInfo(). The strategies dereference it with !!, so they depend on an entry
     * existing for each index they visit.
     */
    private val positionTruncationInfo: LinkedHashMap<Int, TruncationInfo> = LinkedHashMap() // 当前位置的item配置

    /**
     * Passed to the adapter in updateUI. swapNativeView moves the destination's entries into this
     * map.
     */
    var viewHolder: MutableMap<Any, GXItemContainer> = ConcurrentHashMap()

    /**
     * Container layout width in whole pixels, with the fraction dropped by toInt; it is the width
     * budget for every strategy.
     */
    private var widthNew = 0

    private var mNative: GXCardLabelsNodeImpl? = null

    /**
     * 获取item接入的模板id
     */
    private fun getViewTypeString(id: JSONObject?): String? {
        // With a single child template every item uses it, so no data lookup is needed and id may
        // be null.
        if (childTemplates.size == 1) {
            return childTemplates.keys.iterator().next().templateId
        }
        if (id == null) {
            return null
        }
        // Otherwise the item's config object names a path, and "config.<path>" inside it gives the
        // template id; for example, path "tag" reads "config.tag". A missing piece yields null.
        val originData = templateNodeInfo.getData(id, templateContext, true)
        val itemConfig = originData?.get(2107648436) as JSONObject?
        itemConfig?.apply {
            val path = getStringExt(this, "path")
            val viewType = getStringExtCanNull(this, "config.$path")
            return viewType
        }
        return null
    }

    private var itemTruncationGet = false
    /**
     * Joins two tables into a map from template id to TruncationInfo. The item config's "config"
     * object maps keys to template ids, and containerConfig.itemTruncation maps the same keys to
     * settings. If either table is missing, it returns without setting itemTruncationGet, so the
     * next call tries again.
     */
    private fun parseTruncationConfig(map: PropertyMap?) {
        if (map == null) return
        if (itemTruncationGet) return
        val itemConfig = map[2107648436] as? JSONObject
        val config = itemConfig?.getJSONObject("config")
        val itemTruncationConfig = containerConfig?.itemTruncation?.let {
            JSON.parseObject(it)
        }
        val tmpTruncationInfoMap: MutableMap<String, TruncationInfo> = LinkedHashMap()
        if (itemTruncationConfig != null && config != null) {
            val tmpViewTypeMap: MutableMap<String, String?> = LinkedHashMap()
            for (key in config.keys) {
                // Inverts the table to map template id to key; a null id becomes "", and if two
                // keys name the same id, the later key wins.
                val viewType = config.getString(key) ?: ""
                tmpViewTypeMap[viewType] = key
            }
            for (key in itemTruncationConfig.keys) {
                val truncationConfig = itemTruncationConfig.getJSONObject(key)
                if (truncationConfig != null) {
                    val isTruncatable = truncationConfig.getBoolean("isTruncatable")
                    var minVisibleArea = truncationConfig.getString("minVisibleArea")
                    // An empty value or a bare "%" becomes "100%", meaning a ratio of 1, so the
                    // whole item must stay visible.
                    if (TextUtils.isEmpty(minVisibleArea) || "%" == minVisibleArea) {
                        minVisibleArea = "100%"
                    }
                    // A trailing % marks a ratio; otherwise the number is a width that the
                    // strategies multiply by the screen scale. For example, "30%" gives
                    // minVisibleRatio 0.3 with isRatio true, while "24" gives minVisibleRatioWidth
                    // 24 with isRatio false.
                    val isRatio = minVisibleArea?.endsWith("%") ?: false
                    if (isRatio) {
                        minVisibleArea = minVisibleArea?.substring(0, minVisibleArea.length - 1)
                    }
                    try {
                        // toInt throws on a non-integer such as "12.5". The catch then stores
                        // ratio 1 and width 20, keeping isTruncatable.
                        val minVisibleRatio = minVisibleArea?.toInt()?.times(0.01f)
                        val minVisibleRatioWidth = minVisibleArea?.toInt()
                        tmpTruncationInfoMap[key] = TruncationInfo(
                            isTruncatable ?: false,
                            minVisibleRatio ?: 1F,
                            isRatio,
                            minVisibleRatioWidth ?: 20
                        )
                    } catch (e: Throwable) {
                        tmpTruncationInfoMap[key] = TruncationInfo(
                            isTruncatable ?: false,
                            1F,
                            isRatio,
                            20
                        )
                        ExceptionReporter.report(Exception("GXCardLabels#parseTruncationConfig", e))
                    }
                }
            }

            // Templates without truncation settings stay absent here and later get a default
            // TruncationInfo().
            for (key in tmpViewTypeMap.keys) {
                val viewTypeTruncationInfo = tmpTruncationInfoMap[tmpViewTypeMap[key]]
                if (viewTypeTruncationInfo != null) {
                    viewTypeToTruncationInfoMap[key] = viewTypeTruncationInfo
                }
            }
            itemTruncationGet = true
        }
    }

    /**
     * Runs after the container's yoga layout. Everything is inside try, so an exception is
     * reported and may leave the cached lists partly updated.
     */
    override fun afterCalculate() {
        try {
            widthNew = dreComLayoutParams.yogaNode.layoutWidth.toInt()
            val keys = keyList
            if (keys == null || keys.isEmpty()) {
                return
            }
            val config = containerConfig
            if (config == null) {
                return
            }

            parseTruncationInfo()

            itemWidthListNew.clear()
            itemHeightListNew.clear()
            val layoutHeight = dreComLayoutParams.yogaNode.layoutHeight.toInt()
            // A layout height of 0 means the container's height was not fixed, so further down it
            // is set to the tallest item that is shown.
            val needCalcHeight = layoutHeight == 0
            for (index in keys.indices) {
                // A missing child still records width 0, so list indices stay aligned with keys.
                val vb: DREFlexBase? = taskManager.consumeByKey(keys[index])
                if (vb == null) {
                    itemWidthListNew.add(0)
                    itemHeightListNew.add(0)
                    ExceptionReporter.report(Exception("GXCardLabelsNode#afterCalculate taskManager.consumeByKey(keyList[index]) vb == null"))
                    continue
                }
                val width = vb.dreComLayoutParams.yogaNode.layoutWidth.toInt()
                itemWidthListNew.add(width)
                if (needCalcHeight) {
                    val height = vb.dreComLayoutParams.yogaNode.layoutHeight.toInt()
                    itemHeightListNew.add(height)
                }
            }

            willShowItemWidth.clear()
            // A truncateType other than 1, 2 or 3 leaves willShowItemWidth empty, so the height
            // becomes 0 and no child is laid out again.
            when (config.truncateType) {
                1 -> {
                    val willShow = strategyV1(widthNew, itemWidthListNew)
                    willShowItemWidth.addAll(willShow)
                }
                2 -> {
                    val willShow = strategyV2(widthNew, itemWidthListNew)
                    willShowItemWidth.addAll(willShow)
                }
                3 -> {
                    val willShow = strategyV3(widthNew, itemWidthListNew)
                    willShowItemWidth.addAll(willShow)
                }
            }

            if (needCalcHeight) {
                var maxHeight = 0
                // Only items with a non-zero allowed width count. For example, heights [40,56,30]
                // with allowed widths [80,0,60] give 40.
                for (index in willShowItemWidth.indices) {
                    if (willShowItemWidth[index] != 0) {
                        if (itemHeightListNew[index] > maxHeight) {
                            maxHeight = itemHeightListNew[index]
                        }
                    }
                }
                dreComLayoutParams.yogaNode.setHeight(maxHeight.toFloat())
            }

            // Only items allowed less than their measured width are capped at that width, marked
            // dirty and laid out again.
            for (index in willShowItemWidth.indices) {
                if (willShowItemWidth[index] <= 0) continue
                val key = keys[index]
                val vb: DREFlexBase = taskManager.getBindViewBase(key)
                if (itemWidthListNew[index] > willShowItemWidth[index]) {
                    vb.dreComLayoutParams.yogaNode.setMaxWidth(willShowItemWidth[index].toFloat())
                    vb.markYogaDirty()
                    vb.calculateLayout()
                }
            }
        } catch (e: Throwable) {
            ExceptionReporter.report(Exception("GXCardLabelsNode#afterCalculate", e))
        }
    }

    /**
     * Tries, in order, the native view registered for this nodePath, a pre-created view from the
     * async creator, then a new instance; context must be non-null only in the last case.
     */
    public override fun createNativeView(context: Context?) {
        if (templateNodeInfo != null) {
            val view = mContext?.viewManager?.getNativeView(
                nodePath
            ) as? GXCardLabelsNodeImpl?
            mNative = view
        }
        if (mNative == null) {
            mNative = mContext?.viewManager?.viewFactory?.asyncViewCreator?.getView(
                GXCardLabelsNodeImpl::class.java
            ) as? GXCardLabelsNodeImpl
        }
        if (mNative == null) {
            if (DETAIL_TRACE) {
                Trace.beginSection("new GXSliderImpl")
            }
            mNative = GXCardLabelsNodeImpl(context!!)
            if (DETAIL_TRACE) {
                Trace.endSection()
            }
        }
        mNative?.setVirtualView(this)
        mNative?.setVirtualViewOnly(this)
    }

    /**
     * Returns true only when the config object differs from the current one; itemSpacing drops any
     * fraction.
     */
    override fun parseContainerConfig(): Boolean {
        val newConfig = templateNodeInfo.finalCardLabelsNodeConfig ?: return false
        if (containerConfig != newConfig) {
            containerConfig = newConfig
            itemSpacing = newConfig.itemSpacing.toInt()
            return true
        }
        return false
    }

    override fun setNativeView(view: View?) {
        if (view != null) {
            mNative = view as? GXCardLabelsNodeImpl
            mNative?.setVirtualView(this)
        }
    }

    /**
     * With the "dre_memory_opt" toggle on, holders move from the destination into this instance
     * and the destination map is emptied, so each holder stays in one map. In that case destView
     * must be a GXCardLabels, or the cast throws.
     */
    override fun swapNativeView(destView: DREViewBase?) {
        super.swapNativeView(destView)
        if (DRERuntimeSwitch.isLifeCycleToggleOn("dre_memory_opt")) {
            val destViewHolder = (destView as GXCardLabels).viewHolder
            if (destViewHolder.isNotEmpty()) {
                viewHolder.putAll(destViewHolder)
                destViewHolder.clear()
            }
        }
    }

    /**
     * Depends on afterCalculate having filled the width lists and parseTruncationInfo the view
     * types. Exceptions are reported, not thrown.
     */
    fun updateUI() {
        try {
            mNative?.let {
                it.setOrientation(0)
                bindingAdapter?.updateDataToUI(
                    it,
                    containerConfig,
                    itemWidthListNew,
                    willShowItemWidth,
                    keyList,
                    positionToViewTypeStr,
                    viewHolder
                )
            }
        } catch (e: Throwable) {
            ExceptionReporter.report(Exception("GXCardLabelsNode#updateUI", e))
        }
    }

    override fun createAdapter(): GXCardLabelsNodeAdapter {
        return GXCardLabelsNodeAdapter(this)
    }

    override fun getNativeView(): View? = mNative

    /**
     * Left empty: this container does its own sizing in afterCalculate.
     */
    override fun setLayoutManager() {}

    override fun setAdapterToNative() {}

    override fun setPaddingAndSpacing() {}

    /**
     * 从后往前处理：优先截断最后一个可截断的item，截断后仍放不下则隐藏当前item
     */
    private fun strategyV1(width: Int, itemWidth: MutableList<Int>): MutableList<Int> {
        // Works on a copy and returns it unchanged if it already fits. Gaps are counted only
        // between positive widths; for example, [100,0,60] with spacing 8 needs 168.
        val willShowItemWidth: MutableList<Int> = ArrayList(itemWidth)
        val itemWidthSum = willShowItemWidth.sum()
        val gapNum = willShowItemWidth.filter {
            it > 0
        }
        if (width >= itemWidthSum + itemSpacing * (gapNum.size - 1)) return willShowItemWidth

        val last = willShowItemWidth.size - 1
        // Each pass recomputes the total with gaps and stops once it fits. Otherwise it finds the
        // rightmost visible truncatable item and checks whether cutting it fits. If so, it sizes
        // that item so the total equals width exactly; if not, it hides the item at the loop's
        // index. Example: width 200, [120,100], spacing 10, item 1 ratio 0.3 gives a total of 230
        // and a cut of 70; 160 fits, so item 1 becomes 100−70+40=70.
        for (index in last downTo 0) {
            var itemWidthSumLoop = willShowItemWidth.sum()
            val gapNumLoop = willShowItemWidth.filter {
                it > 0
            }
            if (gapNumLoop.isNotEmpty()) {
                itemWidthSumLoop += itemSpacing * (gapNumLoop.size - 1)
            }
            if (itemWidthSumLoop <= width) {
                break
            }
            var find = false
            var truncateIndex = -1
            for (idx in last downTo 0) {
                if (willShowItemWidth[idx] <= 0) {
                    continue
                }
                if (!positionTruncationInfo[idx]!!.isTruncatable) continue
                truncateIndex = idx
                break
            }
            if (truncateIndex >= 0) {
                // In ratio mode, the cut removes (1 − minVisibleRatio) of the current width. In
                // fixed mode, it keeps minVisibleRatioWidth × scale pixels; for example, width
                // 100, 24 and scale 2 give a cut of 52, keeping 48.
                val truncateWidth = if (positionTruncationInfo[truncateIndex]!!.isRatio) {
                    (willShowItemWidth[truncateIndex] * (1 - positionTruncationInfo[truncateIndex]!!.minVisibleRatio)).toInt()
                } else {
                    val scale = context.getService(IDreContextInfo::class.java)?.getDreContextInfo()?.scale ?: ScreenUtils.getScreenDensity(context.applicationContext)
                    willShowItemWidth[truncateIndex] - (positionTruncationInfo[truncateIndex]!!.minVisibleRatioWidth * scale).toInt()
                }
                if (itemWidthSumLoop - truncateWidth <= width) {
                    willShowItemWidth[truncateIndex] = willShowItemWidth[truncateIndex] - truncateWidth + (width - (itemWidthSumLoop - truncateWidth))
                    find = true
                } else {
                    // Hides the item at the outer index, which may differ from truncateIndex.
                    willShowItemWidth[index] = 0
                }
            } else {
                willShowItemWidth[index] = 0
            }

            // After a successful truncation the total equals width, so no more passes are needed.
            if (find) break
        }
        return willShowItemWidth
    }

    /**
     * 从后往前逐个隐藏item，只剩第一个时将其宽度限制为容器宽
     */
    private fun strategyV2(width: Int, itemWidth: MutableList<Int>): MutableList<Int> {
        // Gaps are counted between all items, hidden ones included. Example: width 150,
        // [80,60,50], spacing 10: 210 leads to hiding index 2, giving 160; then hiding index 1
        // gives 100, which fits, so the result is [80,0,0].
        val willShowItemWidth: MutableList<Int> = ArrayList(itemWidth)
        var itemWidthSum = willShowItemWidth.sum() + itemSpacing * (willShowItemWidth.size - 1)
        val last = willShowItemWidth.size - 1
        for (index in last downTo 0) {
            if (itemWidthSum <= width) {
                break
            }
            // When only the first item is left and it is still too wide, it takes the full
            // container width; truncation settings are not consulted.
            if (index <= 0) {
                willShowItemWidth[0] = width
                break
            }
            willShowItemWidth[index] = 0
            itemWidthSum = willShowItemWidth.sum() + itemSpacing * (willShowItemWidth.size - 1)
        }
        return willShowItemWidth
    }

    /**
     * 最多展示前两个item：先尝试截断第二个，放不下则隐藏第二个并处理第一个
     */
    private fun strategyV3(width: Int, itemWidth: MutableList<Int>): MutableList<Int> {
        // A lone item keeps its width if it fits; otherwise it takes the full width when
        // truncatable, or is hidden.
        val willShowItemWidth: MutableList<Int> = ArrayList(itemWidth)
        val itemWidthSum = willShowItemWidth.sum() + itemSpacing * (willShowItemWidth.size - 1)
        if (itemWidth.size == 1) {
            if (itemWidthSum > width) {
                if (positionTruncationInfo[0]!!.isTruncatable) {
                    willShowItemWidth[0] = width
                } else {
                    willShowItemWidth[0] = 0
                }
            }
            return willShowItemWidth
        } else {
            // afterCalculate returns early on empty keys, so at least two items exist past this
            // point and only indices 0 and 1 stay visible.
            for (index in itemWidth.indices) {
                // 仅保留前两个
                if (index > 1) {
                    willShowItemWidth[index] = 0
                }
            }
        }
        // Uses the original measured widths of the first two items plus a single gap.
        val leadingItemWidth = itemWidth[0] + itemWidth[1]
        val itemWidthSumOmit = leadingItemWidth + itemSpacing

        if (itemWidthSumOmit <= width) return willShowItemWidth

        var find = false
        if (positionTruncationInfo[1]!!.isTruncatable) {
            // Uses the same cut formula as strategyV1. A fit sizes item 1 to fill the container
            // exactly; otherwise item 1 is hidden and item 0 is handled alone.
            val truncateWidth = if (positionTruncationInfo[1]!!.isRatio) {
                (itemWidth[1] * (1 - positionTruncationInfo[1]!!.minVisibleRatio)).toInt()
            } else {
                val scale = context.getService(IDreContextInfo::class.java)?.getDreContextInfo()?.scale ?: ScreenUtils.getScreenDensity(context.applicationContext)
                itemWidth[1] - (positionTruncationInfo[1]!!.minVisibleRatioWidth * scale).toInt()
            }
            find =
                if (itemWidthSumOmit - truncateWidth <= width) {
                    // 保留最小可见宽度，剩余空间补给第二个
                    willShowItemWidth[1] =
                        willShowItemWidth[1] - truncateWidth + (width - (itemWidthSumOmit - truncateWidth))
                    true
                } else {
                    willShowItemWidth[1] = 0
                    false
                }
        } else {
            willShowItemWidth[1] = 0
        }
        if (find) return willShowItemWidth
        // Item 0 keeps its width if it fits. Otherwise the minimum it needs is width ×
        // minVisibleRatio in ratio mode, or minVisibleRatioWidth × scale in fixed mode. It fills
        // the container if that minimum fits, else it is hidden; for example, 300 with ratio 0.5
        // needs 150, so a 200 container gives it 200.
        if (willShowItemWidth[0] > width) {
            if (positionTruncationInfo[0]!!.isTruncatable) {
                val truncateWidth = if (positionTruncationInfo[0]!!.isRatio) {
                    (willShowItemWidth[0] * positionTruncationInfo[0]!!.minVisibleRatio).toInt()
                } else {
                    val scale = context.getService(IDreContextInfo::class.java)?.getDreContextInfo()?.scale ?: ScreenUtils.getScreenDensity(context.applicationContext)
                    (positionTruncationInfo[0]!!.minVisibleRatioWidth * scale).toInt()
                }
                if (width >= truncateWidth) {
                    willShowItemWidth[0] = width
                } else {
                    willShowItemWidth[0] = 0
                }
            } else {
                willShowItemWidth[0] = 0
            }
        }
        return willShowItemWidth
    }

    /**
     * 解析数据 拿到每个位置配置的是什么样的模板 那种配置的被截断
     */
    private fun parseTruncationInfo() {
        // With null containerData, the mapping from the previous run is kept. Truncation settings
        // are read from the first item's resolved data only.
        val data = containerData ?: return
        positionTruncationInfo.clear()
        if (data.size > 0) {
            val originData = templateNodeInfo.getData(data.getJSONObject(0), templateContext, true)
            if (originData != null) {
                parseTruncationConfig(originData)
            }
        }
        for (i in 0 until data.size) {
            val originData = data.getJSONObject(i)
            val viewTypeString = getViewTypeString(originData)
            // "" marks a position with no resolvable template id; such positions get default
            // truncation settings.
            positionToViewTypeStr[i] = viewTypeString ?: ""
            if (viewTypeString != null) {
                val viewTypeTruncationInfo = viewTypeToTruncationInfoMap[viewTypeString]
                if (viewTypeTruncationInfo != null) {
                    positionTruncationInfo[i] = viewTypeTruncationInfo
                } else {
                    positionTruncationInfo[i] = TruncationInfo()
                }
            } else {
                positionTruncationInfo[i] =
                    TruncationInfo()
            }
        }
    }
}
