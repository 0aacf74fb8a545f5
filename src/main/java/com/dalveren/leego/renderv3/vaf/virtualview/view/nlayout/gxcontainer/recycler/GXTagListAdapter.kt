/*
 * Adapter for a tag list whose items run left to right and wrap into rows, with optional
 * truncation at a maximum line count. setContainerData copies the JSON objects into adapterData
 * and, when pre-layout is requested, posts initChildren to the UI thread.
 * calculateAllItemSizeInternal prepares or rebinds each item through the container's task manager.
 * For a fixed-width container with maxLines set, it also simulates the wrapping in
 * isExceedsMaxLines and cuts realItemCount at the first item that would start a row beyond the
 * limit. The childLeft, childRight, maxChildRight and tagListMaxLines fields carry that simulation
 * from item to item and are reset at the start of each full calculation.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.recycler

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.appsflyer.internal.interfaces.IAFz3z
import com.appsflyer.internal.model.AFz2aModel
import com.dalveren.leego.dre.base.exception.ExceptionReporter
import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREFlexBase
import com.dalveren.leego.renderv3.vaf.virtualview.core.TranslationDataWrapper
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ThreadUtils
import com.dalveren.perf.ShPerfA
import com.dalveren.perf.ShPerfB
import com.dalveren.perf.ShPerfC

class GXTagListAdapter(duContainer: GXTagList?) :
    GXRecyclerAdapter<GXTagList?>(duContainer) {
    /**
     * Compared against RecyclerView.VERTICAL by isVertical.
     */
    var direction = 0

    /**
     * Number of rows counted so far by the wrapping simulation; reset to 0 at the start of each
     * full calculation.
     */
    private var tagListMaxLines = 0
    var rowCount = 0

    /**
     * Widest right edge reached by any item in the current calculation.
     */
    private var maxChildRight = 0

    var lastShrink = false

    //表示当前遍历的子孩子最右的坐标
    private var childRight = 0

    //表示子孩子的起始left坐标
    private var childLeft = 0
    /**
     * Passed through to prepareViewWithData as its last argument.
     */
    private var needSyncCalculate = false

    fun getNeedSyncCalculate(): Boolean {
        return needSyncCalculate
    }

    fun setNeedSyncCalculate(needSyncCalculate: Boolean) {
        this.needSyncCalculate = needSyncCalculate
    }


    val isVertical: Boolean
        get() {
            return direction == RecyclerView.VERTICAL
        }

    fun reset() {
        // Makes the identity check in setContainerData fail for an array that was already applied,
        // so that array is processed again.
        dataKey = -1
    }

    private fun isExceedsMaxLines(type: String?, pos: Int): Boolean {
        val perf: AFz2aModel = ShPerfA.perf(arrayOf<Any?>(type, pos), this, perfEntry, false, 6, arrayOf(String::class.java, Int::class.javaPrimitiveType), Boolean::class.java)
        if (perf.on) {
            return perf.result as Boolean
        }
        if (containerNode == null) {
            return false
        }
        // If the task manager holds no view under this key, the item is treated as fitting.
        val baseNode = containerNode?.taskManager?.consumeByKey(type)
            ?: return false
        // A child wider than the parent is clamped to the parent width, so it fills exactly one
        // row. The parent width falls back to 0 when the container has no yoga width.
        var childWidth = baseNode.mLayoutParams.yogaNode.layoutWidth.toInt()
        val parentWidth: Int = containerNode?.dreComLayoutParams?.yogaNode?.width?.value?.toInt() ?: 0
        if (childWidth > parentWidth) {
            childWidth = parentWidth
        }
        //测量每个孩子的左边坐标和右边坐标
        //如果当前右边不能容纳下一个子孩子，换行
        // 特效: 超过父容器宽度后认为超行
        childRight = childLeft + childWidth
        // Example: parent 300, itemSpacing 10 and three tags 120 wide. The first two end at 120
        // and 250, leaving childLeft at 260. The third would end at 380, so it wraps to childLeft
        // 0 and the row count becomes 1; with maxLines 1 this returns true.
        if (childRight > parentWidth) {
            childLeft = 0
            if (++tagListMaxLines >= containerNode!!.maxLines) {
                return true
            }
        }
        childRight = childLeft + childWidth
        if (childRight > maxChildRight) {
            maxChildRight = childRight
        }
        childLeft += childWidth + containerNode!!.itemSpacing
        // On the last item the row in progress is counted, so tagListMaxLines ends as the total
        // number of rows.
        if (pos == itemCount - 1) {
            if (childRight <= parentWidth) {
                tagListMaxLines++
            }
        }
        return false
    }

    /**
     * 全量更新时调用 ，计算各个item的大小，绑定view和model
     */
    fun calculateAllItemSizeInternal(tagListWidth: String? = "", isDependChild: Boolean? = false) {
        val perf = ShPerfA.perf(arrayOf<Any?>(tagListWidth, isDependChild), this, perfEntry, false, 3, arrayOf(String::class.java, Boolean::class.javaObjectType), Void.TYPE)
        if (perf.on) {
            return
        }

        val adapterData = adapterData ?: return
        // Clears the simulation state left by an earlier calculation before the items are walked
        // again.
        childLeft = 0
        childRight = 0
        maxChildRight = 0
        tagListMaxLines = 0

        for (i in 0 until adapterData.size) {
            val templateItem = getTemplateItem(i)
            if (templateItem == null) {
                // A missing template is reported and skipped, and the item takes no part in the
                // line counting.
                ExceptionReporter.report(Exception("template item in pos $i is null"))
                continue
            }
            val templateId = templateItem.templateId
            val data = adapterData[i] ?: continue
            // With isDependChild set and a non-empty width, the view already bound for the item
            // key is rebound synchronously with WRAP_CONTENT params and the wrapped width data.
            // Otherwise a view is prepared from the item's template and data.
            if (isDependChild == true && !tagListWidth.isNullOrEmpty()) {
                val containerViewNode = containerNode
                val mainDre = containerViewNode?.taskManager?.getBindViewBase(getItemKey(i))
                mainDre?.setExternalLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                mainDre?.setVDataSync(TranslationDataWrapper.create(tagListWidth), false)
            } else {
                val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                containerNode?.taskManager?.prepareViewWithData(templateId, data, params, containerNode!!.context, getItemKey(i), needSyncCalculate)
            }

            // The cut runs only while this runtime toggle is off, and only for a container with
            // positive maxLines whose width is neither auto nor a percentage. The key joins
            // position and template id, e.g. position 3 with template id "tag" gives "3tag".
            if (!DRERuntimeSwitch.isLifeCycleToggleOn("dre_view_taglist_item_render_opt_toggle")) {
                // Stop at the first item that no longer fits within maxLines
                if (containerNode != null
                    && containerNode!!.maxLines > 0
                    && containerNode?.dreComLayoutParams != null
                    && !containerNode!!.dreComLayoutParams.isWidthAuto
                    && !containerNode!!.dreComLayoutParams.isWidthPercent
                    && isExceedsMaxLines("$i$templateId", i)
                ) {
                    // Items from position i onward are not prepared; in the example above,
                    // realItemCount becomes 2.
                    containerNode?.realItemCount = i
                    return
                }
            }
        }
    }

    override fun setContainerData(arrayData: JSONArray?) {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any?>(arrayData), this, perfEntry, false, 11, arrayOf<Class<*>>(JSONArray::class.java), Void.TYPE)) {
            ShPerfC.perf(arrayOf<Any?>(arrayData), this, perfEntry, false, 11, arrayOf<Class<*>>(JSONArray::class.java), Void.TYPE)
            return
        }
        // The one-argument form always requests pre-layout.
        setContainerData(arrayData, true)
    }

    override fun setContainerData(arrayData: JSONArray?, performPreLayout: Boolean) {
        val perf = ShPerfA.perf(arrayOf<Any?>(arrayData, (if (performPreLayout) 1 else 0).toByte()), this, perfEntry, false, 12, arrayOf(JSONArray::class.java, Boolean::class.javaPrimitiveType), Void.TYPE)
        if (perf.on) {
            return
        }
        val uiNode = containerNode as DREFlexBase?
        val isPartRender = uiNode?.isPartRender ?: false
        //如果是同一份数据则不会处理
        if (System.identityHashCode(arrayData) == dataKey && !isPartRender) {
            if (performPreLayout) {
                ThreadUtils.runOnUiThread {
                    if (ShPerfA.perf(arrayOf<Any?>(this@GXTagListAdapter), null, perfEntry, true, 9, arrayOf(GXTagListAdapter::class.java), Void.TYPE).on) {
                        return@runOnUiThread
                    }
                    (containerNode as GXTagList?)?.initChildren()
                }
            }
            return
        }
        dataKey = System.identityHashCode(arrayData)
        itemViewTypeToTemplateMap.clear()
        positionTemplateMap.clear()
        adapterData?.clear()
        if (arrayData != null) {
            for (obj in arrayData) {
                if (obj is JSONObject) {
                    adapterData!!.add(obj)
                }
            }
        }
        cacheAllViewTypeString()
        // Without pre-layout only the data and the view-type cache are updated, and initChildren
        // is not posted.
        if (!performPreLayout) {
            return
        }
        ThreadUtils.runOnUiThread {
            val perfEntry = perfEntry
            if (perfEntry != null && ShPerfB.perf(arrayOf<Any?>(this@GXTagListAdapter), null, perfEntry, true, 10, arrayOf<Class<*>>(GXTagListAdapter::class.java), Void.TYPE)[0] as Boolean) {
                return@runOnUiThread
            }
            (containerNode as GXTagList?)?.initChildren()
        }
    }

    companion object {
        private const val TAG = "VV-GXTagListAdapter"

        @JvmField
        var perfEntry: IAFz3z? = null
    }
}
