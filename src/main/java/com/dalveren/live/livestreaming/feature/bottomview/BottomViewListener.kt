package com.dalveren.live.livestreaming.feature.bottomview

/** The entrance row hands its taps to the bar under this name. */
typealias BottomViewListener = BottomFeatureClickListener
