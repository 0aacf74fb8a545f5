package com.dalveren.addon.share.proto

import androidx.annotation.Keep

/** A text to share to the app that the user picks from the sharing panel. */
@Keep
data class ShowSharingPanelMessage(val text: String?)
