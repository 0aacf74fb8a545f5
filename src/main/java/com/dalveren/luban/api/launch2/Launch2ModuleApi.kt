package com.dalveren.luban.api.launch2

import android.app.Application
import android.content.Context

/**
 * The launch2 APM module's launch phase callbacks.
 */
interface Launch2ModuleApi {
    fun onAppAttachStart(context: Context, startMs: Long, attachBaseContextRef: Long)

    fun onAppAttachEnd(context: Context)

    fun onAppOnCreateStart(application: Application)

    fun onAppOnCreateEnd(application: Application)
}
