package com.dalveren.sz.luckyvideo.profile.model

import java.io.Serializable

/** A video offered for import: its local file and whether the user picked it. */
open class VideoEntity(open var path: String = "", var selected: Boolean = false) : Serializable
