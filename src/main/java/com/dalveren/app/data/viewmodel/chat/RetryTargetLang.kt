/*
 * Pairs a message id with an optional secondary target language.
 */
package com.dalveren.app.data.viewmodel.chat

data class RetryTargetLang(val messageId: Long, val secTargetLang: String? = null)
