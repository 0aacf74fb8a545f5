// Stand-in for the live-chat SDK (no registry serves it): the service type the bubble's navigator is looked up by.
package com.dalveren.livechat.chatcommon.interfaces.nav

interface FloatingBubbleNavigatorService
