package com.dalveren.sz.luckyvideo.mediasdk.datasource.draftbox.bean.magic

/** A draft's magic's info (DraftBoxApi); no caller reads a member of it. */
class DraftMagicInfo
