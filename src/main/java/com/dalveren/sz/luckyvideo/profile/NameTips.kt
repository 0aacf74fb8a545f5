package com.dalveren.sz.luckyvideo.profile

import com.dalveren.sz.bizcommon.utils.NameCheckUtils

/** The tip a name check's code shows, as the tips' impressions report it. */
object NameTips {
    @JvmStatic
    fun getTip(code: Int): String = when {
        code == 1 || NameCheckUtils.isNameTaken(code) -> "name_taken"
        NameCheckUtils.isReservedName(code) -> "reserved_name"
        code == 11 -> "start_char_error"
        code == 13 -> "shopee_username"
        code == 14 -> "more_than_one_period"
        code == 16 -> "length_error"
        code == 17 -> "char_error"
        code == 18 || code == 19 -> "space_error"
        else -> ""
    }
}
