package com.dalveren.sz.bizcommon.rn.viewpage2

import android.content.Context
import com.garena.rnrecyclerview.library.recycler.ReactRecyclerView

/** The pager's layout of a React recycler list's pages. */
class ReactPagerLayoutManager(context: Context, val recyclerView: ReactRecyclerView) : PagerLayoutManager(context)
