/*
 * Fetches a context's ActivityManager, giving null if the service is absent or another type.
 */
package com.dalveren.luban.common.utils.app

import android.app.ActivityManager
import android.content.Context

object ActivityUtils {
    @JvmStatic
    fun getActivityManager(context: Context): ActivityManager? =
        context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
}
