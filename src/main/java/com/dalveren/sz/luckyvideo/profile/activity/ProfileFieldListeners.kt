package com.dalveren.sz.luckyvideo.profile.activity

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import com.dalveren.br.dfpluginshopee16.R
import com.dalveren.sz.bizcommon.utils.CommonUtils
import com.dalveren.sz.luckyvideo.profile.filter.NameFilterCallbackFilter
import com.dalveren.sz.luckyvideo.profile.filter.SpecialCharFilter
import com.dalveren.sz.szwidget.roboto.RobotoEditText
import com.dalveren.sz.szwidget.roboto.RobotoTextView
import com.dalveren.szconfigurationcenter.ConfigCenter

/** A text watcher that hears only the text as it ends up. */
abstract class AfterTextWatcher : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}

/** The name typed: state 0. */
class NameTextWatcher(private val activity: ProfileActivity) : AfterTextWatcher() {
    override fun afterTextChanged(s: Editable?) = activity.state.navigateTo(0, true)
}

/** The bio typed: kept, its length counted; more than five rows shows the rows' warning. */
class ChooseCoverArtCallback(private val activity: ProfileActivity) : AfterTextWatcher() {
    override fun afterTextChanged(s: Editable?) {
        val bio = s?.toString().orEmpty()
        if (bio != activity.state.bio.orEmpty()) {
            activity.state.bio = bio
            activity.state.hasChanged = true
        }
        (activity.findViewCached(R.id.tv_profile_number) as RobotoTextView).text =
            String.format(ConfigCenter.string(R.string.lucky_video_edit_profile_bio_number), bio.length)
        val rows = (activity.findViewCached(R.id.et_bio_content) as RobotoEditText).lineCount
        (activity.findViewCached(R.id.tv_row_exceed) as RobotoTextView).visibility =
            if (rows > MAX_ROWS) View.VISIBLE else View.GONE
    }

    companion object {
        const val MAX_ROWS = 5
    }
}

/** The shop link typed: kept; its last check's icons go until it is checked again. */
class CoverArtTextEditView(private val activity: ProfileActivity) : AfterTextWatcher() {
    override fun afterTextChanged(s: Editable?) {
        val link = s?.toString().orEmpty()
        if (link == activity.state.shopeeUrl.orEmpty()) return
        activity.state.shopeeUrl = link
        activity.state.hasChanged = true
        (activity.findViewCached(R.id.fl_icon_container) as FrameLayout).visibility = View.GONE
        (activity.findViewCached(R.id.tv_link_error) as RobotoTextView).visibility = View.GONE
    }
}

/** The shop link left: state 6. */
class LinkFocusListener(private val activity: ProfileActivity) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (!hasFocus) activity.state.navigateTo(6, false)
    }
}

/** The confirm button focused (a tap leaves the fields): the keyboard goes. */
class RightFocusListener(private val activity: ProfileActivity) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) CommonUtils.hideKeyboard(activity, v)
    }
}

/** Special characters typed into the name are told as the character error (code 17). */
class NameFilterCallback(private val activity: ProfileActivity) : NameFilterCallbackFilter.Callback {
    override fun onInput(input: CharSequence) {
        if (SpecialCharFilter.hasSpecialChar(input)) activity.dispatchNameCheckResult(17)
    }
}

/** The name touched: the suggested names show. */
class NameTouchListener(private val activity: ProfileActivity) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) activity.showSuggestedNames(activity.suggestedNames)
        return false
    }
}
