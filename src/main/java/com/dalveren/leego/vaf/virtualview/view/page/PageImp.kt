package com.dalveren.leego.vaf.virtualview.view.page

import android.view.View
import java.util.concurrent.CopyOnWriteArrayList

/** The virtual-view pager; views laid over the pages (blockingViews) hide what they cover. */
class PageImp {
    companion object {
        @JvmField
        val blockingViews: MutableList<View> = CopyOnWriteArrayList()
    }
}
