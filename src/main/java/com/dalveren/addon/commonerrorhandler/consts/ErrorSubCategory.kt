package com.dalveren.addon.commonerrorhandler.consts

/** The finer kinds of an [ErrorCategory]; UNDEFINED where a category has none. */
enum class ErrorSubCategory {
    UNDEFINED,
    RN_RENDER_ERROR,
    RN_BUNDLE_LOAD_ERROR,
    PAGE_NOT_FOUND_ERROR,
    BUSINESS_PAGE_LOADING_ERROR,
    SERVER_ERROR_PAGE,
    NO_INTERNET_PAGE,
    SERVER_ERROR_TOAST,
    NO_INTERNET_DIALOG
}
