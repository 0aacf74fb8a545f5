/*
 * Hosts a DREAssetsView whose asset type, and the action bar title, come from the "assetsType"
 * intent extra. injectAppUser builds a SettingComponent from the user and an ActivityModule,
 * injects this activity, and getComponent exposes it.
 */
package com.dalveren.app.ui.setting.about.pfb

import android.os.Bundle
import com.dalveren.app.activity.ActivityModule
import com.dalveren.app.appuser.AppUser
import com.dalveren.app.ui.actionbar.ActionBar.ActionBarConfig
import com.dalveren.app.ui.base.BaseActivity2
import com.dalveren.app.ui.setting.SettingComponent
import com.dalveren.app.ui.setting.SettingComponentBuilders
import com.dalveren.app.util.ActivityComponentHolder
import java.util.Objects

class DREAssetsInfoActivity : BaseActivity2(), ActivityComponentHolder {

    /**
     * Set only in injectAppUser; getComponent throws if called before that, as with any unset
     * lateinit.
     */
    lateinit var mComponent: SettingComponent
    private var assetsView: DREAssetsView? = null
    private var assetsType = 0

    override fun injectAppUser(user: AppUser) {
        val builder = SettingComponentBuilders.builder()
        Objects.requireNonNull(user)
        builder.appUser = user
        builder.activityModule = ActivityModule(this)
        mComponent = builder.build()
        mComponent.inject(this)
    }

    override fun initView(savedInstanceState: Bundle?) {
        assetsView = DREAssetsView(this).apply { onFinishInflate() }
        assetsView?.setMAssetsType(assetsType)
        setupContentView(assetsView)
    }

    override fun setupActionBar(bar: ActionBarConfig) {
        // Only 1 selects the embed title. 0, which getInt returns when the extra is missing, and
        // any other value give the local title.
        val labelName =
            if (assetsType == 1) "DRE Embed Assets" else "DRE Local Assets"
        bar.setType(1)
        bar.title = labelName
        bar.flags = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        intent.extras?.apply {
            // Read before super.onCreate so the field is in place before base-class setup
            // continues.
            assetsType = getInt("assetsType")
        }
        super.onCreate(savedInstanceState)
    }

    override fun getComponent(): Any {
        return mComponent
    }
}
