package com.dalveren.app.application

import com.dalveren.sz.serviceinterface.LiveCommonService

/** Makes the live module's common service when the service router is first asked for it. */
class LiveCommonServiceFactory private constructor() : () -> LiveCommonService {
    companion object {
        @JvmField
        val INSTANCE = LiveCommonServiceFactory()
    }

    override fun invoke(): LiveCommonService = object : LiveCommonService {}
}
