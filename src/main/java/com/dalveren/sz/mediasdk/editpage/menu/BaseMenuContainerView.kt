package com.dalveren.sz.mediasdk.editpage.menu

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.appsflyer.internal.interfaces.IAFz3z
import com.dalveren.sz.mediasdk.data.AdaptRegion
import com.dalveren.sz.mediasdk.editpage.BaseEditPageViewModel

/**
 * The menu of a page built on [com.dalveren.sz.mediasdk.editpage.SSZBasePageComposeView]: it holds
 * the page's view model and action callback, and lays itself out in the screen's adapt region.
 */
open class BaseMenuContainerView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    private var callback: MenuActionCallback? = null

    private var adaptRegion: AdaptRegion? = null

    /** The page's view model, as the menu reads its states. */
    var menuViewModel: BaseEditPageViewModel? = null
        private set

    fun setCallback(callback: MenuActionCallback?) {
        this.callback = callback
    }

    fun getCallback(): MenuActionCallback? = callback

    fun setViewModel(viewModel: BaseEditPageViewModel?) {
        menuViewModel = viewModel
        bindViewModel(viewModel)
    }

    fun getViewModel(): BaseEditPageViewModel? = menuViewModel

    /** A page's menu binds its views to the view model here. */
    open fun bindViewModel(viewModel: BaseEditPageViewModel?) {}

    fun getAdaptRegion(): AdaptRegion? = adaptRegion

    fun setAdaptRegion(region: AdaptRegion?) {
        adaptRegion = region
    }

    /** Lays the menu out again for a changed adapt region. */
    open fun updateLayout() {
        requestLayout()
    }

    companion object {
        @JvmField
        var perfEntry: IAFz3z? = null
    }
}
