// Stand-in for the live-chat SDK (no registry serves it): the service router's factory of one registered EventEmitterService: it hands out the instance it was made with.
package com.dalveren.livechat

import com.dalveren.livechat.chatcommon.interfaces.EventEmitterService

class EventEmitterProvider(private val emitter: EventEmitterService) : () -> EventEmitterService {
    override fun invoke(): EventEmitterService = emitter
}
