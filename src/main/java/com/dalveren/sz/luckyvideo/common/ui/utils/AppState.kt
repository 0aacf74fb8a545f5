package com.dalveren.sz.luckyvideo.common.ui.utils

/** Whether the app is shown. */
enum class AppState { UNKNOWN, FOREGROUND, BACKGROUND }
