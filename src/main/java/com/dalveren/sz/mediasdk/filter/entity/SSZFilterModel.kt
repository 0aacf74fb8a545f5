/*
 * Filter entry whose value starts at defaultValue, with zip and tab fields set after construction.
 */
package com.dalveren.sz.mediasdk.filter.entity

import androidx.annotation.Keep

@Keep
class SSZFilterModel(
        val uuid: String,
        val name: String,
        val iconUrl: String,
        val defaultValue: Int,

        var value: Int = defaultValue) {
    /**
     * Joins uuid and zipMd5 with a hyphen, so uuid "a1" and zipMd5 "ff" give "a1-ff"; it is
     * recomputed on each read.
     */
    val primaryKey: String
        get() = uuid + '-' + zipMd5

    var zipMd5 = ""

    var zipUrl = ""

    var tabId = ""

    var mediaIndex = -1
}
