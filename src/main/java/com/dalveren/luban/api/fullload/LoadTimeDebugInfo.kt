package com.dalveren.luban.api.fullload

import com.dalveren.luban.common.lcp.LcpNode

/** A page's measured stages, oldest first, and a line describing its monitor. */
class LoadTimeDebugInfo(val stages: List<LoadTimeStageInfo>, val info: String)

/** A copy of a monitor's stages taken under its lock, with its description. */
class StageSnapshot<T>(val stages: List<T>, val info: String)

/**
 * One measured stage of a page: when (ms after the page's start), whether the page was fully loaded,
 * and per kind of view (images, texts, videos, web views, other controls) how many there are, how
 * many show and what share of the page they cover.
 */
class LoadTimeStageInfo(
    val loadTime: Long,
    val isFullLoad: Boolean,
    val fullState: Int,
    val imgCount: Int,
    val imgVisibleCount: Int,
    val imgAreaRate: Float,
    val textCount: Int,
    val textVisibleCount: Int,
    val textAreaRate: Float,
    val videoCount: Int,
    val videoVisibleCount: Int,
    val videoAreaRate: Float,
    val webCount: Int,
    val webVisibleCount: Int,
    val webAreaRate: Float,
    val controlCount: Int,
    val controlVisibleCount: Int,
    val areaRate: Float,
    val updateReason: Int,
    val lcpNodes: List<String>?,
    val altNodes: List<String>?
)

/** The measured views as lines of their class and rectangle on screen. */
fun List<LcpNode>.convert(): List<String> = map { "${it.viewName} ${it.rect.toShortString()}" }
