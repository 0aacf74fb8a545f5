package com.dalveren.sz.luckyvideo.mediasdk.datasource.draftbox.bean.effect

/** The request for a draft's effect's info (DraftBoxApi); no caller sets a member of it. */
class DraftEffectInfoRequest
