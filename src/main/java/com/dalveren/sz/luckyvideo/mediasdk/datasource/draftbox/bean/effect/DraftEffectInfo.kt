package com.dalveren.sz.luckyvideo.mediasdk.datasource.draftbox.bean.effect

/** A draft's effect's info (DraftBoxApi); no caller reads a member of it. */
class DraftEffectInfo
