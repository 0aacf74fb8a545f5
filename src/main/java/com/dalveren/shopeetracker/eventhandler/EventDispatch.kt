/*
 * Validates events, passes them to read validation when enabled, and throttles sending per type,
 * firing a send only once both a count threshold and a time interval are met.
 */
package com.dalveren.shopeetracker.eventhandler

import android.os.SystemClock
import com.dalveren.shopeetracker.ShopeeTracker
import com.dalveren.shopeetracker.strategy.EventTypeStrategyManager
import com.dalveren.ubt.model.UbtEventModel

object EventDispatch {

    fun validate(model: UbtEventModel): Boolean {
        // Defer to the registered validator, if any; otherwise accept the event
        androidx.fragment.b.l?.validate()?.let { return it }

        return true
    }

    fun dispatchReadValidate(model: UbtEventModel) {
        if (ShopeeTracker.getInstance().isEnableReadValidateData()) {
            ShopeeTracker.getInstance().readValidateData(model)
        }
    }

    /**
     * Unregistered types are ignored, and counts still accumulate while a send is held back.
     */
    fun dispatchStrategy(type: Int, count: Int = 1) {
        // Handle send strategy
        EventTypeStrategyManager.dic[type]?.also { st ->
            // step 1: calculate strategy param
            st.currentCount += count
            if (st.currentCount < st.threshold) return
            val now = SystemClock.elapsedRealtime()
            // interval is in seconds and is compared against millisecond elapsedRealtime.
            if (now - st.lastSendTime < st.interval * 1000) return
            st.lastSendTime = now
            // Example: a count of 12 with a sendCount of 5 leaves 7, and the clamp keeps the count
            // from going negative.
            st.currentCount = maxOf(0, st.currentCount - st.sendCount)

            // step2: send strategy
            EventSenderManager.sendEventByType(type)
        }
    }

    fun dispatchBatchPerformance(count: Int) {
        dispatchStrategy(3, count)
    }
}
