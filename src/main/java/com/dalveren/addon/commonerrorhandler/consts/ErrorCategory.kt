package com.dalveren.addon.commonerrorhandler.consts

/** The kinds of error a page tells the user of. */
enum class ErrorCategory {
    JS_CRASH,
    PAGE_LOADING_ERROR,
    SERVER_ERROR,
    NETWORK_ERROR,
    EXPERIENCING_ISSUE
}
