package com.dalveren.sz.luckyvideo.mediasdk.datasource.effect.bean

/** The effect tabs' list (EffectApi); no caller reads a member of it. */
class EffectTabList
