package com.dalveren.sz.luckyvideo.mediasdk.datasource.magic.bean

/** One music's details (MagicApi); no caller reads a member of it. */
class MusicDetail
