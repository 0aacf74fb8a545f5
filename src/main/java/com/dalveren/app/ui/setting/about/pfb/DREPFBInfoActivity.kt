/*
 * Hosts a DREPFBInfoView under a fixed action bar title, after injectAppUser builds a
 * SettingComponent from the user and an ActivityModule and injects this activity into it.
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

class DREPFBInfoActivity : BaseActivity2(), ActivityComponentHolder {

    /**
     * Assigned in injectAppUser; getComponent throws if it is read before then, as with any unset
     * lateinit.
     */
    lateinit var mComponent: SettingComponent
    private var pfbView: DREPFBInfoView? = null

    override fun injectAppUser(user: AppUser) {
        val builder = SettingComponentBuilders.builder()
        Objects.requireNonNull(user)
        builder.appUser = user
        builder.activityModule = ActivityModule(this)
        mComponent = builder.build()
        mComponent.inject(this)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The view is built in code rather than inflated, so onFinishInflate is called by hand
        // before it becomes the content.
        pfbView = DREPFBInfoView(this).apply { onFinishInflate() }
        setupContentView(pfbView)
    }

    override fun setupActionBar(bar: ActionBarConfig) {
        bar.setType(1)
        bar.title = "DRE PFB Info Page"
        bar.flags = 0
    }

    override fun getComponent(): Any {
        return mComponent
    }
}
