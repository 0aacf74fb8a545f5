package com.dalveren.sz.luckyvideo.importer

import android.view.View

/** "Not now" leaves the import for the profile page. */
class NotNowClickListener(private val activity: SyncShopeeVideoActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.quitImport()
    }
}
