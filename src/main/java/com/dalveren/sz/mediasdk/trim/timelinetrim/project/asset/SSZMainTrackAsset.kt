package com.dalveren.sz.mediasdk.trim.timelinetrim.project.asset

import com.dalveren.sz.mediasdk.trim.timelinetrim.project.SSZAssetType

/** An asset of the main (video) track. */
class SSZMainTrackAsset(id: Long, path: String, type: SSZAssetType, oriDuration: Double) :
    SSZAsset(id, path, type, oriDuration)
