package com.dalveren.commonbase.apprl.routes.shared

import android.content.Intent

/**
 * The result a picker page hands back: 1 with the picked items' paths (the intent's data), 0 with
 * none.
 */
class RLResponse(data: Intent) {
    val startActivityPaths: List<String>? = data.data?.let { listOf(it.toString()) }

    val result: Int = if (startActivityPaths == null) 0 else 1
}
