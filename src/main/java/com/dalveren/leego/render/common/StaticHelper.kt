/*
 * Global holder for the IStaticHelper implementation, which stays null until assigned, plus two
 * named string constants.
 */
package com.dalveren.leego.render.common

object StaticHelper {
    var instance: IStaticHelper? = null
    const val DRE_UI_REGRESSION_BUGFIX_TOGGLE = "dre_ui_regression_bugfix_toggle"
    const val DRE_JSON_PARSE = "dre_memory_opt"
}
