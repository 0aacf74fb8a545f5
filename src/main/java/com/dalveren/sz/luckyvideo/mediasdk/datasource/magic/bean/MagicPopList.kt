package com.dalveren.sz.luckyvideo.mediasdk.datasource.magic.bean

/** The magics to pop up (MagicApi); no caller reads a member of it. */
class MagicPopList
