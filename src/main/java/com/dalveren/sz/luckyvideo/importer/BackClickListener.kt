package com.dalveren.sz.luckyvideo.importer

import android.view.View

/** The back arrow leaves the import as "not now" does. */
class BackClickListener(private val activity: SyncShopeeVideoActivity, private val state: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        activity.quitImport()
    }
}
