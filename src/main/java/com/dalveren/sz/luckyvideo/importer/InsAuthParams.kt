package com.dalveren.sz.luckyvideo.importer

/** The Instagram account the user let the video module reach: its id, name and access token. */
data class InsAuthParams(val saId: String, val saName: String, val saToken: String?)
