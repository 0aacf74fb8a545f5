package com.dalveren.sz.mediasdk.draftbox

import android.app.Activity
import android.os.Bundle
import com.dalveren.sz.bizcommon.logger.Logger2

/**
 * Around a page's creation from saved state: where the media module would restore an unfinished
 * draft. The restoring itself is not in the tree; the steps are logged.
 */
object DraftBoxRestorer {
    @JvmStatic
    fun onBeforeCreate(activity: Activity, savedInstanceState: Bundle) {
        Logger2.info("DraftBoxRestorer", "before create ${activity.javaClass.simpleName}")
    }

    @JvmStatic
    fun onAfterCreate(activity: Activity, savedInstanceState: Bundle) {
        Logger2.info("DraftBoxRestorer", "after create ${activity.javaClass.simpleName}")
    }
}
