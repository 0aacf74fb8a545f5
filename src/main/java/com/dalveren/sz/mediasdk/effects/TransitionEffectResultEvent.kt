package com.dalveren.sz.mediasdk.effects

import java.util.ArrayList

/**
 * The transition effects page's result for the media shown: the effects now chosen and the ones
 * last saved; only a confirmed result replaces them.
 */
class TransitionEffectResultEvent(
    @JvmField val confirmed: Boolean,
    @JvmField val effectList: ArrayList<SSZTransitionEffectData>,
    @JvmField val lastSavedEffectList: ArrayList<SSZTransitionEffectData>,
)
