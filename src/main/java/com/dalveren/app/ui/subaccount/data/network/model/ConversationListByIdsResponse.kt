package com.dalveren.app.ui.subaccount.data.network.model

/** Response of SubaccountChatApi; nothing in the first commit builds or reads its fields. */
class ConversationListByIdsResponse
