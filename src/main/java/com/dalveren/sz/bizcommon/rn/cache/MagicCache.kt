package com.dalveren.sz.bizcommon.rn.cache

/** The magics the pages have loaded, by id. */
object MagicCache {
    class Magic(var id: String? = null)

    @JvmStatic
    val magics: MutableList<Magic> = ArrayList()
}
