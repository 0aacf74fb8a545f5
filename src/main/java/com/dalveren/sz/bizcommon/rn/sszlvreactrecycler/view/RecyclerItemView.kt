package com.dalveren.sz.bizcommon.rn.sszlvreactrecycler.view

import android.content.Context
import com.facebook.react.views.view.ReactViewGroup

/** One row of the React list: the row's view type and the index it was first shown at (-1: none). */
class RecyclerItemView(context: Context) : ReactViewGroup(context) {
    var viewType: String? = null
    var initRowIndex: Int = -1
}
