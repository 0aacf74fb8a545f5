package com.dalveren.plugins.accountfacade.data.param

/**
 * The navigation data the email page is opened with: the purpose it hands back as its callback.
 */
data class MailSettingParam(val purpose: Int = 0) : AccountParam() {
    val callback: String
        get() = purpose.toString()
}
