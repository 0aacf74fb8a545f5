/*
 * Holds a mutable int interval; the constructor and set() throw IllegalStateException when left
 * exceeds right, while offset() shifts both ends unchecked.
 */
package com.dalveren.sz.mediasdk.trim.timelinetrim.timeline.utils

import androidx.annotation.Keep

@Keep
class SSZTimeRange(var left: Int, var right: Int) {

    init {
        checkRange()
    }

    fun offset(duration: Int) {
        left += duration
        right += duration
    }

    fun set(left: Int, right: Int) {
        this.left = left
        this.right = right
        checkRange()
    }

    fun getDuration() = right - left

    /**
     * Ends that only touch don't count: [0,10] with start 10 and end 20 gives false.
     */
    fun overlap(start: Int, end: Int) = !(end <= left || start >= right)

    override fun toString() = "[$left,$right]"

    private fun checkRange() {
        check(left <= right) { "right must >= left" }
    }
}
