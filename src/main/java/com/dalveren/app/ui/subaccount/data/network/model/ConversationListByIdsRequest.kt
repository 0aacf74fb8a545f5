package com.dalveren.app.ui.subaccount.data.network.model

/** Request body of SubaccountChatApi; nothing in the first commit builds or reads its fields. */
class ConversationListByIdsRequest
