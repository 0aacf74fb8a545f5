package com.dalveren.app.ui.home.handler

import android.app.Activity
import android.content.Intent
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The home screen's callbacks: the views it hosts (its tabs' DRE pages, its DRE cells) add one to be told
 * of the screen's lifecycle and results.
 */
class HomeHandlerHost {
    val callbacks: MutableList<HomeHandlerCallback> = CopyOnWriteArrayList()

    /** Told of the home screen's lifecycle and activity results. */
    interface HomeHandlerCallback {
        fun onActivityResult(activity: Activity?, requestCode: Int, resultCode: Int, data: Intent?)
        fun onStart()
        fun onStop()
        fun onAppearInStack()
        fun onDestroy()
        fun onDisappearInStack()
        fun onPause()
        fun onResume()
    }

    /** A screen that holds a HomeHandlerHost, as the home tabs reach it. */
    interface Owner {
        fun getHomeHandler(): HomeHandlerHost?
    }

    /** A screen that holds a HomeHandlerHost, as the home cells reach it. */
    interface HomeHandlerProvider {
        fun getHomeHandlerHost(): HomeHandlerHost?
    }
}
