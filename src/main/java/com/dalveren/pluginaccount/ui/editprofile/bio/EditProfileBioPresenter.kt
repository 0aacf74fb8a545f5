package com.dalveren.pluginaccount.ui.editprofile.bio

/**
 * The bio screen's presenter. The bio is only handed back to the caller, so nothing is loaded and
 * there is nothing to retry.
 */
class EditProfileBioPresenter {
    lateinit var view: EditProfileBioActivity

    fun init(view: EditProfileBioActivity) {
        this.view = view
    }

    fun retry() {
    }
}
