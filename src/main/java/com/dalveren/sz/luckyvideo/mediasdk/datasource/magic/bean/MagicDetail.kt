package com.dalveren.sz.luckyvideo.mediasdk.datasource.magic.bean

/** One magic's details (MagicApi); no caller reads a member of it. */
class MagicDetail
