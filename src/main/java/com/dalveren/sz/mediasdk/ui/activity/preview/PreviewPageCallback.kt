package com.dalveren.sz.mediasdk.ui.activity.preview

import androidx.viewpager2.widget.ViewPager2

/** Tells the preview which page is on screen. */
class PreviewPageCallback(private val activity: MediaPreviewBaseActivity) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        activity.onPageShown(position)
    }
}
