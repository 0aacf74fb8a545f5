package com.dalveren.friends.status.service.interactor

import com.dalveren.friends.bizcommon.rn.notify.RnNotifier
import com.dalveren.friends.status.service.StatusBubbleService

/**
 * Tells the React pages whether the status tab's avatar badge is to be shown.
 */
object FriendsStatusTabBadgeHelper {
    const val EVENT = "friendsStatusTabBadgeUpdate"

    fun execute() {
        RnNotifier().notify(EVENT, StatusBubbleService.isNeedToShowStatusLabel)
    }
}
