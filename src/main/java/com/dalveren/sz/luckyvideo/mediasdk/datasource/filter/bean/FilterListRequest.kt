package com.dalveren.sz.luckyvideo.mediasdk.datasource.filter.bean

/** The filter list's request (FilterApi); no caller sets a member of it. */
class FilterListRequest
