// Stand-in for the live-chat SDK (no registry serves it): the service router's factory of one registered CustomSelectMediaHelper: it hands out the instance it was made with.
package com.dalveren.livechat

import com.dalveren.livechat.addon.media.CustomSelectMediaHelper

class SelectMediaHelperProvider(private val helper: CustomSelectMediaHelper) : () -> CustomSelectMediaHelper {
    override fun invoke(): CustomSelectMediaHelper = helper
}
