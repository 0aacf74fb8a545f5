package com.dalveren.sz.mediasdk.event

import com.dalveren.sz.mediasdk.config.SSZRecommendedMagicConfig

/**
 * A magic effect is recommended to the take page, which selects it on its magic panel.
 */
class MagicRecommendEvent(val config: SSZRecommendedMagicConfig?)
