// Stand-in for the live-chat SDK (no registry serves it): the service type of the application's settings (no member is called here).
package com.dalveren.livechat.chatcommon.interfaces

interface ApplicationService
