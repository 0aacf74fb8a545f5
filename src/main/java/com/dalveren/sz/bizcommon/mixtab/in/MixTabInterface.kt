package com.dalveren.sz.bizcommon.mixtab.`in`

/** The mix tab's manager, registered as a service when the mix tab is on. */
interface MixTabInterface {
    fun init()
}
