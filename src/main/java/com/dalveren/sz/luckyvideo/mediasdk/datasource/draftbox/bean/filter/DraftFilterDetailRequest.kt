package com.dalveren.sz.luckyvideo.mediasdk.datasource.draftbox.bean.filter

/** The request for a draft's filter's details (DraftBoxApi); no caller sets a member of it. */
class DraftFilterDetailRequest
