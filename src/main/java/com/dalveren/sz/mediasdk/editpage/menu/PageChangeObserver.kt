package com.dalveren.sz.mediasdk.editpage.menu

import androidx.lifecycle.Observer
import com.dalveren.sz.mediasdk.editpage.SSZEditPageViewModel

/**
 * Follows the page the user turns to: a tooltip pointing at the last page's menu goes, and the
 * enhance entry (id 13) shows whether enhance is on.
 */
class PageChangeObserver(
    private val viewModel: SSZEditPageViewModel,
    private val container: SSZSMenuContainerView
) : Observer<Int> {
    override fun onChanged(value: Int) {
        viewModel.toolTipHelper?.apply {
            holder?.tooltip?.dismiss()
            holder = null
        }
        container.getMenuItemView(13)?.isSelected = viewModel.curEnhanceValue
    }
}
