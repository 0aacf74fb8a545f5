package com.dalveren.luban.api.fullload

/** What the user did on a page; the first action ends its load time. */
enum class UserAction {
    TOUCH
}
