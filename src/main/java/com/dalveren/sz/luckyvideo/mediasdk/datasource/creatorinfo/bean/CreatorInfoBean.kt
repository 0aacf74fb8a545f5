package com.dalveren.sz.luckyvideo.mediasdk.datasource.creatorinfo.bean

/** A creator's details (CreatorInfoApi); no caller reads a member of it. */
class CreatorInfoBean
