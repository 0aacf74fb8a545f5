package com.dalveren.sz.mediasdk.sticker.view

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Shows the loaded tabs in the picker: its pager gets a page per tab and its tab layout a tab each
 * (tagged with the tab's id), on the tab last shown; with no tabs the error panel shows.
 */
class RefreshTabUiCoroutine(
    private val dialog: SSZStickerPickerDialogV2,
    private val list: List<*>?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        dialog.loadingView?.visibility = View.GONE
        val viewModel = dialog.getViewModel() ?: return
        val count = viewModel.getTabCount()
        if (list.isNullOrEmpty() || count == 0) {
            dialog.noNetworkContainer?.visibility = View.VISIBLE
            return
        }
        dialog.noNetworkContainer?.visibility = View.GONE
        val pager = dialog.viewPager ?: return
        pager.adapter = StickerPagerAdapter(dialog.childFragmentManager, viewModel)
        dialog.tabLayout?.let { tabs ->
            tabs.setupWithViewPager(pager)
            for (i in 0 until count) {
                tabs.getTabAt(i)?.tag = viewModel.getTabModel(i).id.toString()
                tabs.getTabAt(i)?.view?.setOnClickListener {
                    ((pager.adapter as? StickerPagerAdapter)?.itemMap?.get(i) as? SSZStickerPickerFragment)?.trackUploadTabClick()
                }
            }
        }
        val last = (0 until count).firstOrNull { viewModel.getTabModel(it).id == viewModel.lastSelectedTabId } ?: 0
        pager.currentItem = last
        dialog.currentPosition = last
        dialog.trackTabExposure()
    }
}
