package com.dalveren.sz.luckyvideo.profile.model

import java.io.Serializable

/** The creator profile being set up, handed from page to page. */
class ProfileParam : Serializable
