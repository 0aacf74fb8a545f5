package com.dalveren.sz.serviceinterface

/** Why the app's process started without a page's Intent. */
enum class LaunchNoIntentReason {
    /** The app's own launch: its start tasks run before its first page. */
    APP_LAUNCH,

    /** A service, a receiver or a push started the process: no page is to show. */
    BACKGROUND
}
