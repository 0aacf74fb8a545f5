package com.dalveren.luban.module.fullload.business.gesture

import android.app.Activity
import android.view.MotionEvent
import com.dalveren.luban.api.fullload.UserAction
import com.dalveren.luban.module.fullload.business.FullLoadTask
import com.dalveren.luban.module.manager.ModuleManager

/** Tells the full load task when a touch on a page ends (a tap or a move): the user has acted. */
class GestureTracker private constructor() {
    fun onTouchEvent(activity: Activity, event: MotionEvent) {
        val action = event.actionMasked
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_MOVE) return
        (ModuleManager.findTask("FullLoad") as? FullLoadTask)?.recordUserAction(activity, UserAction.TOUCH)
    }

    companion object {
        @JvmStatic
        val instance: GestureTracker by lazy { GestureTracker() }
    }
}
