package com.dalveren.sz.luckyvideo.mediasdk.datasource.magic.bean

/** One magic tab's magics (MagicApi); no caller reads a member of it. */
class MagicTabData
