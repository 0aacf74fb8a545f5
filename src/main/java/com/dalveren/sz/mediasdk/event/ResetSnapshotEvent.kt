package com.dalveren.sz.mediasdk.event

import androidx.annotation.Keep

/**
 * Posted on the bus when the snapshot of the shown video is stale: the page's snapshot component
 * takes a new one.
 */
@Keep
class ResetSnapshotEvent
