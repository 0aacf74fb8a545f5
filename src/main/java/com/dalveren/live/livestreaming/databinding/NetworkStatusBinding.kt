package com.dalveren.live.livestreaming.databinding

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

/** View binding of `live_streaming_layout_network_status`, as the binding generator makes it. */
class NetworkStatusBinding(
    val root: ConstraintLayout,
    val ivNetworkStatus: ImageView,
    val tvNetworkStatus: TextView,
)
