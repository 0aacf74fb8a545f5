/*
 * Vaf context contract exposing teardown, the current activity (which may be null) and the page
 * context.
 */
package com.dalveren.leego.render.common

import android.app.Activity

interface BaseVafContext {
    fun onDestroy()

    fun getCurActivity(): Activity?

    fun getPageContext(): BaseVVPageContext
}
