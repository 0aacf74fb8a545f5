package com.dalveren.sz.luckyvideo.shortcut

import com.dalveren.navigator.BaseResponse2

/** Whether the launcher pins shortcuts. */
class ShortcutSupportedResponse(val isSupported: Boolean) : BaseResponse2()
