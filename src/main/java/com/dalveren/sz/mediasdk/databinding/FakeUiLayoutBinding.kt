package com.dalveren.sz.mediasdk.databinding

import android.widget.RelativeLayout
import androidx.viewbinding.ViewBinding
import com.dalveren.sz.szwidget.roboto.RobotoTextView

/**
 * View binding of the take page's placeholder bar (`rl_fake_ui` in media_sdk_layout; by hand, as the
 * generator makes it).
 */
class FakeUiLayoutBinding(
    @JvmField val rlFakeUi: RelativeLayout,
    @JvmField val rlFakeBottomBarContainer: RelativeLayout,
    @JvmField val tvFakePickNext: RobotoTextView
) : ViewBinding {
    override fun getRoot(): RelativeLayout = rlFakeUi
}
