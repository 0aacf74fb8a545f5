/*
 * Adapter that feeds a JSON array of items into a native label container. setContainerData copies
 * the array's objects and asks the node to update its UI. updateDataToUI then receives per-item
 * holder keys, line heights and child counts, rebuilds the children of the GXCardLabelsNodeImpl,
 * and stores the keys that findNodeByRef walks. Between those two calls the keys and the data can
 * disagree in size, and lookups then return null.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer

import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.dalveren.leego.dre.base.toggle.DRERuntimeSwitch
import com.dalveren.leego.renderv3.R
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXCardLabelsNodeConfig

class GXCardLabelsNodeAdapter(private val containerNode: GXCardLabels) :
    GXIContainerAdapter {

    /**
     * One JSON object per item, refilled on each accepted setContainerData; its size is the count
     * that holders and line heights must match.
     */
    private var adapterData: MutableList<JSONObject> = ArrayList()
    /**
     * Task keys of the last rendered items, in item order, replaced wholesale in updateDataToUI.
     */
    private val dataKeys: MutableList<Any> = ArrayList()
    /**
     * Identity hash of the last array passed to setContainerData, used to skip a repeat call with
     * the same instance.
     */
    private var dataKey: Int = 0

    override fun findNodeByRef(ref: String?): DREViewBase? {
        // Keys and data fall out of step after new data arrives and before the next
        // updateDataToUI, so lookup yields nothing until they match again.
        if (dataKeys.size != adapterData.size) return null
        for (j in 0 until adapterData.size) {
            // Items are searched in order and the first matching node wins.
            val baseHolder = containerNode.taskManager.consumeByKey(dataKeys[j])
            val virtualView = baseHolder.findNodeByRef(ref!!)
            if (virtualView != null) {
                return virtualView
            }
        }
        return null
    }

    override fun setContainerData(containerData: JSONArray?) {
        // The call is skipped only when the toggle is off, the same array instance arrives again
        // and the node is not in part render; any other case reloads.
        if (!DRERuntimeSwitch.isLifeCycleToggleOn("dre_memory_opt") &&
            System.identityHashCode(containerData) == dataKey &&
            !containerNode.isPartRender
        ) return

        dataKey = System.identityHashCode(containerData)
        adapterData.clear()
        // A null array leaves the list empty and does not trigger updateUI.
        containerData?.let {
            for (i in 0 until it.size) {
                val data: JSONObject = it.getJSONObject(i)
                adapterData.add(data)
            }
            containerNode.updateUI()
        }
    }

    fun updateDataToUI(
        mNative: GXCardLabelsNodeImpl,
        containerConfig: GXCardLabelsNodeConfig?,
        lineHieghts: List<Int>?,
        childCount: List<Int>?,
        holders: List<Any>?,
        positionToViewTypeStr: Map<Int, String>,
        viewHolder: MutableMap<Any, GXItemContainer>
    ) {
        containerConfig ?: return
        holders ?: return
        lineHieghts ?: return
        // Any null input or a size differing from the data count leaves the current children
        // untouched.
        if (holders.size != adapterData.size) return
        if (lineHieghts.size != adapterData.size) return

        dataKeys.clear()
        dataKeys.addAll(holders)
        // 垂直底部居中对齐
        mNative.gravity = if (containerConfig.gravity == Gravity.TOP) {
            Gravity.TOP
        } else if (containerConfig.gravity == Gravity.CENTER) {
            Gravity.CENTER_VERTICAL
        } else {
            Gravity.BOTTOM
        }

        // Null or empty child counts clear the container and stop, with the new keys already
        // stored.
        if (childCount.isNullOrEmpty()) {
            mNative.removeAllViews()
            return
        }
        // 重新布局
        mNative.removeAllViews()
        for (i in childCount.indices) {
            // Items with no children get no view at all.
            if (childCount[i] <= 0) continue

            val key = holders[i]
            // Holders are cached per position and view type, e.g. position 2 with type "tag" gives
            // "2tag", so a position whose type changes gets a new holder.
            val itemIdentifier = i.toString() + positionToViewTypeStr[i]
            var itemHolder = viewHolder[itemIdentifier]
            if (itemHolder == null) {
                itemHolder = GXItemContainer(containerNode.context.forViewConstruction())
                viewHolder[itemIdentifier] = itemHolder
            }

            itemHolder.setTag(R.id.DRE_ITEM_KEY, key)

            // A fresh holder gets a native view prepared for the task node plus a full subtree
            // update; a reused holder only rebinds its view base.
            val taskHolder = containerNode.taskManager.getBindViewBase(key)
            taskHolder.containerParent = containerNode
            // 之前绑定并且显示出来, 只需要根据状态, 更新
            if (itemHolder.innerView == null) {
                // 第一次绑定view
                val bindView = containerNode.context.containerService
                    .prepareContainerForViewBase(taskHolder)
                itemHolder.innerView = bindView
                itemHolder.viewBase = taskHolder

                taskHolder.updateViewForSubTree()
            } else {
                // 第二次绑定, 更新View
                itemHolder.updateViewBase(taskHolder)
            }

            (itemHolder.parent as? ViewGroup)?.removeView(itemHolder)
            // The holder was just detached from any earlier parent, since addView rejects a child
            // that still has one; only non-first children get the left margin, so three items with
            // spacing 8 get margins 0, 8, 8.
            if (mNative.childCount > 0) {
                val layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                // 设置x坐标
                layoutParams.leftMargin = containerConfig.itemSpacing.toInt()
                itemHolder.layoutParams = layoutParams
                mNative.addView(itemHolder, layoutParams)
            } else {
                mNative.addView(itemHolder)
            }
        }
    }

}
