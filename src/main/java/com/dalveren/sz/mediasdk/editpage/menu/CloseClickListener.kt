package com.dalveren.sz.mediasdk.editpage.menu

import android.app.Activity
import android.view.View

/**
 * The menu's close button: leaves the page the way the back key does, so the page's own back
 * handling (closing a panel, asking about the draft) runs.
 */
class CloseClickListener(private val container: SSZSMenuContainerView) : View.OnClickListener {
    override fun onClick(v: View?) {
        (container.context as? Activity)?.onBackPressed()
    }
}
