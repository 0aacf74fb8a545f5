// Stand-in for the live-chat SDK's chat core (no registry serves it): the manager's side of the app's foreground state.
package com.dalveren.livechat.chatcore

class AppStateCallback(val manager: ChatCoreManager)
