package com.dalveren.app.activity.stack.model

/** The kind of page a screen shows. */
enum class PageType {
    UNDEFINED, DRE, RN, NATIVE
}
