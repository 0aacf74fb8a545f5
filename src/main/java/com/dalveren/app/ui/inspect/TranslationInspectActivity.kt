/*
 * Shows a screen where a key typed into a text field is looked up through ConfigCenter, and the
 * result is printed below a Search button. inject builds the activity component by hand and copies
 * the base activity's dependencies from it. initView then sets the search view as content, and no
 * toolbar is shown.
 */
package com.dalveren.app.ui.inspect

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.dalveren.app.activity.ActivityComponent
import com.dalveren.app.activity.ActivityModule
import com.dalveren.app.appuser.AppUser
import com.dalveren.szconfigurationcenter.ConfigCenter
import java.util.Objects

class TranslationInspectActivity : com.dalveren.app.ui.base.BaseActivity3() {

    class KeySearchView(val activity: TranslationInspectActivity) :
        LinearLayout(activity) {
        val editText = EditText(context).apply {
            hint = "Enter Transify Key..."
        }

        val textView = TextView(context)

        init {
            val searchBtn = Button(context).apply {
                text = "Search"
                setOnClickListener {
                    // A null editable text skips the lookup, while an empty string is still looked
                    // up.
                    val key = editText.text?.toString() ?: return@setOnClickListener
                    textView.text = ConfigCenter.getTransifyKeyInfo(key)
                }
            }

            orientation = VERTICAL
            addView(editText)
            addView(searchBtn)
            addView(textView)
        }
    }

    override fun inject(appUser: AppUser) {
        // The user and the module bound to this activity are set on the builder before build().
        val component = ActivityComponent.builder().apply {
            this.appUser = appUser
            activityModule = ActivityModule(this@TranslationInspectActivity, this@TranslationInspectActivity)
        }.build()

        appUtil = component.appComponent.appUtil()
        appEventLogger = component.appComponent.appEventLogger()
        appLifecycleObserver = component.appComponent.appLifecycleObserver()
        configCenter = component.configCenterLazy.get()
        // The result is only checked, not stored. A null dataManager, or a null
        // featureToggleManager below, throws NullPointerException with this message during
        // injection.
        Objects.requireNonNull(
            component.appComponent.dataManager(),
            "Cannot return null from a non-@Nullable component method"
        )
        userInfo = component.appComponent.userInfo()
        notiStore = component.notiStoreLazy.get()
        trackingLazy = component.trackingLazy.get()
        Objects.requireNonNull(
            component.appComponent.featureToggleManager(),
            "Cannot return null from a non-@Nullable component method"
        )
        trackingManager = component.appComponent.trackingManager()
        userSession = component.userSessionLazy.get()
        userStore = component.appComponent.userStore()

    }

    override fun shouldShowToolbar(): Boolean = false

    override fun initView(savedState: Bundle?) {
        setContentView(KeySearchView(this))
    }
}
