package com.dalveren.sz.luckyvideo.mediasdk.datasource.effect.bean

/** One effect tab's effects (EffectApi); no caller reads a member of it. */
class EffectList
