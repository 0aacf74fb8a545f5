package com.dalveren.sz.bizcommon

import android.content.Context

/** The business modules' shared context: the application. */
object BizCommon {
    @JvmStatic
    fun getContext(): Context = AppContextHolder.get()
}
