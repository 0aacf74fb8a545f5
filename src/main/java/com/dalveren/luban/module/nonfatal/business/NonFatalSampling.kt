package com.dalveren.luban.module.nonfatal.business

/**
 * The session's sampling of default non-fatal reports: the rate (per thousand) and whether their
 * stacks are collected. The non-fatal task sets both from the config.
 */
internal object NonFatalSampling {
    @Volatile
    var sampleRate: Int = 0

    @Volatile
    var attributeSampled: Boolean = false
}
