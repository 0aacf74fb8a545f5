package com.dalveren.sz.mediasdk.text

import com.google.android.material.tabs.TabLayout

/**
 * Remembers the tab last picked in the art text panel, and closes the keyboard to show the picked page.
 */
class ArtTabSelectedListener(private val editView: SSZArtTextEditView) : TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabLayout.Tab) {
        SSZArtTextEditView.lastTabIndex = tab.position
        if (editView.keyboardShow) {
            editView.hideKeyboardPanel()
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
    }
}
