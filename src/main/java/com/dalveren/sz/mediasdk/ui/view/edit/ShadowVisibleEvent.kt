package com.dalveren.sz.mediasdk.ui.view.edit

/** Shows or hides the shadow under the edit page's bottom bar. */
class ShadowVisibleEvent(@JvmField val visible: Boolean)
