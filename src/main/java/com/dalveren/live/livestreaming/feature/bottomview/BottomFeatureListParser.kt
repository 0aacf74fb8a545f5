package com.dalveren.live.livestreaming.feature.bottomview

/** The server's list of feature codes as the bar's features, unknown codes left out. */
object BottomFeatureListParser {
    fun parse(codes: List<String>, out: MutableList<BottomFeatureItem>) {
        codes.forEach { code -> BottomFeatureItem.getTargetItemByCode(code)?.let { out.add(it) } }
    }
}
