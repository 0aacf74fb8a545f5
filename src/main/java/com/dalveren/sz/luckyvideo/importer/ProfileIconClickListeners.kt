package com.dalveren.sz.luckyvideo.importer

import android.view.View
import android.widget.ImageView
import com.dalveren.br.dfpluginshopee16.R
import com.dalveren.sz.luckyvideo.profile.activity.ProfileActivity
import com.dalveren.sz.szwidget.roboto.RobotoEditText
import com.dalveren.sz.szwidget.roboto.RobotoTextView

/** 1: the profile's name error icon clears the name. */
class SkipClickListener(private val activity: ProfileActivity, private val state: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        (activity.findViewCached(R.id.et_profile_name) as RobotoEditText).setText("")
    }
}

/** 1: the profile's year error icon clears the year and its warning. */
class LoginClickListener(private val activity: ProfileActivity, private val state: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.state.yearOfBirth = null
        (activity.findViewCached(R.id.tv_year) as RobotoTextView).text = ""
        (activity.findViewCached(R.id.iv_check_year_error) as ImageView).visibility = View.GONE
        activity.setMinorWarningVisible(false)
    }
}

/** 1: the profile's year opens the year picker (state 20). */
class PickerClickListener(private val activity: ProfileActivity, private val state: Int) : View.OnClickListener {
    override fun onClick(v: View?) = activity.state.navigateTo(20, true)
}
