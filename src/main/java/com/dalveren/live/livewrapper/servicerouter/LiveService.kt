package com.dalveren.live.livewrapper.servicerouter

import android.content.Context

/** The live module's service in the app's service router: it prepares the live tab at launch. */
interface LiveService {
    fun prepareLiveTab(context: Context)

    fun onPostLaunch()
}
