package com.dalveren.react.sdk

import com.dalveren.br.R

/** Resource ids that the SDK's views read from the app's resources. */
object ReactSdkResourceIds {
    /** A selectable option's attributes: its hint, option list, prompt and title, in that order. */
    @JvmField
    val SELECTABLE_OPTION_STYLEABLE: IntArray = R.styleable.DialogSelectableOption
}
