/*
 * Mutable exposure record for one tracked view: visibility, timer start, eligibility and candidate
 * index.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view

import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.DREFlexLayoutImpl

/**
 * 用于记录单个 view 的曝光状态
 */
class ExposureInfo {

    var nVideoImpl: DREFlexLayoutImpl? = null
    var visiblePercentage = 0
    var visible70OfStartMs: Long = 0
    var eligible = false
    var indexOfPosition = 0
}
