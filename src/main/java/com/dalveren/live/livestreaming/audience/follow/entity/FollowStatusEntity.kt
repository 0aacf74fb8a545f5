package com.dalveren.live.livestreaming.audience.follow.entity

/** Whether the viewer follows the streamer, as the live server sends it. */
class FollowStatusEntity
