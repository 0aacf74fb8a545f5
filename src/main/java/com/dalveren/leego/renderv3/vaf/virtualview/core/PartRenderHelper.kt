/*
 * Applies partial data changes to a fastjson tree and finds the rendered views bound to the
 * changed node so that only those views get new data. A dotted path such as body[0].item[1] is
 * walked by findNodeByPath into a PathInfo, which findTargetNode caches per path string.
 * updateData then edits the located node, either by adding, updating or removing fields or by
 * splicing an array, and records the changed keys on that PathInfo. traversalFindTargetView
 * searches native Views and ViewBase trees breadth-first, consuming the PathInfo's expression
 * items one level at a time, and collects matches in pathInfo.targetViewBase. getDataWrapper and
 * setNewDataToViewBase then package the edited object with its changed keys and hand it to each
 * ViewBase; the object keeps no mutable state, since PathInfo and the caller's cache carry
 * everything between calls.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.core

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.util.TypeUtils
import com.dalveren.leego.dre.base.log.DRELogger
import com.dalveren.leego.dre.base.log.Logs
import com.dalveren.leego.render.common.DREOperationView
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.GXContainer
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.slider.CustomizedViewPager
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.slider.GXSliderImplNew
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.sliderv2.GXSliderImplNewV2
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.viewpager2.widget.ViewPager2
import com.dalveren.leego.renderv3.view.ItemContainer
import java.util.LinkedList
import java.util.Queue

object PartRenderHelper {

    const val TAG = "PartRender"

    /**
     * Appends the binding's name to the path only when the name ends with "]": path "data.items"
     * with name "[2]" gives "data.items[2]", with no dot inserted; any other name, or none,
     * returns path unchanged.
     */
    fun parsePath(path: String, info: JSONObject): String {
        val name = info.getString("name")
        return if (name?.endsWith("]") == true) "$path$name" else path
    }

    /**
     * 匹配原始数据路径，定位最终要修改数据的节点
     * eg: node.body[0].item[0].title 定位到title节点
     * @param node  数据修改的源头 修改node下面
     * @param path  数据修改的路径 eg：node.body[0].item[0].title
     * @param action  数据修改的方式
     * @param info dataBinding 字段 可用来确认给哪个属性 表达式添加
     */
    fun findTargetNode(
        node: Any?,
        path: String,
        action: String,
        info: JSONObject,
        cacheMap: MutableMap<String, PathInfo>?,
        needMatchExpression: Boolean = false
    ): PathInfo? {
        // The cache key is the raw path string alone, so two calls with the same path but a
        // different info or needMatchExpression get the same PathInfo.
        var pathInfo = cacheMap?.get(path)
        if (pathInfo is PathInfo) { // hit cache
            return pathInfo
        }
        // Only successful lookups are stored; a path that fails to resolve is walked again on
        // every call.
        pathInfo = findNodeByPath(node, path, info, needMatchExpression)
        if (pathInfo is PathInfo) {
            cacheMap?.set(path, pathInfo)
            return pathInfo
        }
        return null
    }

    /**
     * Walks rootNode along the dot-separated path and builds a PathInfo holding the owning
     * container, the reached node, every node visited, and pathExpressionItems: object-key runs as
     * Strings interleaved with array indices as Ints, ending with the trailing key run. Example
     * without needMatchExpression, path "body[0].item[1]", name "title": the items become ["body",
     * 0, "item", 1, "title"] and pathExpression is "title".
     */
    private fun findNodeByPath(
        rootNode: Any?,
        path: String?,
        dataBindingNode: JSONObject,
        needMatchExpression: Boolean = false
    ): PathInfo? {
        if (rootNode == null || path.isNullOrEmpty()) return null
        var matchNode: Any? = rootNode
        val paths = path.split(".")
        val name = dataBindingNode.getString("name")
        // Negative when the name has no "[" or is null; only such plain names are appended to the
        // expression at the end.
        val isArrayChild = name?.indexOf("[") ?: -1
        val dreKey = dataBindingNode.getString("dreKey") ?: ""
        var needRequestLayout = false
        val nodeList = mutableListOf<Any?>()
        // Collects consecutive object keys and is flushed into pathExpressionItems each time an
        // array index is reached.
        var pathExpressions = StringBuffer() // eg: dreKey.0.data.item.{0}
        val pathExpressionItems = mutableListOf<Any?>()  // eg: 0, dreKey, 0, data, item, 0
        // Filled only under needMatchExpression: first the root array index, then the item index,
        // with 0 added when no items[n] segment supplies it.
        val pathArrayIndexList = mutableListOf<Int>()
        // The last JSONObject reached before descending a segment; getDataWrapper falls back to it
        // when the final node is not an object.
        var externalNode: JSONObject? = null
        // The container that directly holds the target: each array step sets it to the element
        // when that is an object, or a final plain key sets it to the key's parent.
        var firstJsonObject: Any? = null
        var isFirstItem = false
        loop@for ((index, value) in paths.withIndex()) {
            // The node is recorded before the empty-segment check, so a doubled dot still adds an
            // entry to nodeList.
            nodeList.add(matchNode)
            if (matchNode is JSONObject) {
                externalNode = matchNode
            }
            if (value.isEmpty()) continue
            // Only the text between the first "[" and the first "]" is read as the index.
            if (value.endsWith("]")) { // 数组处理
                val bracketsStartIndex = value.indexOf("[")
                val itemIndex = value.substring(bracketsStartIndex + 1, value.indexOf("]"))
                // A non-numeric index such as "items[x]" ends the walk, and the nodes reached so
                // far decide the result.
                val arrayIndex = itemIndex.toIntOrNull()
                if (arrayIndex is Int) {
                    if (bracketsStartIndex == 0) { // array[0]
                        matchNode = (matchNode as? JSONArray)?.get(arrayIndex)
                        // A bare index closes the pending key run, pushing it as one String item
                        // ahead of the index.
                        if ((!needMatchExpression || index > 0) && pathExpressions.isNotEmpty()) {
                            pathExpressionItems.add(pathExpressions.toString())
                        }
                        pathExpressions = StringBuffer()
                        if (matchNode is JSONObject) {
                            firstJsonObject = matchNode
                        }
                        // Under needMatchExpression a leading "[n]" is the position in the root
                        // array, compared with dreKey after the loop.
                        if (needMatchExpression && index == 0) {
                            pathArrayIndexList.add(arrayIndex)
                        }
                    } else { // items[0] or data[0][1]
                        // A named array such as "items[2]": the key is read from the current
                        // object, then the element from that array; either miss leaves matchNode
                        // null.
                        val arrayName = value.substring(0, bracketsStartIndex)
                        matchNode = (matchNode as? JSONObject)?.get(arrayName)
                        matchNode = (matchNode as? JSONArray)?.get(arrayIndex)
                        if (pathExpressions.isEmpty()) {
                            pathExpressions.append(arrayName)
                        } else {
                            pathExpressions.append(".${arrayName}")
                        }
                        pathExpressionItems.add(pathExpressions.toString())
                        pathExpressions = StringBuffer()
                        if (matchNode is JSONObject) {
                            firstJsonObject = matchNode
                        }
                        // Under needMatchExpression, "items[n]" as the second segment is the item
                        // position: it goes to pathArrayIndexList instead of the expression items,
                        // the items gathered so far are discarded, and isFirstItem skips the
                        // padding below.
                        if (needMatchExpression && index == 1 && "items" == arrayName) {
                            pathArrayIndexList.add(arrayIndex)
                            pathExpressionItems.clear()
                            pathExpressions = StringBuffer()
                            isFirstItem = true
                            continue@loop
                        }
                    }
                    // The index follows its key run, so the items alternate name and index.
                    pathExpressionItems.add(arrayIndex)
                } else {
                    break
                }
            } else {
                // The parent of a final plain key becomes the owner unless an array step already
                // set one.
                if (firstJsonObject == null && index == paths.size - 1) {
                    firstJsonObject = matchNode
                }
                matchNode = (matchNode as? JSONObject)?.get(value)
                if (pathExpressions.isEmpty()) {
                    pathExpressions.append(value)
                } else {
                    pathExpressions.append(".${value}")
                }
                // Touching style, height or width anywhere on the path makes the refresh ask for a
                // new layout.
                if (isLayoutKey(value)) {
                    needRequestLayout = true
                }
            }
            // Without an items[n] second segment the item index defaults to 0, and the root index
            // is dropped from the expression items: "[3].data.x" gives pathArrayIndexList [3, 0]
            // and starts the items empty.
            if (needMatchExpression && index == 1 && !isFirstItem) {
                pathArrayIndexList.add(0)
                pathExpressionItems.removeAt(0)
            }
        }
        // The root array's entry at the first recorded index must equal dreKey when one is given;
        // otherwise the lookup fails.
        if (needMatchExpression) {
            val matchArrayNode = (rootNode as? JSONArray)?.get(pathArrayIndexList[0])
            if (dreKey.isNotEmpty() && matchArrayNode != dreKey) {
                Logs.t(TAG).d("needExpression dreKey not maych or $matchArrayNode")
                return null
            }
        }
        // A path that stopped before its second segment gets the same padding: item index 0, with
        // the root index removed from the items.
        if (needMatchExpression && !isFirstItem && pathArrayIndexList.size == 1) { //  补齐 0
            pathArrayIndexList.add(0)
            pathExpressionItems.removeAt(0)
        }
        // A plain binding name is the field being changed, so it closes the expression; indexed
        // names are left out.
        if (name != null && isArrayChild < 0) {
            if (pathExpressions.isEmpty()) {
                pathExpressions.append(name)
            } else {
                pathExpressions.append(".${name}")
            }
        }
        // Both the owner and the reached node must be a JSONObject or a JSONArray; a path ending
        // at a scalar yields null.
        if (firstJsonObject is JSON && matchNode is JSON) {
            return PathInfo(path, pathArrayIndexList, firstJsonObject, matchNode).apply {
                requestLayout = needRequestLayout
                if (pathExpressions.isNotEmpty()) {
                    pathExpression = "$pathExpressions"
                    // The trailing key run becomes the last expression item, after all indices.
                    pathExpressionItems.add(pathExpressions.toString())
                }
                this.pathExpressionItems = pathExpressionItems
                this.nodeList = nodeList
                this.externalNode = externalNode
                this.isNormalIndex = isFirstItem
            }
        }
        return null
    }

    /**
     * Applies one change described by infoObj (name, newValue, start, removeCount) to node, the
     * located PathInfo's needUpdateNode. Outcomes are reported through pathInfo.onChange, and
     * changed keys are added to pathInfo.expressions; callers read them there rather than from the
     * return value.
     */
    fun updateData(
        node: JSON,
        path: String,
        action: String,
        infoObj: JSONObject,
        pathInfo: PathInfo
    ): Boolean {
        val expressions = pathInfo.expressions
        val selfJsonObject = pathInfo.selfNode
        val name = infoObj.getString("name")
        val newValue = infoObj["newValue"]
        // A missing start or removeCount counts as 0; any other value goes through fastjson's
        // castToInt.
        val start = infoObj["start"].let { if (it == null) 0 else TypeUtils.castToInt(it) }
        val removeCount = infoObj["removeCount"].let { if (it == null) 0 else TypeUtils.castToInt(it) }
        // Splice ignores name and edits node itself as an array; onChange receives the result
        // whether or not it succeeded.
        if (action == "splice") {
            val result = doSpliceUpdate(node, newValue, start, removeCount, expressions)
            if (result) {
                pathInfo.matchExpressionChanged(false)
            }
            pathInfo.onChange(result)
            return false
        }
        if (name.isNullOrEmpty()) {
            Logs.t(TAG).d("node unknown error action: $action name: $name")
            return false
        }
        // Once set by the path walk, the flag stays set.
        pathInfo.requestLayout = pathInfo.requestLayout || isLayoutKey(name)
        // Without a closer match, the target is the PathInfo's own node.
        var currentNode: Any? = selfJsonObject
        // 数据判断合法性
        when (node) {
            is JSONObject -> {
                // An existing non-null child under name becomes the target, so an object newValue
                // is merged into that child rather than into node.
                if (node.get(name) != null) {  // 覆盖属性
                    currentNode = node.get(name)
                }
            }
            is JSONArray -> {
                // For an array node, name must carry an index such as "[1]", which makes node[1]
                // the target; a missing or non-numeric index rejects the change.
                val bracketsStartIndex = name.indexOf("[")
                var index = -1
                if (bracketsStartIndex >= 0) {
                    val itemIndex = name.substring(bracketsStartIndex + 1, name.indexOf("]"))
                    index = itemIndex.toIntOrNull() ?: -1
                }
                if (index < 0) {
                    Logs.t(TAG).d("array index error: $index name: $name")
                    return false
                }
                currentNode = node.get(index)
            }
        }
        // 数据项处理
        if (newValue is JSONObject) {
            // An object newValue is applied key by key: {"title":"A","color":"red"} with "update"
            // changes only those two keys and leaves the others; with "remove" each listed key is
            // deleted.
            if (currentNode is JSONObject) {
                newValue.keys.forEach {
                    checkSingleFieldUpdate(currentNode, action, it, newValue[it], pathInfo)
                }
            } else {
                Logs.t(TAG).d("action: $action newValue: $newValue but no jsonObject: $currentNode")
                return false
            }
        } else if (newValue is JSONArray && currentNode is JSONArray) {
            // Array-to-array replacement is rejected; in this object only splice edits array
            // contents.
            Logs.t(TAG).d("action: $action newValue: $newValue but no support jsonArray: $currentNode")
            return false
        } else {
            // Any other value is set as the single field name on node itself, not on the child
            // found above.
            if (node is JSONObject) {
                checkSingleFieldUpdate(node, action, name, newValue, pathInfo)
            } else {
                Logs.t(TAG).d("action: $action newValue: $newValue but no jsonObject: $node")
                return false
            }
        }
        return false
    }

    /**
     * Adds the key to expressions only when the field really changed, so the set handed to
     * DataWrapper lists just the changed keys.
     */
    private fun checkSingleFieldUpdate(
        node: JSONObject,
        action: String,
        fieldName: String,
        fieldValue: Any?,
        pathInfo: PathInfo
    ) {
        val result = updateSingleField(node, action, fieldName, fieldValue)
        pathInfo.onChange(result)
        if (result) {
            pathInfo.expressions.add(fieldName)
        }
    }

    /**
     * "add" and "update" both write the key, "remove" deletes it, and any other action changes
     * nothing.
     */
    private fun updateSingleField(
        node: JSONObject?,
        action: String,
        name: String?,
        newValue: Any?
    ): Boolean {
        if (name.isNullOrEmpty()) {
            Logs.t(TAG).d("node unknown error action: $action")
            return false
        }
        when (action) {
            "add", "update" -> {
                return updateKey(node, name, newValue)
            }
            "remove" -> {
                return removeKey(node, name)
            }
            else -> {
                return false
            }
        }
    }

    /**
     * Works like JavaScript's Array.splice: removes removeCount elements at start, then inserts
     * each element of newValue there in order. Example: [a,b,c,d] with start 1, removeCount 2 and
     * newValue [x] gives [a,x,d]. A newValue that is not a JSONArray makes this a pure removal
     * that still returns true.
     */
    private fun doSpliceUpdate(
        node: JSON,
        newValue: Any?,
        start: Int,
        removeCount: Int,
        expressions: MutableSet<String>
    ): Boolean {
        if (start < 0 || removeCount < 0) {
            Logs.t(TAG).d("array index error: $start, $removeCount")
            return false
        }
        if (node !is JSONArray) {
            return false
        }
        // start + removeCount may equal size, so start == size with removeCount 0 appends to the
        // end.
        if (node.size < start + removeCount) {
            node.size
            return false
        }
        // Removing at the same index repeatedly works because each removal shifts the later
        // elements down by one.
        for (i in 0 until removeCount) { // 移除元素
            node.removeAt(start)
        }
        if (newValue is JSONArray) {
            var currentIndex = start
            for (value in newValue) {
                if (value is JSONObject) {
                    // Keys of inserted objects count as changed expressions, so bindings on them
                    // get refreshed.
                    expressions.addAll(value.keys)
                }
                node.add(currentIndex, value)
                currentIndex++
            }
        }
        return true
    }

    /**
     * True only when the key held a non-null value.
     */
    private fun removeKey(node: JSONObject?, key: String): Boolean {
        val result = node?.remove(key)
        return result != null
    }

    private fun updateKey(node: JSONObject?, key: String, newValue: Any?): Boolean {
        // A null newValue is never written, so update cannot clear a field; remove does that.
        if (newValue == null) return false
        val oldValue = node?.get(key)
        // Comparison uses equals, so an equal value counts as no change and is not reported.
        if (oldValue != newValue) {
            node?.put(key, newValue)
            return true
        }
        return false
    }

    /**
     * Edits to these keys set requestLayout.
     */
    private fun isLayoutKey(key: String): Boolean {
        return key == "style" || key == "height" || key == "width"
    }

    /**
     * Tests one tree node against pathExpressionItems[currentIndex]. An Int item picks a child by
     * position, and a String item must occur in an expressionName of the view's dataBinding extend
     * entries; once currentIndex is past the last item, the node reached is the match. Null means
     * this node did not match, and the caller goes on to search its children.
     */
    private fun findTargetView(
        view: View?,
        base: ViewBase?,
        pathInfo: PathInfo,
        currentIndex: Int
    ): ViewBase? {
        val nView = view ?: base?.nativeView
        val viewBase = base ?: getViewBase(view)
        if (!pathInfo.pathExpressionItems.isNullOrEmpty() && pathInfo.pathExpressionItems.size > currentIndex) {
            val index = pathInfo.pathExpressionItems.get(currentIndex)
            if (index is Int) {
                if (nView is ViewGroup) {
                    pathInfo.parentView = nView
                    // Remembers the last container that was indexed into.
                    val target = getViewFromIndex(nView, index, pathInfo)
                    // A container whose item is not a native child can still return that item's
                    // ViewBase by position.
                    if (target == null) {
                        val parentViewBase = getViewBase(nView)
                        if (parentViewBase is GXContainer<*, *>) {
                            return parentViewBase.getViewBaseByPosition(index)
                        }
                    }
                    // The search goes on from the child with the next item; any match lands in
                    // pathInfo.targetViewBase.
                    return traversalFindTargetView(target, pathInfo, currentIndex + 1)
                } else if (viewBase is DRELayout) {
                    val subViewCount = viewBase.mSubViews?.size ?: 0
                    if (subViewCount > index) {
                        return traversalFindTargetView(
                            viewBase.mSubViews[index],
                            pathInfo,
                            currentIndex + 1
                        )
                    }
                } else if (DRELogger.isLogEnable) {
                    Logs.t(TAG).d("has but no more sub view: $viewBase : $nView")
                }
            }
            // An Int that could not be resolved above also ends here.
            if (index !is String) {
                if (DRELogger.isLogEnable) {
                    Logs.t(TAG).d("sub index view unhandle type $index")
                }
                return null
            }
            if (viewBase is DREViewBase) {
                viewBase.templateNodeInfo?.dataBinding?.let {
                    val extend = it.extend
                    if (extend != null) {
                        for (entity in extend) {
                            val name = "${entity.value.expressionName}"
                            // An expressionName of "-1" forces a layout request even if nothing
                            // else matches.
                            if (name == "-1") {
                                pathInfo.requestLayout = true
                            }
                            // A substring test, so the key run "item" also matches an expression
                            // such as "item.title".
                            if (name.contains(index)) {
                                // 匹配单数组模式 添加命中数据
                                // 继续触底查询
                                if (currentIndex < pathInfo.pathExpressionItems.size - 1) {
                                    // More items remain, so the same native view is searched again
                                    // for the next item.
                                    return traversalFindTargetView(
                                        nView,
                                        pathInfo,
                                        currentIndex + 1
                                    )
                                }
                                // The last item matched: its expression is kept and this view is
                                // the target.
                                pathInfo.nodeExpression = name
                                return viewBase
                            }
                        }
                    }
                }
            }
            return null
        }
        // With all items consumed, the node reached by the walk is the target.
        return viewBase
    }

    /**
     * Breadth-first search from a native View or a ViewBase for views bound to the path item at
     * currentIndex. Each dequeued node is tested with findTargetView; a match is added to
     * pathInfo.targetViewBase and the queue keeps draining, so several views can match. The return
     * value is null on every path; callers read the matches from pathInfo.targetViewBase.
     */
    fun traversalFindTargetView(
        view: Any?,
        pathInfo: PathInfo,
        currentIndex: Int,
        tree: Queue<Any?> = LinkedList() // 队列用来宽度遍历
    ): ViewBase? {
        if (view == null) {
            if (DRELogger.isLogEnable) {
                Logs.t(TAG).d("no sub view")
            }
            return null
        }
        var nView: View? = null
        var viewBase: ViewBase? = null
        if (view is View) {
            nView = view
            viewBase = getViewBase(view)
        } else if (view is ViewBase) {
            viewBase = view
            nView = view.nativeView
        }
        // A native view that has a ViewBase is queued as that ViewBase, so its virtual sub-views
        // can be reached.
        tree.add(viewBase ?: nView)
        while (tree.isNotEmpty()) {
            // getViewFromIndex sets this flag when an indexed item is not attached, e.g. scrolled
            // out of a list, and the whole search then stops.
            if (pathInfo.viewNotInScreen) return null
            val currentView = tree.poll()
            val baseView = currentView as? ViewBase
            val targetView = findTargetView(currentView as? View, baseView, pathInfo, currentIndex)
            if (targetView != null) {
                pathInfo.targetViewBase.add(targetView)
            } else {
                // If the current item is an index in range, only that child is queued; otherwise
                // every child is.
                var currentArrayIndex = -1
                if (currentIndex < pathInfo.pathExpressionItems.size) {
                    val index = pathInfo.pathExpressionItems[currentIndex]
                    if (index is Int) {
                        currentArrayIndex = index
                    }
                }
                if (baseView is DREOperationView) {
                    // Operation views are searched through their virtual node.
                    tree.add(baseView.getVirtualNode())
                } else if (baseView is DRELayout && baseView.mSubViews.isNotEmpty()) { // TODO: 暂只支持一种类型判断layout
                    if (currentArrayIndex in 0 until baseView.subViews.size) { // 分而治之
                        tree.add(baseView.mSubViews[currentArrayIndex])
                    } else { // 批量查找
                        tree.addAll(baseView.mSubViews)
                    }
                } else if (currentView is ViewGroup) {
                    if (currentArrayIndex >= 0 && currentArrayIndex < currentView.childCount) { // 分而治之
                        tree.add(currentView.getChildAt(currentArrayIndex))
                    } else { // 批量查找
                        val children = currentView.children
                        tree.addAll(children)
                    }
                } else if (currentView is ViewBase) {
                    val subView = currentView.nativeView
                    if (subView is ViewGroup) {
                        if (currentArrayIndex >= 0 && currentArrayIndex < subView.childCount) {
                            tree.add(subView.getChildAt(currentArrayIndex))
                        } else {
                            val children = subView.children
                            tree.addAll(children)
                        }

                    }
                }
            }
        }
        return null
    }

    /**
     * Locates the PathInfo for path, or takes it from the cache, applies the change to its
     * needUpdateNode and returns it for the view search. Returns null without touching the data
     * when the path does not resolve.
     */
    fun updateDataAndPathInfo(
        node: Any?,
        path: String,
        action: String,
        info: JSONObject,
        cacheMap: MutableMap<String, PathInfo>?,
        needMatchExpression: Boolean = false
    ): PathInfo? {
        val pathInfo = findTargetNode(node, path, action, info, cacheMap, needMatchExpression) ?: return null
        updateData(pathInfo.needUpdateNode, path, action, info, pathInfo)
        return pathInfo
    }

    /**
     * Maps a position to the attached child view for each supported container type. A null result
     * sets pathInfo.viewNotInScreen, which stops traversalFindTargetView.
     */
    private fun getViewFromIndex(view: View?, index: Int, pathInfo: PathInfo): View? {
        if (view == null) return null
        val targetView = when (view) {
            is RecyclerView -> {
                // Only views that the layout manager currently has laid out are found.
                view.layoutManager?.findViewByPosition(index)
            }
            is ViewPager -> {
                // Live pages span currentItem ± offscreenPageLimit: currentItem 5 with limit 1
                // accepts positions 4 to 6, and any other position counts as off screen.
                val viewPosition = view.currentItem - view.offscreenPageLimit
                if (index < viewPosition || index > viewPosition + 2 * view.offscreenPageLimit) {
                    // 没有命中
                    null
                } else {
                    val target = getView(view, index)
                    target as? View
                }
            }
            is CustomizedViewPager -> {
                val info = view.infoForPosition(index)
                info?.`object` as? View
            }
            is ViewPager2 -> {
                val linearLayoutManager = view.recyclerView.layoutManager
                linearLayoutManager?.findViewByPosition(index)
            }
            is ViewGroup -> {
                // Slider wrappers delegate to their inner pager, and the inner call sets
                // viewNotInScreen itself.
                if (view is GXSliderImplNew) {
                    val viewPager = view.viewPager
                    return getViewFromIndex(viewPager, index, pathInfo)
                } else if (view is GXSliderImplNewV2) {
                    val viewPager = view.viewPager
                    return getViewFromIndex(viewPager, index, pathInfo)
                }
                if (view.childCount > index) {
                    view.getChildAt(index)
                } else {
                    null
                }
            }
            else -> {
                null
            }
        }
        if (targetView == null) {
            pathInfo.viewNotInScreen = true
        }
        return targetView
    }

    /**
     * Calls infoForPosition by reflection and reads the result's position field; any failure,
     * including no entry for the position, yields null.
     */
    fun getPosition(viewPager: CustomizedViewPager, position: Int): Int? {
        return try {
            val method =
                CustomizedViewPager::class.java.getDeclaredMethod("infoForPosition", Int::class.java)
            method.isAccessible = true
            val info = method.invoke(viewPager, position)
            val field = info.javaClass.getDeclaredField("position")
            field.isAccessible = true
            field.getInt(info)
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * Calls ViewPager's infoForPosition by reflection and returns the page object kept for that
     * position, which getViewFromIndex casts to a View; any failure yields null.
     */
    fun getView(viewPager: ViewPager, position: Int): Any? {
        return try {
            val method =
                ViewPager::class.java.getDeclaredMethod("infoForPosition", Int::class.java)
            method.isAccessible = true
            val info = method.invoke(viewPager, position)
            val field = info.javaClass.getDeclaredField("object")
            field.isAccessible = true
            field.get(info)
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * Builds the partial-update payload from the edited object, its changed keys as expressions,
     * and the PathInfo's refresh flags. When selfNode is not an object, for example an array
     * edited by splice, the last object on the path is sent instead.
     */
    fun getDataWrapper(pathInfo: PathInfo): DataWrapper {
        pathInfo.checkNodeExpression()
        var selfNode: JSON? = pathInfo.selfNode
        if (selfNode !is JSONObject) {
            selfNode = pathInfo.externalNode
        }
        if (DRELogger.isLogEnable) {
            Logs.t(TAG).d(
                "dataWrapper onlyRefreshDataPartingUpdate[${pathInfo.onlyRefreshData}] " +
                        "onlyRefreshDataDiff[${pathInfo.onlyRefreshData}] " +
                        "-- ${pathInfo.requestLayout} -${pathInfo.expressions}"
            )
        }
        return DataWrapper(selfNode, true, pathInfo.expressions, hashSetOf()).apply {
            this.needMatchExpression = pathInfo.needMatchExpression
            this.onlyRefreshData = pathInfo.onlyRefreshData
            this.requestLayout = pathInfo.requestLayout
        }
    }

    /**
     * Wraps arbitrary data with empty expression sets, so no changed keys are listed.
     */
    fun getDataWrapper(data: Any): DataWrapper {
        return DataWrapper(data, true, mutableSetOf(), mutableSetOf())
    }

    /**
     * Only these two container types expose a ViewBase; other views give null.
     */
    fun getViewBase(view: View?): ViewBase? {
        return when (view) {
            is IContainer<*> -> {
                view.virtualView
            }
            is ItemContainer -> {
                view.viewBase
            }
            else -> {
                null
            }
        }
    }

    fun setNewDataToViewBase(viewBase: ViewBase?, dataWrapper: DataWrapper) {
        setNewDataToViewBase(null, viewBase, dataWrapper)
    }

    /**
     * An explicit ViewBase takes priority; a view is used only to look up its ViewBase, and a view
     * without one is skipped with no log.
     */
    fun setNewDataToViewBase(view: View?, base: ViewBase?, dataWrapper: DataWrapper) {
        if (DRELogger.isLogEnable) {
            val name = (base as? DREViewBase)?.templateNodeInfo?.name
            Logs.t(TAG).d("execDiff -- setNewDataToViewBase name:$name data：${dataWrapper.data}")
        }
        if (base != null) {
            base.setVData(dataWrapper)
        } else if (view != null) {
            val viewBase = getViewBase(view)
            if (viewBase != null) {
                viewBase.setVData(dataWrapper)
            }
        } else {
            Logs.t(TAG).d("view is null")
        }
    }
}
