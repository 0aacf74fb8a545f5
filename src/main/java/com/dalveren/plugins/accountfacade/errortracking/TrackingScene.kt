package com.dalveren.plugins.accountfacade.errortracking

/** The account flow in which an error is tracked. */
enum class TrackingScene {
    CONNECT_TO_GOOGLE
}
