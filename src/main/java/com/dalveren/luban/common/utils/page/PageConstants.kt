package com.dalveren.luban.common.utils.page

/** How the app was started this time: from the launcher, a push or a link, and the link. */
object PageConstants {
    @JvmStatic
    var appStartFromType: String = ""

    @JvmStatic
    var appStartFromLink: String = ""
}
