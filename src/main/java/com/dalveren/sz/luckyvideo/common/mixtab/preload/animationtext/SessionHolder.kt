package com.dalveren.sz.luckyvideo.common.mixtab.preload.animationtext

import com.dalveren.sz.luckyvideo.common.subaccount.AccountSession

/** The business account the pages act for, when one is set; none, the app's user. */
object SessionHolder {
    @JvmStatic
    @Volatile
    var session: AccountSession? = null
}
