package com.dalveren.plugins.accountfacade.errortracking

/** The steps of an error-tracked account flow. */
enum class ErrorTrackingStep {
    LINE_SDK_CONNECT
}
