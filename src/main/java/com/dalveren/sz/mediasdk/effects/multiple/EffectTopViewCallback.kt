package com.dalveren.sz.mediasdk.effects.multiple

import com.dalveren.sz.mediasdk.trim.MediaTrimTopView

/** The effect page's top bar: close goes through the page's back, done saves the picked effects. */
class EffectTopViewCallback(private val activity: SSZMultipleEffectActivity) : MediaTrimTopView.TopViewCallback {
    override fun close() = activity.handleBackPressed()

    override fun onNext() = activity.saveAndFinish(activity.viewModel.hasOperated())
}
