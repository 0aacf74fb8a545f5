package com.dalveren.navigation

/** Values of a page's navigation data that stand for something other than data. */
object PageDataSentinels {
    /** Data a screen hands back only to say that nothing is to be passed on to the page. */
    const val IGNORED_DATA = "__ignored__"
}
