package com.dalveren.sz.luckyvideo.liveservice.data

/** The tab bar module's requests and answers, as the page sends and reads them (JSON by these names). */
data class ShowHideTabBarDto(val url: String? = null, val fileName: String? = null, val savePath: String? = null)

data class ChangeTabBarDto(val targetStyle: String = "", val duration: Long = 0, val tabId: Int = 0)

data class ShowHideBarResDto(val viewTag: Int, val resultBusinessData: String)

data class TabBarStatusDto(val isShow: Boolean)

data class TabBarStatusResponse(val data: TabBarStatusDto)
