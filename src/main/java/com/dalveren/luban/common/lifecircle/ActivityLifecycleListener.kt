package com.dalveren.luban.common.lifecircle

import android.app.Activity
import android.app.Application
import android.os.Bundle

/** Activity lifecycle callbacks of a Luban monitor, registered through [LifecycleRegistry]; saving state is optional. */
interface ActivityLifecycleListener : Application.ActivityLifecycleCallbacks {
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
