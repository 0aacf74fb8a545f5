/*
 * Holds the controller's root view; create must set it before findViewById, activity or
 * getRootView run, or the lateinit access throws.
 */
package com.dalveren.sz.mediasdk.trim.timelinetrim.controller

import android.view.View

import androidx.fragment.app.FragmentActivity

/**
 * 带有view的controller
 */
abstract class SSZViewController : SSZController() {

    private lateinit var rootView: View

    fun create(view: View) {
        this.rootView = view
    }

    fun <T : View> findViewById(id: Int): T {
        // Throws if no view with this id exists under the root.
        return rootView.findViewById<T>(id)!!
    }

    val activity: FragmentActivity
        get() = rootView.context as FragmentActivity

    fun getRootView(): View {
        return this.rootView
    }
}
