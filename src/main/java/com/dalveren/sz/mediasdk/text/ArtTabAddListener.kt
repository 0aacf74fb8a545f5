package com.dalveren.sz.mediasdk.text

import com.dalveren.br.R
import com.dalveren.sz.mediasdk.ui.view.tab.SSZScrollTabLayout
import com.dalveren.szconfigurationcenter.ConfigCenter
import com.google.android.material.tabs.TabLayout

/**
 * Names each tab of the art text panel as it is added: art, font, style.
 */
class ArtTabAddListener(private val editView: SSZArtTextEditView) : SSZScrollTabLayout.OnAddTabListener {

    override fun onTabAdded(tab: TabLayout.Tab, position: Int) {
        val title = when (position) {
            0 -> R.string.media_sdk_text_art
            1 -> R.string.media_sdk_text_font
            else -> R.string.media_sdk_text_style
        }
        tab.text = ConfigCenter.string(title)
    }
}
