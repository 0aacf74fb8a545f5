package com.dalveren.sz.mediasdk.editpage.menu

import android.view.View

/**
 * The menu's upload button: hands the page's next step (compressing the edited media) to the
 * menu's listener as position 0, which no menu entry uses.
 */
class CompressClickListener(private val container: SSZSMenuContainerView) : View.OnClickListener {
    override fun onClick(v: View?) {
        container.callback?.onMenuItemSelected(0)
    }
}
