package com.dalveren.leego.render.v3

import android.content.Context
import android.util.AttributeSet
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dalveren.leego.renderv3.vaf.framework.VafContext

/**
 * The pull-to-refresh of a DRE list; it lets no pull start while a drawer of its page handles the touch.
 */
class DRESwipeRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : SwipeRefreshLayout(context, attrs) {
    var drawerVafContext: VafContext? = null

    override fun canChildScrollUp(): Boolean {
        return drawerVafContext?.pageContext?.drawerHandlingTouch == true || super.canChildScrollUp()
    }
}
