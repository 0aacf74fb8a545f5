package com.dalveren.app.opa

import com.dalveren.app.opa.presentation.ui.OpalpActivity

/** The product landing page's component: built from the signed-in user and the page's ActivityModule. */
interface OpalpComponent {
    fun inject(activity: OpalpActivity)
}
