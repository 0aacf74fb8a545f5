package com.dalveren.sz.luckyvideo.mediasdk.datasource.draftbox.bean.music

/** A draft's music's info (DraftBoxApi); no caller reads a member of it. */
class DraftMusicInfo
