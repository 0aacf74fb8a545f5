package com.dalveren.friends.base.config

import com.dalveren.core.context.BaseContext

/**
 * What the friends module is set up with: the context its image loads go through.
 */
object FriendInitializer {
    val baseContext = BaseContext("friends")
}
