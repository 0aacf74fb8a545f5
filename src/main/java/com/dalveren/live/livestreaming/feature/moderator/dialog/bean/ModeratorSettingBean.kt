package com.dalveren.live.livestreaming.feature.moderator.dialog.bean

/** The streamer's moderator settings as the live server sends them. */
class ModeratorSettingBean
