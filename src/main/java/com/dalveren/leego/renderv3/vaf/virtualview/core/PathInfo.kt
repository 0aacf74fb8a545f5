/*
 * PathInfo records where one data path sits, by card and cell position in dataLocate, and the JSON
 * nodes it reads and updates. It also gathers the expressions, target views and refresh flags used
 * to decide how a data change is applied. merge folds a matching entry's flags and expressions
 * into this one. Equality and hashing use only the four constructor values, and
 * checkNodeExpression can reassign selfNode, one of those values.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.core

import android.view.View
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.dalveren.leego.renderv3.dataparser.concrete.Card
import com.dalveren.leego.renderv3.structure.BaseCell

data class PathInfo(
    val path: String?,
    val dataLocate: List<Any?>?,
    var selfNode: JSON,
    // 数据发生改变时需要更新的数据节点或JSONArray
    val needUpdateNode: JSON
) {
    /**
     * 是否为分发的平行更新节点
     */
    var hadSpliced = false
    var pathExpression: String? = null
    /**
     * getPathItemsExpression joins the leading String items, and checkNodeExpression falls back to
     * the first item when nodeExpression is empty.
     */
    var pathExpressionItems: MutableList<Any?> = ArrayList()
    /**
     * checkNodeExpression scans this list backward from selfNode's index, and setUpdateCellNode
     * searches it by identity.
     */
    var nodeList: List<Any?>? = null
    var nodeExpression: String? = null

    var expressions: MutableSet<String> = HashSet()

    /**
     * cell or virtualView
     */
    var targetViewBase: MutableSet<ViewBase> = HashSet()
    var externalNode: JSONObject? = null
    var cellNode: JSONObject? = null
    var parentView: View? = null
    var dirtyCell: BaseCell<View>? = null // cell数据更新
    var dirtyCard: Card? = null // 刷新整个Card
    var needMatchExpression = true // 是否需要匹配表达式，静态节点无需匹配

    var requestLayout = false

    var isNormalIndex = true

    /**
     * 如果是数据变化，但不需要重新创建ViewBase树，只要更新表达式即可
     */
    var onlyRefreshData = false

    /**
     * 当前路径对应的节点是否未放置在屏幕中，或是未渲染
     */
    var viewNotInScreen = false

    /**
     * 数据是否发生过改变
     */
    var hadChange = false

    /**
     * Copies the given strings into the existing set with addAll; the passed set is not kept.
     */
    fun addExpression(exps: MutableSet<String>) {
        if (expressions == null) {
            expressions = exps
        } else {
            expressions.addAll(exps)
        }
    }

    /**
     * dataLocate [3, 5] gives 3, while ["a"] or an empty or null list gives -1.
     */
    fun getCardPosition(): Int {
        return if (dataLocate.isNullOrEmpty()) {
            -1
        } else {
            val position = dataLocate[0]
            if (position is Int) {
                position
            } else {
                -1
            }
        }
    }

    /**
     * [3, 5] gives 5, while [3] gives -1 because the size is below 2.
     */
    fun getCellPosition(): Int {
        return if (dataLocate.isNullOrEmpty() || dataLocate.size < 2) {
            -1
        } else {
            val position = dataLocate[1]
            if (position is Int) {
                position
            } else {
                -1
            }
        }
    }

    /**
     * Stops at the first non-String item, so ["a", ".b", 2, "c"] yields "a.b".
     */
    fun getPathItemsExpression(): String {
        val sb = StringBuffer()
        val iterator = pathExpressionItems.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (item is String) {
                sb.append(item)
            } else {
                break
            }
        }
        return sb.toString()
    }

    fun isChanged(): Boolean {
        return hadChange
    }

    fun checkNodeExpression() {
        var exp = nodeExpression
        if (exp.isNullOrEmpty()) {
            if (pathExpressionItems.size > 0) {
                val item = pathExpressionItems[0]
                exp = if (item is String)
                    item
                else
                    null
            }
        }
        if (exp.isNullOrEmpty()) {
            return
        }
        val start = exp.indexOf("{")
        val end = exp.lastIndexOf("}")
        // Strips the outer braces if present, so "${a.b}" (start 1, end 5) becomes "a.b"; a string
        // without braces is used whole.
        val realExpression = exp.substring(if (start < 0) 0 else start + 1, if (end < 0) exp.length else end)
        val items = realExpression.split(".")
        if (items.isEmpty()) {
            return
        }
        // the first item is either an object key or, when it carries "[", an array index
        val keyItem: Any
        val keys = items[0].indexOf("[")
        if (keys >= 0) {
            val subItems = items[0].split("[")
            if (subItems.isEmpty()) {
                return
            }
            // "list[2]" splits into ["list", "2]"] and gives the Int key 2; the name before "[" is
            // dropped.
            keyItem = subItems[1].substringBefore("]").toInt()
        } else {
            keyItem = items[0]
        }
        var node: Any? = null
        var tempNode: JSONObject? = null
        // nodeList being null or not holding selfNode gives -1, so the loop is skipped and
        // selfNode stays.
        var index = nodeList?.indexOf(selfNode) ?: -1
        // Walks toward index 0 until some node yields a non-null value for keyItem. Each visited
        // index overwrites tempNode until then, so tempNode ends as the matching node's JSONObject
        // cast, or the cast of index 0 when nothing matches.
        while (index >= 0) {
            if (node == null) {
                tempNode = nodeList?.get(index) as? JSONObject
                if (tempNode != null && keyItem is String) {
                    node = tempNode[keyItem]
                }
                val arrayNode = nodeList?.get(index)
                if (arrayNode is JSONArray && keyItem is Int) {
                    node = arrayNode[keyItem]
                }
            }
            index--
        }
        // A match inside a JSONArray leaves tempNode null here, so selfNode is unchanged in that
        // case.
        if (tempNode is JSONObject) {
            selfNode = tempNode
        }
    }

    /**
     * Expressions are unioned and requestLayout is ORed. needMatchExpression and onlyRefreshData
     * are ANDed, so a data-only refresh survives only if both entries allow it.
     */
    fun merge(old: PathInfo) {
        addExpression(old.expressions)
        matchExpressionChanged(old.needMatchExpression)
        onlyRefreshData = onlyRefreshData && old.onlyRefreshData
        requestLayout = requestLayout || old.requestLayout
    }

    fun matchExpressionChanged(flag: Boolean) {
        needMatchExpression = needMatchExpression && flag
    }

    /**
     * Sticky: once true, a later false does not reset it.
     */
    fun onChange(flag: Boolean) {
        hadChange = hadChange || flag
    }

    /**
     * Matches by reference, not by content; with several identical references in nodeList the last
     * one wins.
     */
    fun setUpdateCellNode(extras: JSONObject) {
        if (nodeList == null) {
            if (selfNode === extras) {
                cellNode = selfNode as? JSONObject
            }
        } else {
            nodeList?.forEach { node ->
                if (node === extras) {
                    cellNode = node as JSONObject
                }
            }
        }
    }

    override fun toString(): String {
        return "PathInfo(path=$path, dataLocate=$dataLocate, selfNode=$selfNode, needUpdateNode=$needUpdateNode)"
    }

    /**
     * The mutable flags, sets and views are ignored, so two entries for the same path and nodes
     * compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PathInfo) return false

        if (path != other.path) return false
        if (dataLocate != other.dataLocate) return false
        if (selfNode != other.selfNode) return false
        if (needUpdateNode != other.needUpdateNode) return false

        return true
    }

    override fun hashCode(): Int {
        var result = path?.hashCode() ?: 0
        result = 31 * result + (dataLocate?.hashCode() ?: 0)
        result = 31 * result + selfNode.hashCode()
        result = 31 * result + needUpdateNode.hashCode()
        return result
    }
}
