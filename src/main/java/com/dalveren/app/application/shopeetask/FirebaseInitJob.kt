package com.dalveren.app.application.shopeetask

import android.content.Context
import com.dalveren.threadpool.ThreadTask

/**
 * Runs a FirebaseInitTask as a thread-pool task.
 */
class FirebaseInitJob(private val task: FirebaseInitTask, private val context: Context) : ThreadTask<Any>() {
    override fun onDoTask(): Any? {
        task.run(context)
        return null
    }
}
