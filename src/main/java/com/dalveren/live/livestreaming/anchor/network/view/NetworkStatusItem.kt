package com.dalveren.live.livestreaming.anchor.network.view

import androidx.annotation.DrawableRes

/** One network quality level of the dialog: its icon and its label. */
data class NetworkStatusItem(@DrawableRes val icon: Int, val text: String)
