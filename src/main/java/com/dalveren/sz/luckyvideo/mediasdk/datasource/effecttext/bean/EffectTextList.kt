package com.dalveren.sz.luckyvideo.mediasdk.datasource.effecttext.bean

/** The thumbnail text styles' list (EffectTextApi); no caller reads a member of it. */
class EffectTextList
