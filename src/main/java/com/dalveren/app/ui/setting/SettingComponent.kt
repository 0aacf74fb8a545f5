package com.dalveren.app.ui.setting

import com.dalveren.app.ui.setting.about.pfb.DREAssetsInfoActivity
import com.dalveren.app.ui.setting.about.pfb.DREPFBInfoActivity
import com.dalveren.app.ui.setting.about.sharelog.ShareLogActivity

/**
 * The component of the setting screens: built from the signed-in user and the screen's module.
 */
interface SettingComponent {
    fun inject(activity: DREAssetsInfoActivity)
    fun inject(activity: DREPFBInfoActivity)
    fun inject(activity: ShareLogActivity)
}
