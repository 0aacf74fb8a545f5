package com.dalveren.pluginaccount.ui.editprofile.view

import com.dalveren.pluginaccount.databinding.PaEditProfileLayoutBinding

/** The edit-profile items of the binding's container, in their groups. */
class ChildLayoutHelper(val binding: PaEditProfileLayoutBinding) {
    val groups = mutableListOf<BlockGroup>()
}
