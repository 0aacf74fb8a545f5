package com.dalveren.live.livestreaming.network.service

/** The live server's API that the live room's features share. */
interface ApiService
