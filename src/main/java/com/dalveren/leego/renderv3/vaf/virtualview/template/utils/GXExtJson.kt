@file:JvmName("GXExtJsonKt")

package com.dalveren.leego.renderv3.vaf.virtualview.template.utils

import com.alibaba.fastjson.JSONObject

/** The text at a dotted path ("config.card") of the JSON, or "" when nothing stands there. */
fun getStringExt(json: JSONObject, path: String): String = getStringExtCanNull(json, path) ?: ""

/** The text at a dotted path of the JSON, or null when nothing stands there. */
fun getStringExtCanNull(json: JSONObject, path: String): String? {
    var current: Any? = json
    for (key in path.split('.')) {
        current = (current as? JSONObject)?.get(key) ?: return null
    }
    return current?.toString()
}
