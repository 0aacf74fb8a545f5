package com.dalveren.sz.luckyvideo.common.networkpreload.database

import androidx.room.Dao

/** The video database's DAO for the network preload (VideoDatabase.getNetworkPreloadDatabase); no caller queries it. */
@Dao
interface PreloadDatabase
