package com.dalveren.live.livestreaming.feature.moderator.network

/** The live server's API for the streamer's moderators. */
interface ModeratorApiService
