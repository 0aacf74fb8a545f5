/*
 * Data for a menu entry: a fixed id and funcName, a changeable icon, text and usable flag, with
 * usable defaulting to true.
 */
package com.dalveren.sz.mediasdk.editpage.entity

import androidx.annotation.Keep

@Keep
data class SSZMenuEntity(
    val id: Int,
    var iconResId: Int,
    var textResId: Int,
    var text: String?,
    val funcName: String,
    var usable: Boolean = true
)
