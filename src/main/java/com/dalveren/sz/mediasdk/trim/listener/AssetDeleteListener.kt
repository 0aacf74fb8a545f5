package com.dalveren.sz.mediasdk.trim.listener

/** The trim page's delete and play listener, as the timeline trim manager takes it. */
interface AssetDeleteListener : OnDeleteListener
