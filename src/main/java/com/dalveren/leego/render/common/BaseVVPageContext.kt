/*
 * Page-level context contract whose only operation is teardown.
 */
package com.dalveren.leego.render.common

interface BaseVVPageContext {
    fun onDestroy()
}
