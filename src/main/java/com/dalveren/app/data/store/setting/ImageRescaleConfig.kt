/*
 * Holds image-resize settings: preset target sizes, page lists for several features, supported
 * image host names, a rounding mode and quality and tolerance numbers, each with a default. Each
 * page list is turned into a HashSet on first read, so membership checks are cheap. The preset
 * sizes are clamped to the MIN_SIZE to MAX_SIZE range, sorted and de-duplicated into a TreeSet. An
 * empty preset list falls back to the presets of DEFAULT.
 */
package com.dalveren.app.data.store.setting

import java.util.HashSet
import java.util.TreeSet

/**
 * Only constructor properties take part in equals, hashCode, copy and toString. The derived sets
 * in the class body do not, so two configs with equal lists compare equal whether or not their
 * sets have been built.
 */
data class ImageRescaleConfig(
    val presetSizes: List<Int> = listOf(50, 100, 200, 300, 400, 500, 600, 700, 800, 1000, 1200, 1400, 1600, 1800, 2000),
    val whitelistRNPages: List<String> = listOf("@shopee-rn/product-page/PRODUCT_PAGE"),
    val abExpWhitelistPages: List<String> = emptyList(),
    val abExpBlacklistPages: List<String> = emptyList(),
    val addQualityParamWhitePage: List<String> = emptyList(),
    val replaceTnUrlWithResizePages: List<String> = emptyList(),
    val grayscaleWhitelistPages: List<String> = emptyList(),
    val grayscaleBlacklistPages: List<String> = emptyList(),
    val supportedDomainsCf: List<String> = listOf("cf.market-sg.example","cf.market-co-id.example","cf.market-co-th.example","cf.market-vn.example","cf.market-ph.example","cf.market-tw.example","cf.market-com-my.example","cf.market-com-br.example","cf.market-com-mx.example","cf.market-com-co.example","cf.market-cl.example"),
    val supportedDomainsMms: List<String> = listOf("img.sp.mms.market-sg.example","img.sp.mms.market-co-id.example","img.sp.mms.market-co-th.example","img.sp.mms.market-vn.example","img.sp.mms.market-ph.example","img.sp.mms.market-tw.example","img.sp.mms.market-com-my.example","img.sp.mms.market-com-br.example","img.sp.mms.market-com-mx.example","img.sp.mms.market-com-co.example","img.sp.mms.market-cl.example","img.ws.mms.market-sg.example","img.ws.mms.market-co-id.example","img.ws.mms.market-co-th.example","img.ws.mms.market-vn.example","img.ws.mms.market-ph.example","img.ws.mms.market-tw.example","img.ws.mms.market-com-my.example","img.ws.mms.market-com-br.example","img.ws.mms.market-com-mx.example","img.ws.mms.market-com-co.example","img.ws.mms.market-cl.example"),
    val supportedDomainsMmsPattern: List<String> = listOf("down-*.img.cdn-market.example"),
    val roundLogic: Int = ROUND_NEAREST,
    val addQualityParamCompressPercent: Int = 80,
    val addQualityParamThresholdSize: Int = 600,
    val roundingLogicExperimentPages: List<String> = emptyList(),
    val resizeToleranceRatio: Double = 0.0,
    val imageDowngradeWhitelistPages: List<String> = listOf("@shopee-rn/product-page/PRODUCT_PAGE"),
    val imageDowngradeBlacklistPages: List<String> = listOf()
) {

    // Each set is copied from its list once, on first access, using lazy's default synchronized
    // mode, so concurrent first reads build it only once. Later changes to a mutable list that was
    // passed in do not reach the set.
    @Transient
    private val abExpWhitelistPageSetDelegate: Lazy<HashSet<String>> = lazy {
        HashSet(abExpWhitelistPages)
    }

    @Transient
    private val abExpBlacklistPageSetDelegate: Lazy<HashSet<String>> = lazy {
        HashSet(abExpBlacklistPages)
    }

    @Transient
    private val addQualityParamWhitePageSetDelegate: Lazy<HashSet<String>> = lazy {
        HashSet(addQualityParamWhitePage)
    }

    @Transient
    private val replaceTnUrlWithResizePagesSetDelegate: Lazy<HashSet<String>> = lazy {
        HashSet(replaceTnUrlWithResizePages)
    }

    @Transient
    private val grayscaleWhitelistPageSetDelegate: Lazy<HashSet<String>> = lazy {
        HashSet(grayscaleWhitelistPages)
    }

    @Transient
    private val grayscaleBlacklistPageSetDelegate: Lazy<HashSet<String>> = lazy {
        HashSet(grayscaleBlacklistPages)
    }

    @Transient
    private val roundingLogicExperimentPageSetDelegate: Lazy<HashSet<String>> = lazy {
        HashSet(roundingLogicExperimentPages)
    }

    @Transient
    private val imageDowngradeWhitelistPagesSetDelegate: Lazy<HashSet<String>> = lazy {
        HashSet(imageDowngradeWhitelistPages)
    }

    @Transient
    private val imageDowngradeBlacklistPagesSetDelegate: Lazy<HashSet<String>> = lazy {
        HashSet(imageDowngradeBlacklistPages)
    }

    // The set is exposed read-only as Set. @delegate:Transient marks the backing delegate field
    // transient, so Java serialization and any serializer that honours transient skips it and
    // writes only the lists.
    @delegate:Transient
    val abExpWhitelistPageSet: Set<String> by
    abExpWhitelistPageSetDelegate

    @delegate:Transient
    val abExpBlacklistPageSet: Set<String> by
    abExpBlacklistPageSetDelegate

    @delegate:Transient
    val addQualityParamWhitePageSet: Set<String> by
    addQualityParamWhitePageSetDelegate

    @delegate:Transient
    val grayscaleBlacklistPageSet: Set<String> by
    grayscaleBlacklistPageSetDelegate

    @delegate:Transient
    val grayscaleWhitelistPageSet: Set<String> by
    grayscaleWhitelistPageSetDelegate

    @delegate:Transient
    val imageDowngradeBlacklistPagesSet: Set<String> by
    imageDowngradeBlacklistPagesSetDelegate

    @delegate:Transient
    val imageDowngradeWhitelistPagesSet: Set<String> by
    imageDowngradeWhitelistPagesSetDelegate

    // Preset sizes clamped to [MIN_SIZE, MAX_SIZE]; falls back to the default presets when empty.
    @Transient
    private val processedPresetSizeSetDelegate: Lazy<TreeSet<Int>> = lazy {
        // Example: [10, 50, 3000] maps to [50, 50, 2000]. The TreeSet built at the end then holds
        // {50, 2000}, sorted ascending with the duplicate dropped.
        val processedSizes = presetSizes.map {
            when {
                it < MIN_SIZE -> MIN_SIZE
                it > MAX_SIZE -> MAX_SIZE
                else -> it
            }
        }.takeIf {
            // Mapping never changes the element count, so only an empty presetSizes reaches the
            // fallback. DEFAULT's own list is non-empty, so building DEFAULT's set never falls
            // back to itself.
            it.isNotEmpty()
        } ?: DEFAULT.presetSizes

        TreeSet(processedSizes)
    }

    // It is typed as TreeSet rather than Set, so callers get sorted, navigable access. The one
    // instance is shared by every reader of this config.
    @delegate:Transient
    val processedPresetSizeSet: TreeSet<Int> by
    processedPresetSizeSetDelegate

    @delegate:Transient
    val replaceTnUrlWithResizePagesSet: Set<String> by
    replaceTnUrlWithResizePagesSetDelegate

    @delegate:Transient
    val roundingLogicExperimentPageSet: Set<String> by
    roundingLogicExperimentPageSetDelegate

    companion object {

        /**
         * Built entirely from the default values. It also supplies the preset fallback used above.
         */
        @JvmField
        val DEFAULT: ImageRescaleConfig = ImageRescaleConfig()

        /**
         * These are the codes held by roundLogic, which defaults to ROUND_NEAREST (2). Nothing in
         * this class checks that roundLogic is one of the four codes.
         */
        const val ROUND_UP = 0

        const val ROUND_DOWN = 1

        const val ROUND_NEAREST = 2

        const val ROUND_NEAREST_WITH_RATIO = 3

        /**
         * Clamp bounds for preset sizes; they equal the smallest and largest default presets, 50
         * and 2000.
         */
        const val MIN_SIZE = 50

        const val MAX_SIZE = 2000
    }
}
