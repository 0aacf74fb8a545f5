/*
 * Shows the maintenance screen, inflating its view binding and wiring each social icon to open a
 * profile page in an external viewer. Dagger injects the helper through an activity component
 * built from the app user, and finishing skips the transition animation.
 */
package com.dalveren.app.maintenance.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.dalveren.app.activity.ActivityModule
import com.dalveren.app.activity.DaggerActivityComponent
import com.dalveren.app.appuser.AppUser
import com.dalveren.app.databinding.ActivityMaintenanceModeBinding
import com.dalveren.app.maintenance.MaintenanceHelper
import com.dalveren.app.ui.base.BaseActivity3
import javax.inject.Inject

class MaintenanceModeActivity : BaseActivity3() {
    @Inject
    lateinit var maintenanceHelper: MaintenanceHelper

    lateinit var binding: ActivityMaintenanceModeBinding

    override fun injectComponent(appUser: AppUser) {
        DaggerActivityComponent.builder()
            .appUser(appUser)
            .activityModule(ActivityModule(this, this))
            .build()
            .inject(this)
    }

    override fun initLayout(savedInstance: Bundle?) {
        ActivityMaintenanceModeBinding.inflate(layoutInflater, null, false).run {
            setContentView(root)
            binding = this
        }
        // Each icon gets a click listener for its fixed link; all four links here are non-empty,
        // so none is hidden.
        openSocialLink(binding.socialFacebook, "https://www.facebook.com/examplestore/")
        openSocialLink(
            binding.socialInstagram,
            "https://www.instagram.com/examplestore/"
        )
        openSocialLink(binding.socialTwitter, "https://twitter.com/examplestore")
        openSocialLink(binding.socialTiktok, "https://www.tiktok.com/@examplestore")
    }

    fun openSocialLink(
        socialItem: ImageView,
        url: String
    ) {
        // An empty url hides the icon instead of attaching a listener that would do nothing.
        if (url.isNotEmpty()) {
            socialItem.setOnClickListener(SocialLinkClickListener(this@MaintenanceModeActivity, url))
        } else {
            socialItem.visibility = View.GONE
        }
    }

    /**
     * Returning false lets this screen open without a signed-in user.
     */
    override fun isLoginRequired(): Boolean {
        return false
    }

    /**
     * The listener repeats the empty check, so one built directly still ignores empty links.
     */
    class SocialLinkClickListener(
        private val context: Context,
        private val url: String
    ) :
        View.OnClickListener {
        override fun onClick(v: View) {
            if (url.isNotEmpty()) {
                // ACTION_VIEW with the parsed URI lets the system choose a handler such as a
                // browser.
                val webIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                context.startActivity(webIntent)
            }
        }
    }

    override fun finish() {
        super.finish()
        // Passing 0, 0 turns off the enter and exit animations for this close.
        overridePendingTransition(0, 0)
    }
}
