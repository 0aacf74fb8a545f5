/*
 * Pairs the agent chat room's view with the sender it sends through.
 */
package com.dalveren.app.ui.subaccount.ui.chatroom.toagent

import android.view.View

class SAToAgentChatPresenter(val view: View, val sender: SAToAgentChatSender)
