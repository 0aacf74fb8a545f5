// Stand-in for the live-chat SDK (no registry serves it): the host side's TrackerService (no member is called here).
package com.dalveren.livechat.impl

import com.dalveren.livechat.chatcommon.interfaces.TrackerService

class TrackerImpl : TrackerService
