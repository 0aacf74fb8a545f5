package com.dalveren.sz.luckyvideo.mediasdk.datasource.filter.bean

/** The filter classes' list (FilterApi); no caller reads a member of it. */
class FilterClassList
