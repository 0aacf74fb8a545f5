/*
 * Click listeners for the profile page. Two of them turn a tap into a page state number through
 * ProfileState.navigateTo, which runs the handler the activity keeps under that number; the other
 * two act directly.
 */
package com.dalveren.sz.luckyvideo.profile.activity

import android.view.View
import com.dalveren.br.dfpluginshopee16.R
import com.dalveren.sz.luckyvideo.common.tracking.TrackingHelper
import com.dalveren.sz.szwidget.roboto.RobotoEditText
import com.google.gson.JsonObject

/** The avatar tapped: state 5. */
class AvatarClickListener(private val activity: ProfileActivity, private val index: Int) : View.OnClickListener {
    /**
     * The flag passes through to the handler; AvatarHandler ignores it.
     */
    override fun onClick(v: View?) = activity.state.navigateTo(5, true)
}

/** The back arrow: the page goes back unless it asks first. */
class LeftIconClickListener(private val activity: ProfileActivity, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // When interceptBack returns true, finishing is left to it.
        if (!activity.interceptBack()) activity.finish()
    }
}

/** The confirm button: state 100. */
class ConfirmClickListener(private val activity: ProfileActivity, private val index: Int) : View.OnClickListener {
    /**
     * ResultHandler serves state 100.
     */
    override fun onClick(v: View?) = activity.state.navigateTo(100, true)
}

/** A suggested name tapped becomes the name. */
class RecommendNameClickListener(private val activity: ProfileActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Only SetTask chips carry a name; taps on any other view are ignored.
        val name = (v as? SetTask)?.name ?: return
        (activity.findViewCached(R.id.et_profile_name) as RobotoEditText).setText(name)
        val params = JsonObject()
        params.addProperty("suggested_name", name)
        // The tracking event records which suggestion was chosen.
        TrackingHelper.trackEvent("profile_click_suggested_name", params)
    }
}
