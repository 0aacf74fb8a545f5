package com.dalveren.app.ui.home.native_home

import android.util.SparseArray
import android.view.View

/** The home page's views made ahead of its cells, by layout: a cell takes its view once. */
class NativeHomeViewManager {
    private val views = SparseArray<View>()

    fun getView(layoutId: Int): View? = views.get(layoutId)?.also { views.remove(layoutId) }
}
