package com.dalveren.pluginaccount.ui.editprofile

import android.view.View
import android.view.ViewGroup
import com.dalveren.pluginaccount.ui.editprofile.view.EditProfileDividerView

/**
 * After each layout of the items' container, hides a divider that no shown item follows before the
 * next divider, so no two dividers stand together.
 */
class EditProfileLayoutChangeListener(private val activity: EditProfileActivity) : View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int, ol: Int, ot: Int, or: Int, ob: Int) {
        val container = v as ViewGroup
        var divider: EditProfileDividerView? = null
        var shown = false
        for (index in 0..container.childCount) {
            val child = container.getChildAt(index)
            if (child == null || child is EditProfileDividerView) {
                val visibility = if (shown) View.VISIBLE else View.GONE
                divider?.takeIf { it.visibility != visibility }?.let { d -> d.post { d.visibility = visibility } }
                divider = child as? EditProfileDividerView
                shown = false
            } else if (child is EditProfileItemView && child.visibility == View.VISIBLE) {
                shown = true
            }
        }
    }
}
