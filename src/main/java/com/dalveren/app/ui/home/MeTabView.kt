package com.dalveren.app.ui.home

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.dalveren.app.ui.base.BaseTabView
import com.dalveren.app.ui.home.dre.DRETabView
import com.dalveren.app.ui.home.dre.DREView
import com.dalveren.app.util.ActivityComponentHolder

/**
 * The Me tab's page: the Me page, rendered by DRE in its DRETabView (the DRE bundle "mePage", page key
 * ME_PAGE), which is told when the tab shows and hides.
 */
class MeTabView(context: Context) : BaseTabView(context) {
    val innerView: View = DRETabView(
        context,
        ME_PAGE_ROUTE,
        "{}",
        (context as ActivityComponentHolder).getComponent() as DREView.Injector,
    )

    init {
        addView(innerView, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun isDreMode(): Boolean = innerView is DRETabView

    /** Whether the Me page's DRE view stands (it is made with the tab). */
    fun isDREViewAvailable(): Boolean = (innerView as? DRETabView)?.getDREView() != null

    override fun onShow() {
        (innerView as? BaseTabView)?.onShow()
    }

    override fun onHide() {
        (innerView as? BaseTabView)?.onHide()
    }

    override fun onDestroy() {
        (innerView as? BaseTabView)?.onDestroy()
    }

    companion object {
        const val ME_PAGE_ROUTE = "@shopee-rn/me/ME_PAGE"
    }
}
