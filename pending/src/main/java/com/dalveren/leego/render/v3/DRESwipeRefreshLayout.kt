package com.dalveren.leego.render.v3

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dalveren.leego.renderv3.vaf.framework.VVPageContext
import com.dalveren.leego.renderv3.vaf.framework.VafContext

/**
 * The pull-to-refresh of a DRE list. While a drawer of the page handles the touch, the pull is
 * left to the drawer.
 */
class DRESwipeRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SwipeRefreshLayout(context, attrs) {

    /**
     * The context of the page whose drawers lie in this layout.
     */
    var drawerVafContext: VafContext? = null

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val pageContext = drawerVafContext?.pageContext as? VVPageContext
        if (pageContext?.drawerHandlingTouch == true) {
            return false
        }
        return super.onInterceptTouchEvent(ev)
    }
}
