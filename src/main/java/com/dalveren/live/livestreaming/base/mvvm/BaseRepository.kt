package com.dalveren.live.livestreaming.base.mvvm

/** The base of the live room's repositories, each of which fetches one feature's data from the live server. */
open class BaseRepository
