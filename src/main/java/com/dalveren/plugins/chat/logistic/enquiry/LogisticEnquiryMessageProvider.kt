package com.dalveren.plugins.chat.logistic.enquiry

import com.dalveren.core.context.BaseContext
import com.dalveren.sdk.modules.chat.MessageProvider

/**
 * The chat's provider of logistics enquiry messages in the chat plugin's context.
 */
class LogisticEnquiryMessageProvider(private val context: BaseContext) : MessageProvider {
    override val type = "logistic_enquiry"
}
