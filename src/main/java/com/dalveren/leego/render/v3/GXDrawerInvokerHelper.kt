/*
 * Maps a string action onto the drawer: "show" and "hide" call the matching drawer methods, and
 * other actions are ignored. The promise resolves in every case, even for a null drawer.
 */
package com.dalveren.leego.render.v3

import com.dalveren.leego.js.core.engine.binding.DREArray
import com.dalveren.leego.js.core.engine.binding.DREPromise
import com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout.gxcontainer.GXDrawer

object GXDrawerInvokerHelper {
    fun invoke(drawer: GXDrawer?, action: String?, args: DREArray?, promise: DREPromise?) {
        when (action) {
            "show" -> drawer?.show()
            "hide" -> drawer?.hidden()
        }
        promise?.resolve("")
    }
}
