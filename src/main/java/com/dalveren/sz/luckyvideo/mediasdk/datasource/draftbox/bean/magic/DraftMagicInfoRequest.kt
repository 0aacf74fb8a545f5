package com.dalveren.sz.luckyvideo.mediasdk.datasource.draftbox.bean.magic

/** The request for a draft's magic's info (DraftBoxApi); no caller sets a member of it. */
class DraftMagicInfoRequest
