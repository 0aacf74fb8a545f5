package com.dalveren.sz.luckyvideo.mediasdk.datasource.draftbox.bean.sticker

/** A draft's sticker's info (DraftBoxApi); no caller reads a member of it. */
class DraftStickerInfo
