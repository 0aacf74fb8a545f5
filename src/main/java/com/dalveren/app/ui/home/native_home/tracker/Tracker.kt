package com.dalveren.app.ui.home.native_home.tracker

import androidx.recyclerview.widget.RecyclerView

/** A home list's adapter that tracks the impressions of its items shown, from first to last. */
interface Tracker {
    fun onTrack(first: Int, last: Int, recyclerView: RecyclerView)
}
