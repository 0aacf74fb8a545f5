/*
 * Resolves Looper's private mQueue field and makes it accessible, but only below API 23; from API
 * 23 on it returns null.
 */
package com.dalveren.luban.module.launch2.launchtype

import android.os.Build
import android.os.Looper
import java.lang.reflect.Field

internal object MessageQueueFieldLookup : () -> Any? {
    override fun invoke(): Any? {
        var mQueueField: Field? = null
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mQueueField = Looper::class.java.getDeclaredField("mQueue")
            mQueueField.isAccessible = true
        }
        return mQueueField
    }
}
