// Stand-in for the live-chat SDK (no registry serves it): the service router's factory of one registered TrackerService: it hands out the instance it was made with.
package com.dalveren.livechat

import com.dalveren.livechat.chatcommon.interfaces.TrackerService

class TrackerProvider(private val tracker: TrackerService) : () -> TrackerService {
    override fun invoke(): TrackerService = tracker
}
