/*
 * Hosts a ShareLogView for the log type given in the "logType" intent extra, and titles the action
 * bar to match. injectAppUser builds and injects a SettingComponent that getComponent exposes.
 */
package com.dalveren.app.ui.setting.about.sharelog

import android.os.Bundle
import com.dalveren.app.activity.ActivityModule
import com.dalveren.app.appuser.AppUser
import com.dalveren.app.ui.actionbar.ActionBar.ActionBarConfig
import com.dalveren.app.ui.base.BaseActivity2
import com.dalveren.app.ui.setting.SettingComponent
import com.dalveren.app.ui.setting.SettingComponentBuilders
import com.dalveren.app.util.ActivityComponentHolder
import java.util.Objects

class ShareLogActivity : BaseActivity2(), ActivityComponentHolder {
    lateinit var mComponent: SettingComponent
    /**
     * The default of 1 survives only when there are no extras at all; with extras but no "logType"
     * key, getInt returns 0.
     */
    private var logType = 1
    private var logView: ShareLogView? = null

    override fun injectAppUser(user: AppUser) {
        val builder = SettingComponentBuilders.builder()
        Objects.requireNonNull(user)
        builder.appUser = user
        builder.activityModule = ActivityModule(this)
        mComponent = builder.build()
        mComponent.inject(this)
    }

    override fun initView(savedInstanceState: Bundle?) {
        logView = ShareLogView(this).apply { onFinishInflate() }
        logView?.setMCurrentLogType(logType)
        setupContentView(logView)
    }

    override fun setupActionBar(bar: ActionBarConfig) {
        // Only 2 gives the DRE title; 1, 0 and any other value give the start-up title.
        val labelName = if (logType == 2) "Share DRE Log File" else "Share StartUp Log File"
        bar.setType(1)
        bar.title = labelName
        bar.flags = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        (intent.extras)?.let {
            // Set before super.onCreate so the value is in place before base-class setup runs.
            logType = it.getInt("logType")
        }
        super.onCreate(savedInstanceState)
    }

    override fun getComponent(): Any {
        return mComponent
    }
}
