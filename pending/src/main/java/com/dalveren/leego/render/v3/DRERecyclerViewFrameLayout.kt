package com.dalveren.leego.render.v3

import android.content.Context
import android.util.AttributeSet

/**
 * The root of a DRE list view's layout (dre_recyclerview): the frame that holds the list, its
 * pull-to-refresh and its scroll-to-top button, bound to the list's virtual view.
 */
class DRERecyclerViewFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    DREFrameLayout(context, attrs)
