package com.dalveren.sz.luckyvideo.mediasdk.datasource.draftbox.bean.music

/** The request for a draft's music's info (DraftBoxApi); no caller sets a member of it. */
class DraftMusicInfoRequest
