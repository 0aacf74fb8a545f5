package com.dalveren.pluginaccount.util.lazy

/**
 * Holds a screen's presenter, made on first use, and the view to attach to it; release lets the
 * next use start again.
 */
class PresenterLazy<P, V>(val lazyPresenter: dagger.Lazy<P>) {
    var initialized = false
    var attached = false
    var view: V? = null

    fun attach(view: V) {
        this.view = view
        attached = true
    }

    fun release() {
        initialized = false
    }
}
