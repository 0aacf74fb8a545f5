package com.dalveren.sz.luckyvideo.importer

import android.app.Activity
import android.view.View
import com.dalveren.br.dfpluginshopee16.R
import com.dalveren.sz.luckyvideo.profile.activity.ProfileActivity
import com.dalveren.sz.szwidget.roboto.RobotoEditText

/** 0: the import's back arrow leaves the import as "not now" does; 1: the profile's link error icon clears the link. */
class BackClickListener(private val activity: Activity, private val state: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        if (state == 1) {
            ((activity as ProfileActivity).findViewCached(R.id.et_input_link) as RobotoEditText).setText("")
        } else {
            (activity as SyncShopeeVideoActivity).quitImport()
        }
    }
}
