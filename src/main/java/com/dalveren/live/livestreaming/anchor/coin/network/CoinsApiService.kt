package com.dalveren.live.livestreaming.anchor.coin.network

/** The live server's API for the streamer's coins. */
interface CoinsApiService
