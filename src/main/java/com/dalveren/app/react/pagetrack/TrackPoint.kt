/*
 * Holds one trace event. isVisited sits outside the constructor, so equals, hashCode and copy
 * ignore it.
 */
package com.dalveren.app.react.pagetrack

import androidx.annotation.Keep

@Keep
data class TrackPoint(
    @Volatile
    var time: Long = 0L,
    val type: String = "",
    val name: String = "",
    val extra: String = "",

    @Volatile
    var tid: Long,
    val isEnd: Boolean = false,
    val args: Map<String, String>? = null

) {
    var isVisited: Boolean = false
}
