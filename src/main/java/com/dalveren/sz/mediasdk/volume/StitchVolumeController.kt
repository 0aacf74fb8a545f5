package com.dalveren.sz.mediasdk.volume

import android.content.Context

/** The volumes of a stitched video: its panel reads them from the provider. */
class StitchVolumeController(context: Context, provider: VolumeProvider) {

    interface VolumeProvider {
        fun getOriginalVolume(): Float

        fun getMusicVolume(): Float
    }

    @JvmField
    val stitchPanel = StitchVolumePanelView(context).also { it.volumeProvider = provider }
}
