package com.dalveren.sz.mediasdk.databinding

import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.dalveren.sz.mediasdk.ui.viewpager.DirectionalViewPager
import com.dalveren.sz.mediasdk.widget.toast.SSZMediaToastView

/**
 * View binding of the layout media_sdk_layout, the take page (by hand, as the generator makes it).
 */
class MediaSdkLayoutBinding(
    private val rootView: FrameLayout,
    @JvmField val mediaContainer: FrameLayout,
    @JvmField val fakeUi: FakeUiLayoutBinding,
    @JvmField val scrollViewpager: DirectionalViewPager,
    @JvmField val scrollViewpager2: ViewPager2,
    @JvmField val vToast: SSZMediaToastView
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView
}
