package com.dalveren.plugins.accountfacade.data.param

/**
 * The navigation data the check-password page is opened with: the purpose it hands back.
 */
data class CheckPasswordParam(val purpose: Int = 0) : AccountParam()
