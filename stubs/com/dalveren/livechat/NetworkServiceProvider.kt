// Stand-in for the live-chat SDK (no registry serves it): the service router's factory of one registered NetworkService: it hands out the instance it was made with.
package com.dalveren.livechat

import com.dalveren.livechat.chatcommon.interfaces.NetworkService

class NetworkServiceProvider(private val network: NetworkService) : () -> NetworkService {
    override fun invoke(): NetworkService = network
}
