package com.dalveren.plugins.accountfacade.errortracking

/** What kind of error is tracked. */
enum class TrackingErrorType {
    GOOGLE_SDK_CONNECT
}
