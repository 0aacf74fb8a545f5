package com.dalveren.sz.sharedcomponent

/** The components that pages share, by the id a page names them with. */
enum class SharedComponentType(val id: String) {
    Video("video")
}
