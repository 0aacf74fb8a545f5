package com.dalveren.sz.luckyvideo.mediasdk.datasource.filter.bean

/** The filters' list (FilterApi); no caller reads a member of it. */
class FilterList
