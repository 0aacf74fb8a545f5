// Stand-in for the live-chat SDK (no registry serves it): the service router's factory of one registered FloatingBubbleNavigatorService: it hands out the instance it was made with.
package com.dalveren.livechat

import com.dalveren.livechat.chatcommon.interfaces.nav.FloatingBubbleNavigatorService

class FloatingBubbleNavigatorProvider(private val navigator: FloatingBubbleNavigatorService) : () -> FloatingBubbleNavigatorService {
    override fun invoke(): FloatingBubbleNavigatorService = navigator
}
