// Stand-in for the live-chat SDK (no registry serves it): the service router's factory of one registered UserInfoService: it hands out the instance it was made with.
package com.dalveren.livechat

import com.dalveren.livechat.chatcommon.interfaces.UserInfoService

class UserInfoServiceProvider(private val module: UserInfoService) : () -> UserInfoService {
    override fun invoke(): UserInfoService = module
}
