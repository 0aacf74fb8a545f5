/*
 * Adapter for a drawer-layout container that prepares a view only for the first data item rather
 * than one per position. setContainerData copies the JSON objects from the array into adapterData
 * and clears the template maps. It then calls calculateAllItemSizeInternal, which asks the
 * container's task manager to prepare item 0 under the key kept in itemType, and finally posts
 * initChildren to the UI thread. findNodeByRef searches the view stored under that same itemType
 * key. Each method first consults the class-wide perfEntry hook and skips its own work when the
 * hook reports on.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.drawerlayout

import android.view.ViewGroup
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.appsflyer.internal.interfaces.IAFz3z
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase
import com.dalveren.leego.renderv3.vaf.virtualview.helper.ThreadUtils
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.recycler.GXRecyclerAdapter
import com.dalveren.perf.ShPerfA
import com.dalveren.perf.ShPerfB
import com.dalveren.perf.ShPerfC

class DREDrawerLayoutAdapter(duContainer: DREDrawerLayoutContainer) :
    GXRecyclerAdapter<DREDrawerLayoutContainer>(duContainer) {

    /**
     * Key under which the task manager holds the prepared view of item 0; written by
     * calculateAllItemSizeInternal and read by findNodeByRef. The setter drops the assignment when
     * the hook call reports on.
     */
    var itemType: Any = ""
        set(value) {
            val perf = ShPerfA.perf(arrayOf<Any?>(value), this, perfEntry, false, 6, arrayOf<Class<*>>(Any::class.java), Void.TYPE)
            if (perf.on) {
                return
            }
            field = value
        }

    /**
     * 全量更新时调用 ，计算各个item的大小，绑定view和model
     */
    fun calculateAllItemSizeInternal() {
        val perfEntry = perfEntry
        if (perfEntry != null && ShPerfB.perf(arrayOf<Any?>(), this, perfEntry, false, 1, arrayOf<Class<*>>(), Void.TYPE)[0] as Boolean) {
            return
        }
        // With null or empty data nothing is prepared and itemType keeps its previous value.
        if (adapterData == null || adapterData.size <= 0) {
            return
        }
        val containerWidth = containerNode.comMeasuredWidth
        val containerHeight = containerNode.comMeasuredHeight
        // Only position 0 is looked at; if it has no template the method returns without preparing
        // anything.
        val templateItem = getTemplateItem(0) ?: return
        val templateId = templateItem.templateId
        if (templateId == itemType) { // 如果是同一个模版id就不做重新冲新绑定
            return
        }
        // From here on, both the task manager and findNodeByRef use the key of item 0.
        itemType = getItemKey(0)
        val data = adapterData[0]
        // Both axes start as WRAP_CONTENT, then the cross axis is pinned to the container: a
        // vertical container measured 1080 wide gives width 1080 and wrapped height, while a
        // horizontal one gets the container's measured height and wrapped width.
        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        if (isHorizontal()) {
            params.height = containerHeight
        } else {
            params.width = containerWidth
        }
        containerNode.taskManager.prepareViewWithData(
            templateId,
            data,
            params,
            containerNode.context,
            itemType,
        )
    }

    override fun findNodeByRef(ref: String?): DREViewBase? {
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any?>(ref), this, perfEntry, false, 2, arrayOf<Class<*>>(String::class.java), DREViewBase::class.java)) {
            return ShPerfC.perf(arrayOf<Any?>(ref), this, perfEntry, false, 2, arrayOf<Class<*>>(String::class.java), DREViewBase::class.java) as DREViewBase?
        }
        // A null ref returns null without touching the task manager; otherwise the view kept under
        // itemType is consumed and searched.
        return if (ref == null) null else containerNode.taskManager.consumeByKey(itemType).findNodeByRef(ref)
    }

    override fun setContainerData(array: JSONArray?) {
        // 如果是同一份数据则不会处理
        if (ShPerfC.checkNotNull(perfEntry) && ShPerfC.on(arrayOf<Any?>(array), this, perfEntry, false, 5, arrayOf<Class<*>>(JSONArray::class.java), Void.TYPE)) {
            ShPerfC.perf(arrayOf<Any?>(array), this, perfEntry, false, 5, arrayOf<Class<*>>(JSONArray::class.java), Void.TYPE)
        } else {
            // The check uses the array's identity, not its contents, so passing the same instance
            // again is skipped, while a new array with equal contents is processed again.
            if (System.identityHashCode(array) == dataKey) {
                return
            }
            dataKey = System.identityHashCode(array)
            itemViewTypeToTemplateMap.clear()
            positionTemplateMap.clear()
            (adapterData as MutableList<*>).clear()
            if (array != null) {
                // Only JSONObject elements are kept and the others are dropped, so [obj, 5, obj]
                // yields two items and later positions shift down.
                for (obj in array) {
                    if (obj is JSONObject) {
                        (adapterData as MutableList<Any?>).add(obj)
                    }
                }
            }
            // Runs after adapterData has been refilled, so the view-type strings and the item-0
            // preparation both see the new list.
            cacheAllViewTypeString()
            calculateAllItemSizeInternal()
            ThreadUtils.runOnUiThread {
                val perfEntry = perfEntry
                if (perfEntry != null && ShPerfB.perf(arrayOf<Any?>(this@DREDrawerLayoutAdapter), null, perfEntry, true, 4, arrayOf<Class<*>>(DREDrawerLayoutAdapter::class.java), Void.TYPE)[0] as Boolean) {
                    return@runOnUiThread
                }
                containerNode.initChildren()
            }
        }
    }

    companion object {
        /**
         * Shared by all adapter instances; when it is null, methods that check it skip the hook
         * and run their normal path.
         */
        @JvmField
        var perfEntry: IAFz3z? = null
    }
}
