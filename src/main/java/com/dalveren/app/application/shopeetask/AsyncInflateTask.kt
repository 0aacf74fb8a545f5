package com.dalveren.app.application.shopeetask

import android.content.Context
import com.dalveren.app.asyncinflate.AsyncInflateManager

/**
 * Starts the async inflation of the first screen's layouts.
 */
class AsyncInflateTask {
    fun run(context: Context) {
        AsyncInflateManager.start(context)
    }
}
