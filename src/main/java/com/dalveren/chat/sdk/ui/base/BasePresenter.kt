package com.dalveren.chat.sdk.ui.base

import androidx.lifecycle.LifecycleOwner

/**
 * A chat screen's presenter: told when its view is bound and of its host's lifecycle.
 */
interface BasePresenter<T> {
    fun onViewBound()

    fun onCreate(owner: LifecycleOwner?)

    fun onStart(owner: LifecycleOwner?)

    fun onResume(owner: LifecycleOwner?)

    fun onPause(owner: LifecycleOwner?)

    fun onStop()

    fun onDestroy(owner: LifecycleOwner)

    /** Called as the host is destroyed, before onDestroy: the presenter drops what it registered. */
    fun J(owner: LifecycleOwner) {}
}
