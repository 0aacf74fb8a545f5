package com.dalveren.sz.luckyvideo.mediasdk.datasource.magic.bean

/** The magic tabs' list (MagicApi); no caller reads a member of it. */
class MagicTabList
