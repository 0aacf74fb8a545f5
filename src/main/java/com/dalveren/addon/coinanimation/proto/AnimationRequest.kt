package com.dalveren.addon.coinanimation.proto

/**
 * A page's request to play the coin animation: [coins] over [value] is the amount shown (the
 * launcher's numerator and denominator).
 */
class AnimationRequest(val coins: Long, val value: Long) {
    /** No coins to add. */
    val isNonPositive: Boolean
        get() = coins <= 0
}
