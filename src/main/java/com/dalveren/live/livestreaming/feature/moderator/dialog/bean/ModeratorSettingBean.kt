package com.dalveren.live.livestreaming.feature.moderator.dialog.bean

/** The streamer's moderator settings as the live server sends them: the streamer's moderators. */
class ModeratorSettingBean {
    var moderators: List<Moderator>? = null

    /** A viewer the streamer made a moderator. */
    class Moderator {
        var uid: Long = 0
        var nickname: String = ""
    }
}
