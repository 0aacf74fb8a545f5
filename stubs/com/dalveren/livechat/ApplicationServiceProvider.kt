// Stand-in for the live-chat SDK (no registry serves it): the service router's factory of one registered ApplicationService: it hands out the instance it was made with.
package com.dalveren.livechat

import com.dalveren.livechat.chatcommon.interfaces.ApplicationService

class ApplicationServiceProvider(private val module: ApplicationService) : () -> ApplicationService {
    override fun invoke(): ApplicationService = module
}
