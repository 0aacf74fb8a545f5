package com.dalveren.live.livestreaming.audience.follow

/** The live server's API for following a streamer. */
interface FollowApi
