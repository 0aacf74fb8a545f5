package com.dalveren.plugins.accountfacade.data.param

/**
 * The navigation data the email page is opened with: the purpose it hands back.
 */
data class MailSettingParam(val purpose: Int = 0) : AccountParam()
