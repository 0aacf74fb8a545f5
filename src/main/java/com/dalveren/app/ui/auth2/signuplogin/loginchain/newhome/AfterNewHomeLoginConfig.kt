package com.dalveren.app.ui.auth2.signuplogin.loginchain.newhome

import java.io.Serializable

/**
 * What the new home screen does after a login: the tab and the link it opens.
 */
data class AfterNewHomeLoginConfig(val tabId: String?, val redirectUrl: String?) : Serializable
