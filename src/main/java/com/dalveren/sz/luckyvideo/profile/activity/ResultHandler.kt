/*
 * Hides the keyboard, then either posts the shop link for a check or saves the profile at once
 * through ProfileState.
 */
package com.dalveren.sz.luckyvideo.profile.activity

import com.dalveren.br.dfpluginshopee16.R
import com.dalveren.sz.bizcommon.utils.CommonUtils
import com.dalveren.sz.szwidget.roboto.RobotoEditText

/** State 100, the profile confirmed: a shown shop link is checked first (message 102), then the profile saved. */
class ResultHandler(private val activity: ProfileActivity) : ProfileState.Handler {
    override fun handle(flag: Boolean) {
        val state = activity.state
        // The bio field serves only as the view the keyboard is hidden from.
        CommonUtils.hideKeyboard(activity, activity.findViewCached(R.id.et_bio_content) as RobotoEditText)
        // The link is checked only when the link feature is on (feature 2 in ProfileState.apply)
        // and the link is not empty; a null showShopeeUrl counts as off.
        if (state.showShopeeUrl == true && !state.shopeeUrl.isNullOrEmpty()) {
            activity.uiHandler.obtainMessage(CHECK_LINK_AND_SAVE, state.shopeeUrl).sendToTarget()
        } else {
            state.refreshAfterSave()
        }
    }

    companion object {
        /**
         * This code must differ from 100 and 101, which other handlers post to the same uiHandler.
         */
        const val CHECK_LINK_AND_SAVE = 102
    }
}
