package com.dalveren.live.livestreaming.feature.quality.entity

/** A push quality the streamer can pick: its level id and name; the server marks the recommended ones. */
class QualityItem(
    @JvmField val levelId: Int,
    @JvmField val nameId: Int,
) {
    @JvmField
    var recommended = false

    /** The first recommended level, the one the panel marks. */
    @JvmField
    var firstRecommended = false
}
