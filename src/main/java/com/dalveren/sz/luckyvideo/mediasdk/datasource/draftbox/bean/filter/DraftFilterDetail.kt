package com.dalveren.sz.luckyvideo.mediasdk.datasource.draftbox.bean.filter

/** A draft's filter's details (DraftBoxApi); no caller reads a member of it. */
class DraftFilterDetail
