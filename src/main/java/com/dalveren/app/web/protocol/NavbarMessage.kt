package com.dalveren.app.web.protocol

/** The navigation bar a web page shows, handed to it as JSON. */
class NavbarMessage {
    private var title: String? = null

    fun setTitle(title: String?) {
        this.title = title
    }
}
