package com.dalveren.sz.bizcommon.rn.viewpage2

import android.content.Context
import com.dalveren.sz.bizcommon.rn.sszlvreactrecycler.recycler.SszLvReactRecyclerView

/** The pager's layout of a short-video React list's pages. */
class SszLvPagerLayoutManager(context: Context, val recyclerView: SszLvReactRecyclerView) : PagerLayoutManager(context)
