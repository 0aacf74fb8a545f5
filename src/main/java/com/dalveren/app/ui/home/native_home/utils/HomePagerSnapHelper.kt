package com.dalveren.app.ui.home.native_home.utils

import androidx.recyclerview.widget.PagerSnapHelper

/** Snaps a home section's horizontal list to one item at a time, as a pager does. */
class HomePagerSnapHelper : PagerSnapHelper()
