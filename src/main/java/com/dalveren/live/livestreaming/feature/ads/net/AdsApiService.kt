package com.dalveren.live.livestreaming.feature.ads.net

/** The live server's ads API. */
interface AdsApiService
