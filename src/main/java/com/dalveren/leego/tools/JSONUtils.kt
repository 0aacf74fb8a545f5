/*
 * Finds and updates nodes in fastjson trees, where a node is a JSONObject whose "dreKey" or "key"
 * field equals the target. updateAnyByKey dispatches to the object and array walkers. They recurse
 * depth-first, change only the first match, and copy just the containers on the path to it. When
 * nothing matches they return the untouched input instance, so callers detect a change with !==. A
 * null source deletes the match; otherwise the source fields are merged shallowly into a copy of
 * it. findDataByKey searches without copying, and removeJSONArrayByKey removes from one array
 * level only.
 */
package com.dalveren.leego.tools

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject

object JSONUtils {
    /**
     * 替换JSONObject中的数据
     */
    private fun partialReplaceJSONValues(jsonObject: JSONObject?, source: JSONObject) {
        if (jsonObject == null)
            return
        for (key in source.keys) {
            jsonObject[key] = source[key]
        }
    }

    /**
     * 按key更新数据
     * @param data Any 输入数据
     * @param targetKey String 数据标识
     * @param source JSONObject 更新数据，如果该值为null，则删除匹配到的数据；有变化时返回拷贝后的新数据，否则返回原数据
     */
    fun updateAnyByKey(data: Any, targetKey: String, source: JSONObject?): Any {
        // Values that are neither JSONObject nor JSONArray come back as the same instance, which
        // callers read as no change.
        return if (data is JSONObject) {
            updateJSONObjectByKey(data, targetKey, source)
        } else if (data is JSONArray) {
            updateJSONArrayByKey(data, targetKey, source)
        } else {
            return data
        }
    }

    /**
     * 判断当前联合数据是否是想要修改的
     */
    fun isCurrentLevelMatch(data: Any?, targetKey: String): Boolean {
        if (data is JSONObject) {
            // A missing field reads as null and never equals the non-null targetKey, so either
            // field alone can match, e.g. {"key":"a"} matches "a" without any dreKey.
            if (data.getString("dreKey") ==  targetKey || data.getString("key") == targetKey) {
                return true
            }
        }
        return false
    }

    /**
     * 取出当前level数据中的dreKey或者key数据
     */
    fun getKeyValue(data: Any?): String {
        if (data is JSONObject) {
            // dreKey wins when both are present: {"dreKey":"x","key":"y"} yields "x".
            return if (data.containsKey("dreKey")) {
                data.getString("dreKey")
            } else if (data.containsKey("key")) {
                data.getString("key")
            } else {
                ""
            }
        }
        return ""
    }

    /**
     * 数据拷贝
     */
    fun shallowCopyJSONArray(data: JSONArray): JSONArray {
        val newJsonArray = JSONArray()
        // Elements are shared with the source, so the copy may be restructured, but its nested
        // objects must be copied again before they are changed.
        for (i in 0 until data.size) {
            newJsonArray.add(data[i])
        }
        return newJsonArray
    }

    /**
     * 数据拷贝
     */
    fun shallowCopyJSONObject(data: JSONObject): JSONObject {
        val newJsonObject = JSONObject()
        for (key in data.keys) {
            newJsonObject[key] = data[key]
        }
        return newJsonObject
    }

    /**
     * Depth-first: a matching node is returned before its children are searched, and the first hit
     * in key or index order wins; null when nothing matches.
     */
    fun findDataByKey(data: Any?, targetKey: String): Any? {
        if (data is JSONObject) {
            // 如果当前level的dreKey是需要查找的值，则返回
            if (isCurrentLevelMatch(data, targetKey)) {
                return data
            } else {
                // 如果不是，则在子数据中继续查找
                for (key in data.keys) {
                    val result = findDataByKey(data[key], targetKey)
                    if (result != null) {
                        return result
                    }
                }
            }
        } else if (data is JSONArray) {
            for (i in 0 until data.size) {
                val result = findDataByKey(data[i], targetKey)
                if (result != null) {
                    return result
                }
            }
        }
        return null
    }

    fun updateJSONObjectByKey(
        data: JSONObject,
        targetKey: String,
        source: JSONObject?,
    ): JSONObject {
        var newJsonObject = data
        // 按key顺序逐个查找，匹配则更新，否则在子数据中继续查找，只处理第一个有变化的数据
        for (key in data.keys.toMutableList()) {
            val value = data[key] ?: continue
            if (value is JSONObject) {
                // 在jsonObject的同级有要更新的数据
                if (isCurrentLevelMatch(value, targetKey)) {
                    // source为空则删除，否则将source中的值合并进去
                    newJsonObject = shallowCopyJSONObject(data)
                    // A null source deletes the matched entry; otherwise a copy of the matched
                    // object receives the source fields, leaving the original object as it was.
                    if (source == null) {
                        newJsonObject.remove(key)
                    } else {
                        val afterData = shallowCopyJSONObject(value)
                        partialReplaceJSONValues(afterData, source)
                        newJsonObject[key] = afterData
                    }
                    break
                }
                // The recursion returns the same instance when nothing below changed, so only
                // objects on the path to the change get copied.
                val newValue = updateJSONObjectByKey(value, targetKey, source)
                // 子数据有变化时，拷贝后替换
                if (newValue !== value) {
                    newJsonObject = shallowCopyJSONObject(data)
                    newJsonObject[key] = newValue
                    break
                }
            } else {
                // 在这里去做JSONArray或者其他的操作
                val newValue = updateAnyByKey(value, targetKey, source)
                if (newValue !== value) {
                    newJsonObject = shallowCopyJSONObject(data)
                    newJsonObject[key] = newValue
                    break
                }
            }
        }
        return newJsonObject
    }

    fun updateJSONArrayByKey(
        data: JSONArray,
        targetKey: String,
        source: JSONObject?
    ): JSONArray {
        var newJsonArray = data
        for (i in 0 until newJsonArray.size) {
            val value = newJsonArray[i] ?: continue
            if (isCurrentLevelMatch(value, targetKey)) {
                // Example: [{"key":"a"},{"key":"b"}] with target "b" and a null source yields a
                // new array [{"key":"a"}] while data keeps both; the break right after keeps the
                // shrunken copy from being indexed past its end.
                newJsonArray = shallowCopyJSONArray(newJsonArray)
                if (source == null) {
                    newJsonArray.removeAt(i)
                } else {
                    // The cast holds because isCurrentLevelMatch is only true for a JSONObject.
                    val preData = value as JSONObject
                    val afterData = shallowCopyJSONObject(preData)
                    partialReplaceJSONValues(afterData, source)
                    newJsonArray[i] = afterData
                }
                break
            }
            val newValue = updateAnyByKey(value, targetKey, source)
            if (newValue !== value) {
                newJsonArray = shallowCopyJSONArray(newJsonArray)
                newJsonArray[i] = newValue
                break
            }
        }
        return newJsonArray
    }

    /**
     * 删除数据
     */
    fun removeJSONArrayByKey(data: JSONArray, targetKey: String): Pair<JSONArray, Int> {
        // Only the top level is searched. With no match the same instance comes back with -1;
        // otherwise a copy without the element comes back with its former index.
        var newJsonArray = data
        var foundIndex = -1 // 初始化为-1表示未找到

        for (i in 0 until newJsonArray.size) {
            val value = newJsonArray[i] ?: continue
            if (isCurrentLevelMatch(value, targetKey)) {
                newJsonArray = shallowCopyJSONArray(newJsonArray)
                newJsonArray.removeAt(i)
                foundIndex = i // 设置为当前索引
                break
            }
        }
        return Pair(newJsonArray, foundIndex)
    }
}
