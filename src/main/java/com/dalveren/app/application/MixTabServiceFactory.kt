package com.dalveren.app.application

import com.dalveren.sz.bizcommon.mixtab.`in`.MixTabService

/** Makes the mixed tab's service when the service router is first asked for it. */
class MixTabServiceFactory private constructor() : () -> MixTabService {
    companion object {
        @JvmField
        val INSTANCE = MixTabServiceFactory()
    }

    override fun invoke(): MixTabService = object : MixTabService {}
}
