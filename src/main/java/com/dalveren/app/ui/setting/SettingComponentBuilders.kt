package com.dalveren.app.ui.setting

import com.dalveren.app.activity.ActivityModule
import com.dalveren.app.appuser.AppUser
import com.dalveren.app.ui.setting.about.pfb.DREAssetsInfoActivity
import com.dalveren.app.ui.setting.about.pfb.DREPFBInfoActivity
import com.dalveren.app.ui.setting.about.sharelog.ShareLogActivity

/**
 * Makes SettingComponents, as Dagger would: both the user and the module must be given.
 */
object SettingComponentBuilders {
    @JvmStatic
    fun builder(): Builder = Builder()

    class Builder {
        var appUser: AppUser? = null
        var activityModule: ActivityModule? = null

        fun build(): SettingComponent {
            checkNotNull(activityModule) { "${ActivityModule::class.java.canonicalName} must be set" }
            checkNotNull(appUser) { "${AppUser::class.java.canonicalName} must be set" }
            return object : SettingComponent {
                // The asset, PFB and share-log screens have no injected members.
                override fun inject(activity: DREAssetsInfoActivity) {}
                override fun inject(activity: DREPFBInfoActivity) {}
                override fun inject(activity: ShareLogActivity) {}
            }
        }
    }
}
