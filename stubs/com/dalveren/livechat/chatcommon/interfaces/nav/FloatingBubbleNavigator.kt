// Stand-in for the live-chat SDK (no registry serves it): the bubble's navigator, served as the FloatingBubbleNavigatorService (no member is called here).
package com.dalveren.livechat.chatcommon.interfaces.nav

interface FloatingBubbleNavigator : FloatingBubbleNavigatorService
