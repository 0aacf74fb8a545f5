/*
 * Applies one partial edit to a JSON snapshot and returns the whole result as a JSON string. merge
 * reparses the snapshot into a fresh tree and walks the dot path to a parent node with
 * findParentNodeByPath. mergeNewValue then dispatches on the action (add, remove, update or
 * splice) to small helpers that edit that node in place. The child to change and the new value
 * come from the name, start, removeCount and newValue fields of removeInfo. Any failure yields
 * null rather than an exception.
 */
package com.dalveren.leego.render.v3

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.dalveren.leego.dre.base.debug.DREDebugUtil

class PartialUpdateDataMerger {

    private val TAG: String = "PartialUpdateDataMerger"

    /**
     * Walks the path one segment at a time: a bare key reads an object field, "[i]" indexes the
     * current array, and "key[i]" does both. For example, "list[2].info" returns the info field of
     * list's third element. A missing key, a wrong node type or a non-numeric index returns null,
     * while an out-of-range index throws, which merge catches.
     */
    private fun findParentNodeByPath(root: Any?, path: String): Any? {
        val nodes = path.split(".")
        var parent = root
        for (node in nodes) {
            if (node.isEmpty()) {
                continue
            }
            parent = if (node.endsWith("]")) { // 处理数组位置的path比如： a.b.[1]
                val start = node.indexOf("[") + 1
                val indexString = node.substring(start, node.indexOf("]"))
                val index = indexString.toIntOrNull()
                if (index == null) {
                    return null
                } else {
                    if (start == 1) { // [3]
                        (parent as? JSONArray)?.get(index)
                    } else { // a.b[1] 的情况
                        val key = node.substring(0, start - 1)
                        val arr = (parent as? JSONObject)?.get(key)
                        (arr as? JSONArray)?.get(index)
                    }
                }
            } else {
                (parent as? JSONObject)?.get(node)
            }
            if (parent == null) {
                return null
            }
        }
        return parent
    }

    /**
     * Edits parent in place and returns silently when a needed field is missing or has the wrong
     * type. add and remove work only on objects, and update also handles arrays.
     */
    private fun mergeNewValue(action: String, removeInfo: JSONObject, parent: Any?, newValue: Any?) {
        if (parent == null) {
            return
        }
        if (action == "add") { // 增加
            val name = removeInfo["name"] as? String
            if (name == null) {
                return
            }
            (parent as? JSONObject)?.let {
                addOrUpdateInObject(it, name, newValue)
            }
            return
        } else if (action == "remove") { // 删除
            val name = removeInfo["name"] as? String
            if (name == null) {
                return
            }
            (parent as? JSONObject)?.let {
                removeFromObject(it, name)
            }
            return
        }
        // 添加或者修改：这里区分数组和字典，按照不同的规则进行操作
        else if (action == "update") {
            val name = removeInfo["name"] as? String
            if (name == null) {
                return
            }
            if (parent is JSONObject) {
                addOrUpdateInObject(parent, name, newValue)
            }
            if (parent is JSONArray) {
                // The index is the text between the brackets; because a missing delimiter keeps
                // the whole string, both "[2]" and "2" give 2.
                val index = name.substringAfter("[").substringBefore("]").toIntOrNull()
                if (index == null) {
                    return
                }
                updateInArray(parent, index, newValue)
            }
            return
        } else if (action == "splice") {
            // start may arrive as an Int, a Long or a numeric String; any other type aborts the
            // splice.
            val start = when (val sta = removeInfo["start"]) {
                is Int -> {
                    sta
                }
                is Long -> {
                    sta.toInt()
                }
                is String -> {
                    sta.toIntOrNull() ?: return
                }
                else -> {
                    return
                }
            }
            val removeCount: Int
            if (removeInfo.containsKey("removeCount")) {
                removeCount = when (val count = removeInfo["removeCount"]) {
                    is Int -> {
                        count
                    }
                    is Long -> {
                        count.toInt()
                    }
                    is String -> {
                        count.toIntOrNull() ?: return
                    }
                    else -> {
                        return
                    }
                }
            } else {
                removeCount = 0 // 不需要移除
            }
            // The splice runs only when both the parent and newValue are arrays; otherwise nothing
            // changes.
            if (parent is JSONArray && newValue is JSONArray) {
                spliceInArray(parent, start, removeCount, newValue)
            }
            return
        }
        log("Unsupported Action: $action")
    }

    /**
     * Returns null for a null snapshot, an unresolved path, an unparsable removeInfoStr or any
     * thrown error. An unsupported action still returns the unchanged copy, serialized.
     */
    fun merge(snapshot: Any?, path: String, action: String, removeInfoStr: String): String? {
        return if (snapshot == null) {
            null
        } else {
            runCatching {
                // 深拷贝 Snapshot
                val snapshotCopy = JSON.parse(snapshot.toString()) // 防止后面数据被篡改
                val parentNode = findParentNodeByPath(snapshotCopy, path)

                if (parentNode == null) {
                    null
                } else {
                    val removeInfo: JSONObject =
                        JSON.parseObject(removeInfoStr) ?: return@runCatching null
                    mergeNewValue(action, removeInfo, parentNode, removeInfo["newValue"])
                    JSON.toJSONString(snapshotCopy)
                }
            }.getOrElse {
                log(it.message ?: "Merge Fail")
                null
            }
        }
    }

    private fun removeFromObject(jsonObject: JSONObject, key: String) {
        jsonObject.remove(key)
    }

    private fun addOrUpdateInObject(jsonObject: JSONObject, key: String, value: Any?) {
        jsonObject[key] = value
    }

    private fun updateInArray(jsonArray: JSONArray, index: Int, newValue: Any?) {
        if (index >= 0 && index < jsonArray.size) {
            jsonArray[index] = newValue
        }
    }

    /**
     * Follows JavaScript splice rules. On [a,b,c,d] with start -1 and removeCount 2, start becomes
     * 3 and d is removed. Start then equals the size, so removal stops and newValue is appended. A
     * start of -10 clamps to 0.
     */
    private fun spliceInArray(jsonArray: JSONArray, start: Int, removeCount: Int, newValue: JSONArray) {
        var start0 = start
        var remove0 = removeCount
        if (start0 < 0) { // JS的特性：start为负数，从末尾开始计算
            start0 = maxOf(start0 + jsonArray.size, 0)
        }
        while (remove0 > 0) {
            if (start0 < jsonArray.size) {
                jsonArray.removeAt(start0) // 表面上移除的是 start0 位置，实际上也在移动
                remove0 -= 1
            } else { // 这个判断可以一定程度上避免start越界
                break
            }
        }
        // For example, a start of 10 on a 4-element array inserts at index 4 instead of throwing.
        val cIdx: Int = if (start0 > jsonArray.size) { // 要插入的idx大于当前数组大小
            jsonArray.size // 直接插入到末尾
        } else {
            start0
        }
        jsonArray.addAll(cIdx, newValue)
    }

    private fun log(string: String) {
        if (!DREDebugUtil.enable) {
            return
        }
    }
}
