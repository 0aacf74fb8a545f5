package com.dalveren.app.ui.base

import android.content.Context
import com.garena.android.uikit.tab.cell.TabCell

/** The page of a home tab: told when its tab shows and hides, and when the page goes. */
open class BaseTabView(context: Context) : TabCell(context)
