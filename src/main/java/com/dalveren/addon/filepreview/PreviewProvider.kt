package com.dalveren.addon.filepreview

/** Shows a file to the user from its address. */
interface PreviewProvider {
    fun preview(url: String, fileName: String?)

    /** Makes the app's previewer for the page's activity. */
    interface Factory
}
