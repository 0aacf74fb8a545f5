// Stand-in for the live-chat SDK (no registry serves it): the host side's NetworkService (no member is called here).
package com.dalveren.livechat.impl

import com.dalveren.livechat.chatcommon.interfaces.NetworkService

class NetworkModuleImpl : NetworkService
