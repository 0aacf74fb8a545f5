package com.dalveren.sz.luckyvideo.mediasdk.datasource.draftbox.bean.sticker

/** The request for a draft's sticker's info (DraftBoxApi); no caller sets a member of it. */
class DraftStickerInfoRequest
