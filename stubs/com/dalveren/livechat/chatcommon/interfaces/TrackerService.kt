// Stand-in for the live-chat SDK (no registry serves it): the service type of the SDK's tracking (no member is called here).
package com.dalveren.livechat.chatcommon.interfaces

interface TrackerService
