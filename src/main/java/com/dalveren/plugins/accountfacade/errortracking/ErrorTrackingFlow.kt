package com.dalveren.plugins.accountfacade.errortracking

/** The account flows whose steps are error-tracked. */
enum class ErrorTrackingFlow {
    CONNECT_TO_LINE
}
