package com.dalveren.sz.luckyvideo.profile.activity

import com.dalveren.sz.luckyvideo.profile.model.ProfileParam

/** What the profile page's state and handlers tell the page. */
interface ProfileView {
    fun onProfileSaved(profile: ProfileParam)

    fun onPageQuit()

    fun onNameCheckResult(code: Int)

    fun setMinorWarningVisible(visible: Boolean)

    fun showSaveResult(isSaveError: Boolean)

    fun onSaveSuccess()

    fun setConfirmEnabled(enabled: Boolean)

    fun dispatchNameCheckResult(code: Int)
}
