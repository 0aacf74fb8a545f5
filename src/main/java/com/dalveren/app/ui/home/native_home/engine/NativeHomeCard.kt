package com.dalveren.app.ui.home.native_home.engine

import android.view.View

/** The page's daily discovery card: the view its section is shown in, while bound. */
class NativeHomeCard {
    var view: View? = null
}
