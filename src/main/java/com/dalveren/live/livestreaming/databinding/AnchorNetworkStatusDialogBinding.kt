package com.dalveren.live.livestreaming.databinding

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

/** View binding of `live_streaming_layout_network_status_dialog`, as the binding generator makes it. */
class AnchorNetworkStatusDialogBinding(
    val root: ConstraintLayout,
    val line: View,
    val rvNetworkStatus: RecyclerView,
    val tvButton: TextView,
    val tvContent: TextView,
    val tvNetworkStatus: TextView,
    val tvTitle: TextView,
)
