package com.dalveren.sz.mediasdk.trim.timelinetrim.project

/** What a timeline asset holds. */
enum class SSZAssetType {
    Video,
    Image
}
