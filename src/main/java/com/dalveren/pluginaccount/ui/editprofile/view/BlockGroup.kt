package com.dalveren.pluginaccount.ui.editprofile.view

import com.dalveren.pluginaccount.ui.editprofile.EditProfileItemView

/** A run of profile items, opened by the divider above it (none for the first). */
class BlockGroup(val divider: EditProfileDividerView? = null) {
    val views = mutableListOf<EditProfileItemView>()
}
