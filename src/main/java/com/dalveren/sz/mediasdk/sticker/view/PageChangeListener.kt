package com.dalveren.sz.mediasdk.sticker.view

import androidx.viewpager.widget.ViewPager

/** The tab the picker shows follows its pager; each newly shown tab is tracked. */
class PageChangeListener(private val dialog: SSZStickerPickerDialogV2) : ViewPager.SimpleOnPageChangeListener() {
    override fun onPageSelected(position: Int) {
        dialog.currentPosition = position
        dialog.trackTabExposure()
        ((dialog.viewPager?.adapter as? StickerPagerAdapter)?.itemMap?.get(position) as? SSZStickerPickerFragment)
            ?.trackUploadTabShow()
    }
}
