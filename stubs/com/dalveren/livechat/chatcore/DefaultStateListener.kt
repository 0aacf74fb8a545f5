// Stand-in for the live-chat SDK's chat core (no registry serves it): the presenter's state listener while React is not up.
package com.dalveren.livechat.chatcore

import com.dalveren.livechat.chatcore.presenter.ChatPresenter

object DefaultStateListener : ChatPresenter.StateListener
