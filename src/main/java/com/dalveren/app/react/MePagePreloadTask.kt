package com.dalveren.app.react

import android.app.Activity
import com.dalveren.leego.packagemanager.DREAssetManager
import com.dalveren.threadpool.ThreadTask

/** Fetches the Me page's bundle ahead of the page, for the activity that will show it. */
class MePagePreloadTask(private val activity: Activity) : ThreadTask<Any>() {
    override fun onDoTask(): Any? = DREAssetManager.fetchAsset(ME_PAGE_MODULE, false)

    companion object {
        const val ME_PAGE_MODULE = "mePage"
    }
}
