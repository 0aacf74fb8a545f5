// Stand-in for the live-chat SDK (no registry serves it): the host side's EventEmitterService (no member is called here).
package com.dalveren.livechat.impl

import com.dalveren.livechat.chatcommon.interfaces.EventEmitterService

class EventEmitterImpl : EventEmitterService
