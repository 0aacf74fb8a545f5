package com.dalveren.sz.mediasdk.editpage.menu

import android.view.View
import com.dalveren.sz.mediasdk.editpage.entity.SSZMenuEntity

/**
 * The music entry (id 7), which lives in the layout rather than in the menu bar: it acts as a bar
 * entry of id 7 does, opening the music panel and telling the listener position 6.
 */
class MusicClickListener(
    private val container: SSZSMenuContainerView,
    private val entity: SSZMenuEntity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        container.viewModel?.toolTipHelper?.apply {
            holder?.tooltip?.dismiss()
            holder = null
        }
        container.viewModel?.trackMenuClick(entity)
        container.viewModel?.showMusicPanel()
        container.callback?.onMenuItemSelected(6)
    }
}
