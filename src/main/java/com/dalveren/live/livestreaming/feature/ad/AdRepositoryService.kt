package com.dalveren.live.livestreaming.feature.ad

/** The live server's ad API. */
interface AdRepositoryService
