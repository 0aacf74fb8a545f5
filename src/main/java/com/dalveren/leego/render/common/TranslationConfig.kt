package com.dalveren.leego.render.common

/**
 * What a translate button asks the page for: the state to show ("original" or "translate") on the page, the
 * nodes it affects, and the toast to show with its bottom offset in dp.
 */
data class TranslationConfig(
    val pageId: Long,
    val state: String,
    val affectedRefs: List<String>?,
    val toastText: String,
    val toastBottomOffset: Int,
)
