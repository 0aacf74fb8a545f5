package com.dalveren.app.ui.setting

import com.dalveren.app.ui.setting.about.pfb.DREAssetsInfoActivity

/**
 * The component of the setting screens: built from the signed-in user and the screen's module.
 */
interface SettingComponent {
    fun inject(activity: DREAssetsInfoActivity)
}
